/*
 * Turns a module message from the discover protocol into an Android Parcelable that can move
 * between components. The proto constructor copies optional fields only when they are present, so
 * absent ones keep the defaults declared on the fields. It fills at most one of the category list,
 * web link or app link. The private Parcel constructor must read the same fields, in the same
 * order and with the same types, that writeToParcel writes, so adding a field means changing both.
 */
package com.dordania.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.managers.AccountConfig;
import com.dordania.proto.DiscoverV2Protos;
import com.dordania.utils.WZLog;

import java.util.ArrayList;
import java.util.List;

public final class DModule implements Parcelable {
	private final String TAG = this.getClass().getSimpleName();

	/**
	 * Android finds this static field by name to rebuild a DModule from a Parcel, and it routes to
	 * the private constructor below.
	 */
	public static final Parcelable.Creator<DModule> CREATOR = new Parcelable.Creator<DModule>() {
		public DModule createFromParcel(Parcel in) {
			return new DModule(in);
		}

		public DModule[] newArray(int size) {
			return new DModule[size];
		}
	};

	public String moduleName = "";
	public List<DCategory> categoryList = new ArrayList<DCategory>();

	public int moduleId = 0;
	public String imageName = "";
	private int allowModuleId = 0;
	public boolean promptDot;
	public int promptCnt = 0;
	public State state = State.NORMAL;

	private int createAdminId = 0;
	public int createTime = 0;
	private int updateAdminId = 0;
	private int updateTime = 0;

	public DWebUrl webUrl = null;
	public DAppUrl appUrl = null;

	private List<String> groupNameList = new ArrayList<String>();

	/**
	 * Reads fields in exactly the order writeToParcel writes them; a mismatch shifts every later
	 * read and yields wrong values.
	 */
	private DModule(final Parcel parcel) {
		moduleId = parcel.readInt();
		moduleName = parcel.readString();
		imageName = parcel.readString();
		allowModuleId = parcel.readInt();
		// The array length must be 1 to match the single-element array written in writeToParcel.
		boolean[] booleans = new boolean[1];
		parcel.readBooleanArray(booleans);
		promptDot = booleans[0];
		promptCnt = parcel.readInt();
		webUrl = parcel.readParcelable(DWebUrl.class.getClassLoader());
		appUrl = parcel.readParcelable(DAppUrl.class.getClassLoader());
		categoryList = parcel.createTypedArrayList(DCategory.CREATOR);
		// State travels as its enum ordinal; a value that matches none of the three branches
		// leaves state at its field default, NORMAL.
		int tmpState = parcel.readInt();
		if (tmpState == State.DELETE.ordinal()) {
			state = State.DELETE;
		} else if (tmpState == State.DISABLE.ordinal()) {
			state = State.DISABLE;
		} else if (tmpState == State.NORMAL.ordinal()) {
			state = State.NORMAL;
		}
		createAdminId = parcel.readInt();
		createTime = parcel.readInt();
		updateAdminId = parcel.readInt();
		updateTime = parcel.readInt();
		// Appends into the list made by the field initializer, which is still empty at this point
		// because initializers run before the constructor body.
		parcel.readStringList(groupNameList);
	}

	public List<String> getGroupNameList() {
		return groupNameList;
	}

	public void setGroupNameList(List<String> groupNameList) {
		this.groupNameList = groupNameList;
	}

	public DModule(DiscoverV2Protos.Module moduleProto) {
		moduleId = moduleProto.getModuleId();
		// The proto carries only a name, so the stored value is that name with the configured
		// prefix in front.
		imageName = AccountConfig.image_url_prefix + moduleProto.getImageName();
		moduleName = moduleProto.getModuleName();
		// Only the first of category list, web URL and app URI that is present gets copied; the
		// later ones stay null even if the proto also has them.
		if (moduleProto.hasCategoryList()) {
			List<DiscoverV2Protos.Module.Category> categoryProtoList = moduleProto.getCategoryList().getCategoryList();
			for (DiscoverV2Protos.Module.Category categoryProto : categoryProtoList) {
				DCategory category = new DCategory(categoryProto);
				categoryList.add(category);
				// Building the log string is skipped unless debug logging is on.
				if (WZLog.isOpenDebugLog) {
					WZLog.d(TAG, "[DModule] name:" + categoryProto.getCategoryName() + " itemType:" + categoryProto.getItemType());
				}
			}
		} else if (moduleProto.hasWebUrl()) {
			webUrl = new DWebUrl(moduleProto.getWebUrl());
		} else if (moduleProto.hasAppUri()) {
			appUrl = new DAppUrl(moduleProto.getAppUri());
		}
		if (moduleProto.hasAllowModelId()) {
			allowModuleId = moduleProto.getAllowModelId();
		}
		if (moduleProto.hasPromptDot()) {
			promptDot = moduleProto.getPromptDot();
		}
		if (moduleProto.hasPromptCnt()) {
			promptCnt = moduleProto.getPromptCnt();
		}
		if (moduleProto.hasCreateAdminId()) {
			createAdminId = (int) moduleProto.getCreateAdminId();
		}
		if (moduleProto.hasCreateTime()) {
			createTime = moduleProto.getCreateTime();
		}
		if (moduleProto.hasUpdateAdminId()) {
			updateAdminId = (int) moduleProto.getUpdateAdminId();
		}
		if (moduleProto.hasUpdateTime()) {
			updateTime = moduleProto.getUpdateTime();
		}
		// A proto state other than these three leaves the default NORMAL in place.
		if (moduleProto.hasState()) {
			DiscoverV2Protos.State mState = moduleProto.getState();
			if (mState == DiscoverV2Protos.State.DELETE) {
				state = State.DELETE;
			} else if (mState == DiscoverV2Protos.State.DISABLE) {
				state = State.DISABLE;
			} else if (mState == DiscoverV2Protos.State.NORMAL) {
				state = State.NORMAL;
			}
		}
		// Adds to the list from the field initializer rather than replacing it.
		if (moduleProto.getGroupNameCount() > 0) {
			this.groupNameList.addAll(moduleProto.getGroupNameList());
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(moduleId);
		dest.writeString(moduleName);
		dest.writeString(imageName);
		dest.writeInt(allowModuleId);
		// The boolean is written as a one-element array; the Parcel constructor reads it back into
		// an array of the same length.
		dest.writeBooleanArray(new boolean[] { promptDot });
		dest.writeInt(promptCnt);
		dest.writeParcelable(webUrl, flags);
		dest.writeParcelable(appUrl, flags);
		dest.writeTypedList(categoryList);
		// The ordinal depends on the declaration order of State, so reordering its constants
		// changes how existing parcels decode.
		dest.writeInt(state.ordinal());
		dest.writeInt(createAdminId);
		dest.writeInt(createTime);
		dest.writeInt(updateAdminId);
		dest.writeInt(updateTime);
		dest.writeStringList(groupNameList);
	}

	@Override
	public String toString() {
		return "DModule{" + "moduleName='" + moduleName + '\'' + ", categoryList=" + categoryList + ", moduleId=" + moduleId + ", imageName='" + imageName + '\'' + ", allowModuleId=" + allowModuleId + ", promptDot=" + promptDot + ", promptCnt=" + promptCnt + ", state=" + state + ", createAdminId=" + createAdminId + ", createTime=" + createTime + ", updateAdminId=" + updateAdminId + ", updateTime=" + updateTime + ", webUrl=" + webUrl + ", appUrl=" + appUrl + ", groupNameList=" + groupNameList + '}';
	}
}
