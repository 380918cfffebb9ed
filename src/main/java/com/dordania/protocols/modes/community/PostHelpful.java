/*
 * Turns a protobuf helpful-count message for one post into an Android Parcelable holding the post
 * id, the count and a list of per-user entries. generatePostHelpful converts each protobuf user
 * entry through PostHelpfulUser.generatePostHelpFulUser. The Parcel constructor rebuilds that list
 * through PostHelpfulUser.CREATOR, so both classes must keep their write and read orders in step.
 */
package com.dordania.protocols.modes.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.CommunityV2Protos;

import java.util.ArrayList;
import java.util.List;

public class PostHelpful implements Parcelable {

    private final int postId;
    private final int helpfulCount;
    /**
     * Initialised at declaration so both constructors fill a list that already exists: addAll
     * copies the caller's entries, and readTypedList needs a non-null list to append into.
     */
    private ArrayList<PostHelpfulUser> postHelpfulUserList = new ArrayList<>();

    private PostHelpful(int postId, int helpfulCount, List<PostHelpfulUser> postHelpfulUserList) {
        this.postId = postId;
        this.helpfulCount = helpfulCount;
        this.postHelpfulUserList.addAll(postHelpfulUserList);
    }

    public static PostHelpful generatePostHelpful(CommunityV2Protos.PostHelpful postHelpful) {
        List<PostHelpfulUser> postHelpfulUserList = new ArrayList<>();
        for (CommunityV2Protos.PostHelpfulUser postHelpfulUser : postHelpful.getPostHelpfulUserList()) {
            postHelpfulUserList.add(PostHelpfulUser.generatePostHelpFulUser(postHelpfulUser));
        }
        // The count is taken from the message as given; it is not recomputed from the size of the
        // converted list.
        return new PostHelpful(postHelpful.getPostId(), postHelpful.getHelpfulCount(), postHelpfulUserList);
    }

    public int getPostId() {
        return postId;
    }

    public int getHelpfulCount() {
        return helpfulCount;
    }

    /**
     * Returns the internal list itself, so changes a caller makes show up in this object and in
     * its next parcel.
     */
    public List<PostHelpfulUser> getPostHelpfulUserList() {
        return postHelpfulUserList;
    }

    @Override
    public String toString() {
        return "PostHelpful{" +
                "postId=" + postId +
                ", helpfulCount=" + helpfulCount +
                ", postHelpfulUserList=" + postHelpfulUserList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.postId);
        dest.writeInt(this.helpfulCount);
        // Written last; the Parcel constructor reads int, int, then the typed list, in this same
        // order.
        dest.writeTypedList(this.postHelpfulUserList);
    }

    protected PostHelpful(Parcel in) {
        this.postId = in.readInt();
        this.helpfulCount = in.readInt();
        in.readTypedList(this.postHelpfulUserList, PostHelpfulUser.CREATOR);
    }

    public static final Parcelable.Creator<PostHelpful> CREATOR = new Parcelable.Creator<PostHelpful>() {
        @Override
        public PostHelpful createFromParcel(Parcel source) {
            return new PostHelpful(source);
        }

        @Override
        public PostHelpful[] newArray(int size) {
            return new PostHelpful[size];
        }
    };
}
