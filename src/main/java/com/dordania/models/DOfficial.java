/*
 * Holds an official account's id, name, avatar and two description texts, and lets Android pass it
 * through a Parcel. The CREATOR rebuilds it with the no-arg constructor, reading the fields in the
 * order writeToParcel writes them.
 */
package com.dordania.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DOfficial implements Parcelable {
	public long officialId = 0;
	public String officialName = "";
	public String avatar = "";
	public String officialDesc = "";
	public String functionDesc = "";
	
	public static Parcelable.Creator<DOfficial> CREATOR = new Parcelable.Creator<DOfficial>() {
		
		@Override
		public DOfficial[] newArray(int size) {
			// Returns an array of the requested size.
			return new DOfficial[size];
		}
		
		@Override
		public DOfficial createFromParcel(Parcel source) {
			// Reads must follow the writeToParcel order: the long id first, then the four strings.
			DOfficial dOfficial = new DOfficial();
			dOfficial.officialId = source.readLong();
			dOfficial.officialName = source.readString();
			dOfficial.avatar = source.readString();
			dOfficial.officialDesc = source.readString();
			dOfficial.functionDesc = source.readString();
			return dOfficial;
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(officialId);
		dest.writeString(officialName);
		dest.writeString(avatar);
		dest.writeString(officialDesc);
		dest.writeString(functionDesc);
	}

}
