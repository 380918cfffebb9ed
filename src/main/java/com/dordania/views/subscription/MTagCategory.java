/*
 * Holds a category id and name and lets them travel inside a Parcel, for example in an Intent or
 * Bundle. The Parcel constructor reads the fields in the same order writeToParcel writes them,
 * long then string, and CREATOR is the hook Android uses to rebuild single instances and arrays.
 */
package com.dordania.views.subscription;

import android.os.Parcel;
import android.os.Parcelable;

public class MTagCategory implements Parcelable{
	private long categoryId;
	private String categoryName;



	public MTagCategory(long categoryId, String categoryName) {
		this.categoryId = categoryId;
		this.categoryName = categoryName;
	}


	protected MTagCategory(Parcel in) {
		categoryId = in.readLong();
		categoryName = in.readString();
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(categoryId);
		dest.writeString(categoryName);
	}

	@Override
	public int describeContents() {
		return 0;
	}



	public static final Parcelable.Creator<MTagCategory> CREATOR = new Parcelable.Creator<MTagCategory>() {
		@Override
		public MTagCategory createFromParcel(Parcel in) {
			return new MTagCategory(in);
		}

		@Override
		public MTagCategory[] newArray(int size) {
			return new MTagCategory[size];
		}
	};
}
