/*
 * Holds a post id and its view count as two final ints. They are copied from the protobuf message
 * by generatePostViewCount or read back from a parcel through CREATOR.
 */
package com.dordania.protocols.modes.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.CommunityV2Protos;

/**
 * Parcelable copy of a community post's view count, built from the protobuf message or from a
 * parcel.
 */
public class PostViewCount implements Parcelable {

    private final int postId;
    private final int viewCount;

    /**
     * Private, so outside code gets instances only through generatePostViewCount or CREATOR.
     */
    private PostViewCount(int postId, int viewCount) {
        this.postId = postId;
        this.viewCount = viewCount;
    }

    public static PostViewCount generatePostViewCount(CommunityV2Protos.PostViewCount postViewCount) {
        return new PostViewCount(postViewCount.getPostId(), postViewCount.getViewCount());
    }

    public int getPostId() {
        return postId;
    }

    public int getViewCount() {
        return viewCount;
    }

    @Override
    public String toString() {
        return "PostViewCount{" +
                "postId=" + postId +
                ", viewCount=" + viewCount +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // postId must be written before viewCount, the order in which the parcel constructor reads
        // them. Changing the order on one side only would swap the two values.
        dest.writeInt(this.postId);
        dest.writeInt(this.viewCount);
    }

    /**
     * Reads the two ints in the order writeToParcel writes them.
     */
    protected PostViewCount(Parcel in) {
        this.postId = in.readInt();
        this.viewCount = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild instances from a parcel. newArray only allocates the array
     * and leaves its slots null.
     */
    public static final Parcelable.Creator<PostViewCount> CREATOR = new Parcelable.Creator<PostViewCount>() {
        @Override
        public PostViewCount createFromParcel(Parcel source) {
            return new PostViewCount(source);
        }

        @Override
        public PostViewCount[] newArray(int size) {
            return new PostViewCount[size];
        }
    };
}
