/*
 * Carries a user's id, name and avatar across Android components as a Parcel, writing and reading
 * them in the same order.
 */
package com.dordania.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DUserBrief implements Parcelable {
	
	public static Parcelable.Creator<DUserBrief> CREATOR = new Parcelable.Creator<DUserBrief>() {

		@Override
		public DUserBrief createFromParcel(Parcel source) {
			DUserBrief user = new DUserBrief();
			user.userId = source.readLong();
			user.userName = source.readString();
			user.userAvatar = source.readString();
			return user;
		}

		@Override
		public DUserBrief[] newArray(int size) {
			return new DUserBrief[size];
		}
	};

	public long userId;
	/**
	 * userName and userAvatar start null; Parcel string writes and reads keep a null as null.
	 */
	public String userName;
	public String userAvatar;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(userId);
		dest.writeString(userName);
		dest.writeString(userAvatar);
	}
	
}
