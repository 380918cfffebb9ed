/*
 * Holds share content for an item: name, description, image name, web link, an external-share flag
 * and an item id. The four constructors each fill a different subset and leave the rest at their
 * defaults of empty strings, false and 0. The Parcel constructor and writeToParcel use the same
 * order, with the flag sent as a one-element boolean array.
 */
package com.dordania.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.DiscoverV2Protos;

public class DItemShare implements Parcelable {

    public String itemName = "";
    public String itemDesc = "";
    public String imageName = "";
    public String webUrl = "";
    public boolean enableExternalShare;
    public long itemId = 0;

    public DItemShare(){}

    /**
     * Sets only the id, link and flag; name, description and image stay empty strings.
     */
    public DItemShare(long itemId, String webUrl, boolean enableExternalShare) {
        this.itemId = itemId;
        this.webUrl = webUrl;
        this.enableExternalShare = enableExternalShare;
    }

    protected DItemShare(Parcel in) {
        itemName = in.readString();
        itemDesc = in.readString();
        imageName = in.readString();
        webUrl = in.readString();
        // The array length must be 1 to match the array that writeToParcel writes.
        boolean[] enableExternalShares = new boolean[1];
        in.readBooleanArray(enableExternalShares);
        enableExternalShare = enableExternalShares[0];
        itemId = in.readLong();
    }

    /**
     * Copies only the four text fields from the response, so enableExternalShare stays false and
     * itemId stays 0.
     */
    public DItemShare(DiscoverV2Protos.ShareItemResponse.ItemShareContent itemShare) {
        itemName = itemShare.getItemName();
        itemDesc = itemShare.getItemDesc();
        imageName = itemShare.getImageName();
        webUrl = itemShare.getWebUrl();
    }

    /**
     * The image argument is stored in imageName. itemDesc stays empty and itemId stays 0.
     */
    public DItemShare(String name, String imageUrl, String webUrl, boolean isExternalShare) {
        this.itemName = name;
        this.imageName = imageUrl;
        this.webUrl = webUrl;
        this.enableExternalShare = isExternalShare;
    }

    public static final Creator<DItemShare> CREATOR = new Creator<DItemShare>() {
        @Override
        public DItemShare createFromParcel(Parcel in) {
            return new DItemShare(in);
        }

        @Override
        public DItemShare[] newArray(int size) {
            return new DItemShare[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemName);
        dest.writeString(itemDesc);
        dest.writeString(imageName);
        dest.writeString(webUrl);
        boolean[] enableExternalShares = {enableExternalShare};
        dest.writeBooleanArray(enableExternalShares);
        dest.writeLong(itemId);
    }
}
