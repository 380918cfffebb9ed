/*
 * Copies a discovery module's category proto into plain fields and can travel in a Parcel. Its
 * identity rests on the module and category ids alone; name, type and prompt fields are ignored by
 * equals and hashCode.
 */
package com.dordania.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.DiscoverV2Protos;

/**
 * A category of a discovery module. itemType 1 lists item packages, any other value lists items.
 * Two categories are equal when module and category ids match, so a selection survives a reload
 * of the module.
 */
public class DCategory implements Parcelable {

	public int moduleId = 0;
	public int categoryId = 0;
	public String categoryName = "";
	public int itemType = 0;
	public boolean promptDot;
	public int promptCnt = 0;

	public DCategory(DiscoverV2Protos.Module.Category categoryProto) {
		moduleId = categoryProto.getModuleId();
		categoryId = categoryProto.getCategoryId();
		categoryName = categoryProto.getCategoryName();
		itemType = categoryProto.getItemType();
		promptDot = categoryProto.getPromptDot();
		promptCnt = categoryProto.getPromptCnt();
	}

	protected DCategory(Parcel in) {
		moduleId = in.readInt();
		categoryId = in.readInt();
		categoryName = in.readString();
		itemType = in.readInt();
		// promptDot travels as an int: 1 reads back as true, anything else as false.
		promptDot = in.readInt() == 1;
		promptCnt = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order must match DCategory(Parcel) exactly, since a Parcel holds no field
		// names.
		dest.writeInt(moduleId);
		dest.writeInt(categoryId);
		dest.writeString(categoryName);
		dest.writeInt(itemType);
		dest.writeInt(promptDot ? 1 : 0);
		dest.writeInt(promptCnt);
	}

	public static final Creator<DCategory> CREATOR = new Creator<DCategory>() {
		@Override
		public DCategory createFromParcel(Parcel in) {
			return new DCategory(in);
		}

		@Override
		public DCategory[] newArray(int size) {
			return new DCategory[size];
		}
	};

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Uses getClass rather than instanceof, so a subclass is never equal to a DCategory.
		if (o == null || getClass() != o.getClass()) return false;
		DCategory that = (DCategory) o;
		return moduleId == that.moduleId && categoryId == that.categoryId;
	}

	@Override
	public int hashCode() {
		// Uses only the fields that equals compares, so equal objects get equal hashes; module 2
		// with category 5 gives 31 * 2 + 5 = 67.
		return 31 * moduleId + categoryId;
	}

	@Override
	public String toString() {
		return "DCategory{" + "moduleId=" + moduleId + ", categoryId=" + categoryId + ", categoryName='" + categoryName + '\'' + ", itemType=" + itemType + ", promptDot=" + promptDot + ", promptCnt=" + promptCnt + '}';
	}
}
