/*
 * Pairs a tag name with a host id, copied from a stored tag row and passable through a Parcel. The
 * Parcel constructor reads the int id and then the name, in the same order writeToParcel writes
 * them, so the two must change together.
 */
package com.dordania.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.database.models.MTag;

public class DTag implements Parcelable {

    public int hostId;
    public String tagName;

    public DTag(MTag mTag) {
        hostId = mTag.getHostId();
        tagName = mTag.getTagName();
    }

    protected DTag(Parcel in) {
        hostId = in.readInt();
        tagName = in.readString();
    }

    public static final Parcelable.Creator<DTag> CREATOR = new Parcelable.Creator<DTag>() {
        @Override
        public DTag createFromParcel(Parcel in) {
            return new DTag(in);
        }

        @Override
        public DTag[] newArray(int size) {
            return new DTag[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeInt(hostId);
        dest.writeString(tagName);
    }
}
