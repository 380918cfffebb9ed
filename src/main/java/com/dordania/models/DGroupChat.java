/*
 * Holds a group's id, name and member user ids, and writes them to a Parcel in the same order that
 * CREATOR reads them back.
 */
package com.dordania.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DGroupChat implements Parcelable {

    public long groupId;
    public String groupName;
    /**
     * Starts as an empty list so that createFromParcel can fill it in place through readList.
     */
    public List<Long> userIdList = new ArrayList<>();

    public static Creator<DGroupChat> CREATOR = new Creator<DGroupChat>() {
        @Override
        public DGroupChat createFromParcel(Parcel source) {
            DGroupChat item = new DGroupChat();
            item.groupId = source.readLong();
            item.groupName = source.readString();
            // readList appends into the existing list, and the class loader passed here is used
            // for the list's elements.
            source.readList(item.userIdList, Long.class.getClassLoader());
            return item;
        }

        @Override
        public DGroupChat[] newArray(int size) {
            return new DGroupChat[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(groupId);
        parcel.writeString(groupName);
        // writeList stores each Long as a tagged value, which readList in CREATOR decodes back
        // into Longs.
        parcel.writeList(userIdList);
    }
}
