/*
 * Holds one user's helpful mark on a post, copied field by field from the protobuf entry and
 * passed between Android components as a Parcelable.
 */
package com.dordania.protocols.modes.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.CommunityV2Protos;

public class PostHelpfulUser implements Parcelable {
    public final int postId; //帖子id
    public final long helpFulUserId; //点赞用户id
    /**
     * Kept as an int, as returned by the protobuf getter; the Parcel form also stores it as a
     * four-byte int.
     */
    public final int helpFulTime; //点赞时间


    private PostHelpfulUser(int postId, long helpFulUserId, int helpFulTime) {
        this.postId = postId;
        this.helpFulUserId = helpFulUserId;
        this.helpFulTime = helpFulTime;
    }

    /**
     * Called by PostHelpful.generatePostHelpful once for each protobuf entry in its list.
     */
    public static PostHelpfulUser generatePostHelpFulUser (CommunityV2Protos.PostHelpfulUser postHelpfulUser) {
        return new PostHelpfulUser(postHelpfulUser.getPostId(), postHelpfulUser.getHelpfulUserId(), postHelpfulUser.getHelpfulTime());
    }

    public int getPostId() {
        return postId;
    }

    public long getHelpFulUserId() {
        return helpFulUserId;
    }

    public int getHelpFulTime() {
        return helpFulTime;
    }

    @Override
    public String toString() {
        return "BBSPostHelpfulUser{" +
                "postId=" + postId +
                ", helpFulUserId=" + helpFulUserId +
                ", helpFulTime=" + helpFulTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order int, long, int must match the Parcel constructor exactly; swapping the long
        // with either int would shift every later read and give wrong values.
        dest.writeInt(this.postId);
        dest.writeLong(this.helpFulUserId);
        dest.writeInt(this.helpFulTime);
    }

    /**
     * Private, so instances are built from a Parcel only through CREATOR.
     */
    private PostHelpfulUser(Parcel in) {
        this.postId = in.readInt();
        this.helpFulUserId = in.readLong();
        this.helpFulTime = in.readInt();
    }

    public static final Parcelable.Creator<PostHelpfulUser> CREATOR = new Parcelable.Creator<PostHelpfulUser>() {
        @Override
        public PostHelpfulUser createFromParcel(Parcel source) {
            return new PostHelpfulUser(source);
        }

        @Override
        public PostHelpfulUser[] newArray(int size) {
            return new PostHelpfulUser[size];
        }
    };
}
