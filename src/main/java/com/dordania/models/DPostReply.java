/*
 * Records a notification that a post got a new comment, built from a push message, a stored
 * database row or a Parcel. It adds no fields to the inherited post id, comment id, arrival time
 * and checked flag. Equality and hash use only the post and comment ids.
 */
package com.dordania.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.database.models.MPostReply;
import com.dordania.proto.CommunityProtos;
import com.dordania.utils.TimeUtils;

public class DPostReply extends DPushReplyBase {

    public DPostReply() {
    }

    public DPostReply(CommunityProtos.CommunityPostMessagePush postPush) {
        post_id = postPush.getPostId();
        comment_id = postPush.getCommentId();
        // Stamped with the local time in seconds when built, and starts unchecked.
        arrive_time = TimeUtils.getCurrentTimeInSecond();
        isChecked = false;
    }

    public DPostReply(MPostReply mPostReply) {
        post_id = mPostReply.post_id;
        comment_id = mPostReply.comment_id;
        arrive_time = mPostReply.arrive_time;
        isChecked = mPostReply.isChecked;
    }

    /**
     * Read order matches writeToParcel: post id, comment id, arrival time, then a one-element
     * boolean array for isChecked.
     */
    protected DPostReply(Parcel in) {
        post_id = in.readInt();
        comment_id = in.readInt();
        arrive_time = in.readInt();
        boolean[] booleans = new boolean[1];
        in.readBooleanArray(booleans);
        isChecked = booleans[0];
    }

    public static final Parcelable.Creator<DPostReply> CREATOR = new Parcelable.Creator<DPostReply>() {
        @Override
        public DPostReply createFromParcel(Parcel in) {
            return new DPostReply(in);
        }

        @Override
        public DPostReply[] newArray(int size) {
            return new DPostReply[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(post_id);
        parcel.writeInt(comment_id);
        parcel.writeInt(arrive_time);
        parcel.writeBooleanArray(new boolean[]{isChecked});
    }

    @Override
    public boolean equals(Object another) {
        DPostReply anotherComment = (DPostReply) another;
        return comment_id == anotherComment.comment_id && post_id == anotherComment.post_id;
    }

    @Override
    public int hashCode() {
        // Comment 7 on post 9 gives "7_9"; this agrees with equals, which compares the same two
        // ids.
        return (comment_id + "_" + post_id).hashCode();
    }
}
