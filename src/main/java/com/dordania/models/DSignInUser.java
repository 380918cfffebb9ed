/*
 * Holds one user's sign-in record from the sign-in protocol and lets Android pass it through a
 * Parcel. The proto constructor leaves signedUrl null until setSignedUrl is called. The URL
 * travels after the date, user id and time, matching the read order in the Parcel constructor.
 */
package com.dordania.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.SigninProtos;

public class DSignInUser implements Parcelable{
	public int signInDate = 0;
	public long userId = 0;
	public int signInTime = 0;
	public String signedUrl;

	protected DSignInUser(Parcel in) {
		signInDate = in.readInt();
		userId = in.readLong();
		signInTime = in.readInt();
		signedUrl = in.readString();
	}

	public static final Creator<DSignInUser> CREATOR = new Creator<DSignInUser>() {
		@Override
		public DSignInUser createFromParcel(Parcel in) {
			return new DSignInUser(in);
		}

		@Override
		public DSignInUser[] newArray(int size) {
			return new DSignInUser[size];
		}
	};

	public String getSignedUrl() {
		return signedUrl;
	}

	public void setSignedUrl(String signedUrl) {
		this.signedUrl = signedUrl;
	}

	public DSignInUser(SigninProtos.SigninUser aSigninUser){
		signInDate = aSigninUser.getSigninDate();
		userId = aSigninUser.getUserId();
		signInTime = aSigninUser.getSigninTime();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(signInDate);
		dest.writeLong(userId);
		dest.writeInt(signInTime);
		// writeString accepts null, so a record whose URL was never set still round-trips as null.
		dest.writeString(signedUrl);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
