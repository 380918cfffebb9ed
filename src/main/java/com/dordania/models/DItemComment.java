/*
 * Holds one comment on a discovery item, copied from a DiscoverV2Protos.ItemComment, and carries
 * it across Parcels. The proto constructor never sets item, so item stays null until something
 * assigns it. The Parcel path writes and reads item along with the other fields in one shared
 * order.
 */
package com.dordania.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.DiscoverV2Protos;
import com.dordania.protocols.modes.discovery.Item;

public class DItemComment implements Parcelable {
    public long commentId;
    public long itemId;
    public long userId;
    public int commentTime;
    public String content;
    public boolean isDelete;
    public Item item;

    public DItemComment(DiscoverV2Protos.ItemComment itemComment) {
        commentId = itemComment.getCommentId();
        itemId = itemComment.getItemId();
        userId = itemComment.getUserId();
        commentTime = itemComment.getCommentTime();
        // The proto's comment text field is stored as content.
        content = itemComment.getCommentText();
        isDelete = itemComment.getIsDelete();
    }

    protected DItemComment(Parcel in) {
        commentId = in.readLong();
        itemId = in.readLong();
        userId = in.readLong();
        commentTime = in.readInt();
        content = in.readString();
        // The flag travels as a one-element array. readBooleanArray expects the same length that
        // writeBooleanArray stored, so both sides must use size 1.
        boolean[] isDeletes = new boolean[1];
        in.readBooleanArray(isDeletes);
        isDelete = isDeletes[0];
        // Item is read with its own class loader. A null item written by writeParcelable reads
        // back as null.
        item = in.readParcelable(Item.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(commentId);
        parcel.writeLong(itemId);
        parcel.writeLong(userId);
        parcel.writeInt(commentTime);
        parcel.writeString(content);
        boolean[] isDeletes = {isDelete};
        parcel.writeBooleanArray(isDeletes);
        parcel.writeParcelable(item, i);
    }

    public static final Creator<DItemComment> CREATOR = new Creator<DItemComment>() {
        @Override
        public DItemComment createFromParcel(Parcel in) {
            return new DItemComment(in);
        }

        @Override
        public DItemComment[] newArray(int size) {
            return new DItemComment[size];
        }
    };
}
