/*
 * Wraps a web address and its isDordania flag, built from a DiscoverV2Protos.WebUrl message or
 * from a Parcel. isValid reports whether the address string is non-empty, treating null as empty.
 */
package com.dordania.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dordania.proto.DiscoverV2Protos;

public class DWebUrl implements Parcelable {
	
	public String webUrl = "";
	public boolean isDordania;
	
	public DWebUrl() {
	}
	
	public DWebUrl(DiscoverV2Protos.WebUrl webUrl) {
		this.webUrl = webUrl.getWebUrl();
		this.isDordania = webUrl.getIsDordania();
	}

	protected DWebUrl(Parcel in) {
		webUrl = in.readString();
		// The flag is written as 0 for true and 1 for false, so comparing with 0 restores it.
		isDordania = in.readInt() == 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(webUrl);
		dest.writeInt(isDordania ? 0 : 1);
	}
	
	public static final Creator<DWebUrl> CREATOR = new Creator<DWebUrl>() {
		@Override
		public DWebUrl createFromParcel(Parcel in) {
			return new DWebUrl(in);
		}

		@Override
		public DWebUrl[] newArray(int size) {
			return new DWebUrl[size];
		}
	};
	
	public boolean isValid() {
		return !TextUtils.isEmpty(webUrl);
	}
	
}
