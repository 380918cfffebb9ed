/*
 * Immutable bundle of a post with its view count, helpful count, helpful users and comment data;
 * BBSVideoViewHolder binds rows from it. It is Parcelable so it can travel in an Intent or Bundle.
 * writeToParcel writes the five parts in a fixed order, and the Parcel constructor reads them back
 * in that same order, each with its own class loader. Adding or reordering a field means changing
 * both sequences together, or values land in the wrong fields.
 */
package com.dordania.views.bbs.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.protocols.modes.community.Post;
import com.dordania.protocols.modes.community.PostComment;
import com.dordania.protocols.modes.community.PostHelpful;
import com.dordania.protocols.modes.community.PostHelpfulUser;
import com.dordania.protocols.modes.community.PostViewCount;

/**
 * 用来管理帖子的详情
 *
 *
 */

public class PostCompose implements Parcelable {

    /**
     * 帖子实体bean
     *
     */
    public final Post               post;

    /**
     * 浏览量
     */
    public final PostViewCount      viewCount;

    /**
     * 赞数量
     */
    public final PostHelpful        helpful;

    /**
     * 赞@list
     *
     */
    public final PostHelpfulUser    helpfulUser;

    public final PostComment        postComment;

    private PostCompose(Post post, PostViewCount viewCount,
                        PostHelpful helpful, PostHelpfulUser helpfulUser,
                        PostComment postComment) {
        this.post = post;
        this.viewCount = viewCount;
        this.helpful = helpful;
        this.helpfulUser = helpfulUser;
        this.postComment =postComment;
    }

    public static PostCompose generatePostCompose(Post post, PostViewCount viewCount,
                                                  PostHelpful helpful, PostHelpfulUser helpfulUser,
                                                  PostComment postComment) {
        return new PostCompose(post, viewCount, helpful, helpfulUser, postComment);
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each part's class name, and a null part is written as null and
        // read back as null.
        dest.writeParcelable(this.post, 0);
        dest.writeParcelable(this.viewCount, 0);
        dest.writeParcelable(this.helpful, 0);
        dest.writeParcelable(this.helpfulUser, 0);
        dest.writeParcelable(this.postComment, 0);
    }

    protected PostCompose(Parcel in) {
        // This read order must match writeToParcel exactly: post, view count, helpful, helpful
        // user, comment.
        this.post = in.readParcelable(Post.class.getClassLoader());
        this.viewCount = in.readParcelable(PostViewCount.class.getClassLoader());
        this.helpful = in.readParcelable(PostHelpful.class.getClassLoader());
        this.helpfulUser = in.readParcelable(PostHelpfulUser.class.getClassLoader());
        this.postComment =in.readParcelable(PostComment.class.getClassLoader());
    }

    /**
     * The platform uses this creator to rebuild instances and typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<PostCompose> CREATOR = new Parcelable.Creator<PostCompose>() {
        @Override
        public PostCompose createFromParcel(Parcel source) {
            return new PostCompose(source);
        }

        @Override
        public PostCompose[] newArray(int size) {
            return new PostCompose[size];
        }
    };

    @Override
    public String toString() {
        return "PostCompose{" +
                "post=" + post +
                ", viewCount=" + viewCount +
                ", helpful=" + helpful +
                ", helpfulUser=" + helpfulUser +
                ", postComment=" + postComment +
                '}';
    }
}
