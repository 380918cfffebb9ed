/*
 * Records that a user liked a discovery item, along with the like time, built from
 * DiscoverV2Protos.ItemLike or from a Parcel. The proto constructor leaves the related Item null,
 * and that Item only travels through Parcels, written after the three scalar fields.
 */
package com.dordania.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.DiscoverV2Protos;
import com.dordania.protocols.modes.discovery.Item;

public class DItemLike implements Parcelable {
    public long itemId;
    public long userId;
    public int likeTime;
    public Item item;

    public DItemLike(DiscoverV2Protos.ItemLike itemLike) {
        itemId = itemLike.getItemId();
        userId = itemLike.getUserId();
        likeTime = itemLike.getLikeTime();
    }

    protected DItemLike(Parcel in) {
        itemId = in.readLong();
        userId = in.readLong();
        likeTime = in.readInt();
        // Read last to match writeToParcel; a null item reads back as null.
        item = in.readParcelable(Item.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(itemId);
        parcel.writeLong(userId);
        parcel.writeInt(likeTime);
        parcel.writeParcelable(item, i);
    }

    public static final Creator<DItemLike> CREATOR = new Creator<DItemLike>() {
        @Override
        public DItemLike createFromParcel(Parcel in) {
            return new DItemLike(in);
        }

        @Override
        public DItemLike[] newArray(int size) {
            return new DItemLike[size];
        }
    };
}
