/*
 * Combines an item's base data, counters and per-user state into one parcelable unit. generateItem
 * builds each part from the matching sub-message of a DiscoverV2Protos.Item. Parcelling nests the
 * three parts as Parcelables, and each part writes and reads its own fields.
 */
package com.dordania.protocols.modes.discovery;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.DiscoverV2Protos;

public class Item implements Parcelable {

    public final ItemBase base;
    public final ItemCount count;
    public final ItemUser user;
    /**
     * Not part of the parcel, so a copy read back through CREATOR starts with false.
     */
    public boolean isDownloaded;

    private Item(ItemBase base, ItemCount count, ItemUser user) {
        this.base = base;
        this.count = count;
        this.user = user;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(base, flags);
        dest.writeParcelable(count, flags);
        dest.writeParcelable(user, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected Item(Parcel in) {
        // Each part is read with its own class loader, in the order base, count, user used by
        // writeToParcel.
        base = in.readParcelable(ItemBase.class.getClassLoader());
        count = in.readParcelable(ItemCount.class.getClassLoader());
        user = in.readParcelable(ItemUser.class.getClassLoader());
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    public static Item generateItem(DiscoverV2Protos.Item item) {
        return new Item(ItemBase.generateItemBase(item.getBase()), ItemCount.generateItemCount(item.getCount()), ItemUser.generateItemUser(item.getUser()));
    }

    @Override
    public String toString() {
        return "Item{" +
                "base=" + base +
                ", count=" + count +
                ", user=" + user +
                '}';
    }
}
