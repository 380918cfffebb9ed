/*
 * Carries a tag's id, name, recommend flag, category id, user count and subscribe flag through a
 * Parcel. The only constructor rebuilds an object from a Parcel, reading fields in exactly the
 * order writeToParcel writes them, so the field defaults hold only until it overwrites them.
 */
package com.dordania.views.subscription;

import android.os.Parcel;
import android.os.Parcelable;

public class MXTag implements Parcelable {
	private long tagId = 0;
	private String tagName = "";
	private boolean isRecommend = false;
	private long categoryId = 0;
	private int userCount = 0;
    private boolean isSubscribe = true;

	protected MXTag(Parcel in) {
		tagId = in.readLong();
		tagName = in.readString();
		// Each flag travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
		// back as true.
		isRecommend = in.readByte() != 0;
		categoryId = in.readLong();
		userCount = in.readInt();
        isSubscribe = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(tagId);
		dest.writeString(tagName);
		dest.writeByte((byte) (isRecommend ? 1 : 0));
		dest.writeLong(categoryId);
		dest.writeInt(userCount);
        dest.writeByte((byte) (isSubscribe ? 1 : 0));
	}

	public static final Creator<MXTag> CREATOR = new Creator<MXTag>() {
		@Override
		public MXTag createFromParcel(Parcel in) {
			return new MXTag(in);
		}

		@Override
		public MXTag[] newArray(int size) {
			return new MXTag[size];
		}
	};
}
