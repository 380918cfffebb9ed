/*
 * Carries one ability tag attached to a user, filled from a UserProtos.UserAbilityTag message or
 * from a Parcel and written back in the same field order. userId, tagName, tagTime and tagCount
 * are always copied from the message. createUserId, createTime and isTag are taken only when
 * present and otherwise stay 0, 0 and false.
 */
package com.dordania.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.UserProtos;

public class DUserAbilityTag implements Parcelable {
	
	public static Parcelable.Creator<DUserAbilityTag> CREATOR = new Parcelable.Creator<DUserAbilityTag>() {

		@Override
		public DUserAbilityTag createFromParcel(Parcel source) {
			DUserAbilityTag model = new DUserAbilityTag();
			model.userId = source.readLong();
			model.tagName = source.readString();
			model.tagTime = source.readInt();
			model.tagCount = source.readInt();
			model.createUserId = source.readLong();
			model.createTime = source.readInt();
			// 0 decodes to true, the inverse of writeToParcel's isTag ? 0 : 1, so the flag comes
			// back as it was written.
			model.isTag = source.readInt() == 0 ? true : false;
			return model;
		}

		@Override
		public DUserAbilityTag[] newArray(int size) {
			return new DUserAbilityTag[size];
		}
	};

	public long userId = 0;
	public String tagName = "";
	public int tagTime = 0;
	public int tagCount = 0;
	public long createUserId = 0;
	public int createTime = 0;
	public boolean isTag = false;
	
	public DUserAbilityTag() {
	}
	
	public DUserAbilityTag(UserProtos.UserAbilityTag userAbilityTag) {
		this.userId = userAbilityTag.getUserId();
		this.tagName = userAbilityTag.getTagName();
		this.tagTime = userAbilityTag.getTagTime();
		this.tagCount = userAbilityTag.getTagCount();
		if(userAbilityTag.hasCreateUserId()) {
			this.createUserId = userAbilityTag.getCreateUserId();
		}
		if(userAbilityTag.hasCreateTime()) {
			this.createTime = userAbilityTag.getCreateTime();
		}
		if(userAbilityTag.hasIsTag()) {
			this.isTag = userAbilityTag.getIsTag();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must match createFromParcel: longs and ints are interleaved, so swapping any pair
		// misaligns every later read.
		dest.writeLong(userId);
		dest.writeString(tagName);
		dest.writeInt(tagTime);
		dest.writeInt(tagCount);
		dest.writeLong(createUserId);
		dest.writeInt(createTime);
		dest.writeInt(isTag ? 0 : 1);
	}
}
