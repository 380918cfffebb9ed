/*
 * Holds a user's sign-in tally and prize counts, built from a SigninProtos.UserSigninCount message
 * or rebuilt from a Parcel through the protected constructor that CREATOR calls. The proto
 * constructor does not set signedUrl, so it stays "" until setSignedUrl is called.
 */
package com.dordania.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.SigninProtos;

public class DUserSignCount implements Parcelable {
	public long userId = 0;
	public int signInCount = 0;
	public int dailyPrizeCount = 0;
	public int accountPrizeCount = 0;
	public String signedUrl = "";

	public DUserSignCount(SigninProtos.UserSigninCount count){
		this.userId=count.getUserId();
		this.signInCount=count.getSigninCount();
		this.dailyPrizeCount=count.getDailyPrizeCount();
		// accountPrizeCount is filled from getAccumuPrizeCount, not from a getter of the same
		// name.
		this.accountPrizeCount=count.getAccumuPrizeCount();
	}

	/**
	 * Reads in the exact order that writeToParcel writes: one long, three ints, then the URL
	 * string.
	 */
	protected DUserSignCount(Parcel in) {
		userId = in.readLong();
		signInCount = in.readInt();
		dailyPrizeCount = in.readInt();
		accountPrizeCount = in.readInt();
		signedUrl = in.readString();
	}

	public String getSignedUrl() {
		return signedUrl;
	}

	public void setSignedUrl(String signedUrl) {
		this.signedUrl = signedUrl;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(userId);
		dest.writeInt(signInCount);
		dest.writeInt(dailyPrizeCount);
		dest.writeInt(accountPrizeCount);
		dest.writeString(signedUrl);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<DUserSignCount> CREATOR = new Creator<DUserSignCount>() {
		@Override
		public DUserSignCount createFromParcel(Parcel in) {
			return new DUserSignCount(in);
		}

		@Override
		public DUserSignCount[] newArray(int size) {
			return new DUserSignCount[size];
		}
	};
}
