/*
 * Holds a user's learning record for a discovery item: the learn time plus a total duration and a
 * total count. It is filled from a DiscoverV2Protos.ItemLearn or from a Parcel. The attached Item
 * is not in the proto and only travels through Parcels, and Parcel reads and writes follow the
 * same field order.
 */
package com.dordania.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.DiscoverV2Protos;
import com.dordania.protocols.modes.discovery.Item;

public class DItemLearn implements Parcelable {
    public long itemId;
    public long userId;
    public int learnTime;
    public int totalLearnDuration;
    public int totalLearnCounts;
    public Item item;

    public DItemLearn() {
    }

    protected DItemLearn(Parcel in) {
        itemId = in.readLong();
        userId = in.readLong();
        learnTime = in.readInt();
        totalLearnDuration = in.readInt();
        totalLearnCounts = in.readInt();
        item = in.readParcelable(Item.class.getClassLoader());
    }

    public DItemLearn(DiscoverV2Protos.ItemLearn itemLearn) {
        itemId = itemLearn.getItemId();
        userId = itemLearn.getUserId();
        learnTime = itemLearn.getLearnTime();
        // The proto's learn duration and learn count are copied as given into the totals; nothing
        // is summed here.
        totalLearnDuration = itemLearn.getLearnDuration();
        totalLearnCounts = itemLearn.getLearnCnt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(itemId);
        parcel.writeLong(userId);
        parcel.writeInt(learnTime);
        parcel.writeInt(totalLearnDuration);
        parcel.writeInt(totalLearnCounts);
        // item may be null, and writeParcelable and readParcelable carry that null through.
        parcel.writeParcelable(item, i);
    }

    public static final Creator<DItemLearn> CREATOR = new Creator<DItemLearn>() {
        @Override
        public DItemLearn createFromParcel(Parcel in) {
            return new DItemLearn(in);
        }

        @Override
        public DItemLearn[] newArray(int size) {
            return new DItemLearn[size];
        }
    };
}
