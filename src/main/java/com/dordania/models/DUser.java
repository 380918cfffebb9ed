/*
 * Models a user built either from a UserProtos.User message or from a Parcel, and writes itself
 * back to a Parcel for hand-off between Android components. The proto constructor fills only
 * identity, contact and profile fields from the message base, leaving level, position,
 * organisation, star and mark name at their defaults. writeToParcel and the CREATOR share a fixed
 * field order that leaves out available, userState and extendInfoMap, so a parcelled copy carries
 * their default values. Equality and hashing use userId only.
 */
package com.dordania.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dordania.proto.UserProtos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DUser implements Parcelable {
	public static final Parcelable.Creator<DUser> CREATOR = new Parcelable.Creator<DUser>() {
		@Override
		public DUser createFromParcel(Parcel source) {
			DUser data = new DUser();

			data.userId = source.readLong();
			data.rawId = source.readString();
			data.userName = source.readString();
			data.gender = source.readInt();
			data.avatarUrl = source.readString();
			// readStringList fills the list that the new instance already holds, so the lists stay
			// non-null after unparcelling.
			source.readStringList(data.mobileNoList);
			source.readStringList(data.phoneNoList);
			data.email = source.readString();
			data.signature = source.readString();
			data.interest = source.readString();
			// Booleans travel inverted: 0 stands for true, matching writeToParcel, so isExpert and
			// isStar come back with the values they were written with.
			data.isExpert = source.readInt() == 0;
			data.levelId = source.readInt();
			data.level = source.readString();
			data.positionId = source.readInt();
			data.position = source.readString();
			data.orgDes = source.readString();
			data.isStar = source.readInt() == 0;
			data.markName = source.readString();
			return data;
		}

		@Override
		public DUser[] newArray(int size) {
			return new DUser[size];
		}
	};
	public long userId = 0;
	public String rawId = "";

	public String userName = "";
	public int gender = 0;
	public String avatarUrl = "";
	public List<String> mobileNoList = new ArrayList<String>();
	public List<String> phoneNoList = new ArrayList<String>();
	public String email = "";
	public String signature = "";
	public String interest = "";
	public boolean isExpert = false;
	public int levelId = 0;
	public String level = "";
	public int positionId = 0;
	public String position = "";
	public String orgDes = "";

	public boolean isStar = false;

	public String markName = "";

	public boolean available = true;

	public enum UserState {
		UNKNOWN,
		NORMAL,
		LEAVED,
		FAKE
	}

	public UserState userState = UserState.NORMAL;

	public HashMap<String, String> extendInfoMap = new HashMap<String, String>();

	public DUser() {
	}

	/**
	 * Optional proto fields are copied only when present, so an absent gender, avatar, email,
	 * signature, interest or expert flag keeps the field's initial value.
	 */
	public DUser(UserProtos.User user) {
		UserProtos.UserBase base = user.getBase();

		this.userId = base.getUserId();
		this.rawId = base.getRawId();
		this.userName = base.getUserName();
		if (base.hasGender()) {
			// gender stores the enum's numeric value, not the enum itself.
			this.gender = base.getGender().getNumber();
		}
		if (user.getBase().hasAvatar()) {
			this.avatarUrl = base.getAvatar();
		}
		// Numbers are appended to the lists created at construction, so they keep the message's
		// order.
		int counter = base.getMobileNoCount();
		if (counter > 0) {
			List<String> mobileNoList = base.getMobileNoList();
			for (String mobileNo : mobileNoList) {
				this.mobileNoList.add(mobileNo);
			}
		}
		if (base.getPhoneNoCount() > 0) {
			List<String> phoneNoList = base.getPhoneNoList();
			for (String phoneNo : phoneNoList) {
				this.phoneNoList.add(phoneNo);
			}
		}
		if (base.hasEmail()) {
			this.email = base.getEmail();
		}
		if (base.hasSignature()) {
			this.signature = base.getSignature();
		}
		if (base.hasInterest()) {
			this.interest = base.getInterest();
		}
		if (base.hasIsExpert()) {
			this.isExpert = base.getIsExpert();
		}
	}

	/**
	 * Joins orgDes and position with " - " only when both are non-empty. For example, orgDes
	 * "Sales" with position "Lead" gives "Sales - Lead", position alone gives "Lead", and both
	 * empty give "".
	 */
	public String getOrgPos() {

		StringBuilder revalue = new StringBuilder();
		if (!(TextUtils.isEmpty(orgDes)))
			revalue.append(orgDes);
		if (!(TextUtils.isEmpty(position))) {

			if (revalue.length() > 0)
				revalue.append(" - ");

			revalue.append(position);
		}

		return revalue.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(userId);
		dest.writeString(rawId);
		dest.writeString(userName);
		dest.writeInt(gender);
		dest.writeString(avatarUrl);
		dest.writeStringList(mobileNoList);
		dest.writeStringList(phoneNoList);
		dest.writeString(email);
		dest.writeString(signature);
		dest.writeString(interest);

		if (isExpert) {
			dest.writeInt(0);
		} else {
			dest.writeInt(1);
		}
		dest.writeInt(levelId);
		dest.writeString(level);
		dest.writeInt(positionId);
		dest.writeString(position);
		dest.writeString(orgDes);

		if (isStar) {
			dest.writeInt(0);
		} else {
			dest.writeInt(1);
		}
		dest.writeString(markName);

	}

	@Override
	public int hashCode() {
		return (int) userId;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DUser && this.userId == ((DUser) o).userId;
	}

	@Override
	public String toString() {
		return "DUser{" +
				"userId=" + userId +
				", rawId='" + rawId + '\'' +
				", userName='" + userName + '\'' +
				", gender=" + gender +
				", avatarUrl='" + avatarUrl + '\'' +
				", mobileNoList=" + mobileNoList +
				", phoneNoList=" + phoneNoList +
				", email='" + email + '\'' +
				", signature='" + signature + '\'' +
				", interest='" + interest + '\'' +
				", isExpert=" + isExpert +
				", levelId=" + levelId +
				", level='" + level + '\'' +
				", positionId=" + positionId +
				", position='" + position + '\'' +
				", orgDes='" + orgDes + '\'' +
				", isStar=" + isStar +
				", markName='" + markName + '\'' +
				", available=" + available +
				", extendInfoMap=" + extendInfoMap +
				'}';
	}


}
