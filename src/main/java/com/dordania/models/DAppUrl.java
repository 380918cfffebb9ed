/*
 * Wraps the app URI string of a discovery proto so it can travel between screens as a Parcelable.
 */
package com.dordania.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.DiscoverV2Protos;

/**
 * A module's in-app link (an app URI that the skip engine opens).
 */
public class DAppUrl implements Parcelable {

	/**
	 * Starts empty; set from the proto or from the parcel.
	 */
	public String appUrl = "";

	public DAppUrl(DiscoverV2Protos.AppUri appUri) {
		this.appUrl = appUri.getAppUri();
	}

	protected DAppUrl(Parcel in) {
		appUrl = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The single string written here is the one read back by DAppUrl(Parcel).
		dest.writeString(appUrl);
	}

	public static final Creator<DAppUrl> CREATOR = new Creator<DAppUrl>() {
		@Override
		public DAppUrl createFromParcel(Parcel in) {
			return new DAppUrl(in);
		}

		@Override
		public DAppUrl[] newArray(int size) {
			return new DAppUrl[size];
		}
	};
}
