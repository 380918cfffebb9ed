/*
 * Holds one user's score for a discovery item and the time it was given, filled from
 * DiscoverV2Protos.ItemScore or from a Parcel. The proto constructor leaves item null. The Parcel
 * form writes the ids, time, score and item in one order, and the Parcel constructor reads them
 * back in that order.
 */
package com.dordania.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.DiscoverV2Protos;
import com.dordania.protocols.modes.discovery.Item;

public class DItemScore implements Parcelable {

    public long itemID;
    public long userID;
    public int scoreTime;
    public int score;
    public Item item;

    public DItemScore(DiscoverV2Protos.ItemScore itemScore) {

        itemID = itemScore.getItemId();
        userID = itemScore.getUserId();
        scoreTime = itemScore.getScoreTime();
        // The proto's score number is stored as score.
        score = itemScore.getScoreNumber();
    }

    protected DItemScore(Parcel in) {
        itemID = in.readLong();
        userID = in.readLong();
        scoreTime = in.readInt();
        score = in.readInt();
        item = in.readParcelable(Item.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeLong(itemID);
        parcel.writeLong(userID);
        parcel.writeInt(scoreTime);
        parcel.writeInt(score);
        // item is written last, so the Parcel constructor has to read it last as well.
        parcel.writeParcelable(item, i);
    }

    public static final Creator<DItemScore> CREATOR = new Creator<DItemScore>() {
        @Override
        public DItemScore createFromParcel(Parcel in) {
            return new DItemScore(in);
        }

        @Override
        public DItemScore[] newArray(int size) {
            return new DItemScore[size];
        }
    };
}
