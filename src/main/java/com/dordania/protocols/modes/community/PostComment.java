/*
 * Bundles a post's comment totals with a list of referenced comments, built from a
 * CommunityV2Protos.PostComment by generatePostComment or restored from a Parcel. The factory
 * first creates the object with the three numbers. It then converts each proto comment through
 * Comment.generateComment and appends it to refComment. The Parcel constructor instead fills
 * refComment through Comment.CREATOR.
 */
package com.dordania.protocols.modes.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.CommunityV2Protos;

import java.util.ArrayList;
import java.util.List;

public class PostComment implements Parcelable {

    private final int postId;

    /**
     * commentCount and commentReplyCount are copied from the message, not derived from refComment,
     * so they can differ from refComment.size().
     */
    private final int commentCount;

    private final int commentReplyCount;

    private List<Comment> refComment = new ArrayList<Comment>();

    // 序列化接口实现
    public static final Parcelable.Creator<PostComment> CREATOR = new Parcelable.Creator<PostComment>() {
        @Override
        public PostComment createFromParcel(Parcel source) {
            return new PostComment(source);
        }

        @Override
        public PostComment[] newArray(int size) {
            return new PostComment[size];
        }
    };

    protected PostComment(Parcel in){
        this.postId = in.readInt();
        this.commentCount = in.readInt();
        this.commentReplyCount = in.readInt();
        // Must come after the three ints, matching writeToParcel; readTypedList fills the list
        // that the field initializer already created.
        in.readTypedList(this.refComment, Comment.CREATOR);
    }

    private PostComment(int postId, int commentCount, int commentReplyCount){
        this.postId = postId;
        this.commentCount = commentCount;
        this.commentReplyCount = commentReplyCount;
    }

    /**
     * An empty ref-comment list in the message leaves refComment empty, not null.
     */
    public static PostComment generatePostComment(CommunityV2Protos.PostComment protoObj){
        PostComment postComment = new PostComment(protoObj.getPostId(), protoObj.getCommentCount(), protoObj.getCommentReplyCount());
        for (CommunityV2Protos.Comment protoComment : protoObj.getRefCommentList()) {
            postComment.refComment.add(Comment.generateComment(protoComment));
        }
        return postComment;
    }

    public int getPostId() {
        return postId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getCommentReplyCount() {
        return commentReplyCount;
    }

    public List<Comment> getRefComment() {
        return refComment;
    }

    @Override
    public String toString() {
        return "PostComment{" +
                "postId=" + postId +
                ", commentCount=" + commentCount +
                ", commentReplyCount=" + commentReplyCount +
                ", refComment=" + refComment +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.postId);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.commentReplyCount);
        dest.writeTypedList(this.refComment);
    }
}
