/*
 * Represents one comment on a post together with its replies, built from a
 * CommunityV2Protos.Comment through generateComment or restored from a Parcel through CREATOR. On
 * the proto path, each proto reply becomes a Reply that also receives this comment's post and
 * comment ids, and absent creator ids are replaced with 0. writeToParcel and the Parcel
 * constructor must keep the same field order. The reply list travels as a typed list that is read
 * back with Reply.CREATOR.
 */
package com.dordania.protocols.modes.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.CommunityV2Protos;

import java.util.ArrayList;
import java.util.List;

public class Comment implements Parcelable {

    private final int postId;

    private final int commentId;

    private final String text;

    /**
     * Both constructors fill this list in place instead of assigning a new one.
     */
    private List<Reply> replyList = new ArrayList<Reply>();

    public final boolean isRewardAdopt;

    private final long createUserId;

    private final long createAdminId;

    private final int createTime;
    
    // Parcelable 实现
    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>(){

        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    protected Comment(Parcel in){
        this.postId = in.readInt();
        this.commentId = in.readInt();
        this.text = in.readString();
        // readTypedList fills the list that the field initializer already created.
        in.readTypedList(this.replyList, Reply.CREATOR);
        // The boolean travels as an int, 1 for true; any other value reads as false.
        this.isRewardAdopt = in.readInt() == 1;
        this.createUserId = in.readLong();
        this.createAdminId = in.readLong();
        this.createTime = in.readInt();
    }

    private Comment(CommunityV2Protos.Comment protoObj) {
        this.postId = protoObj.getPostId();
        this.commentId = protoObj.getCommentId();
        this.text = protoObj.getText();

        for (CommunityV2Protos.Comment.Reply protoReply : protoObj.getReplyList()) {
            Reply reply = Reply.generateReply(protoObj.getPostId(), protoObj.getCommentId(), protoReply);
            this.replyList.add(reply);
        }
        // True only when the field is present and set; an absent field gives false.
        this.isRewardAdopt = protoObj.getIsRewardAdopt() && protoObj.hasIsRewardAdopt();
        // Absent creator ids are stored as 0.
        this.createUserId = protoObj.hasCreateUserId() ? protoObj.getCreateUserId() : 0;
        this.createAdminId = protoObj.hasCreateAdminId() ? protoObj.getCreateAdminId() : 0;
        // Read without a presence check, so an unset value gives the protobuf default.
        this.createTime = protoObj.getCreateTime();
    }

    public static Comment generateComment(CommunityV2Protos.Comment protoObj){
        return new Comment(protoObj);
    }

    public int getPostId() {
        return postId;
    }

    public int getCommentId() {
        return commentId;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns the internal list, so edits by the caller change this comment.
     */
    public List<Reply> getReplyList() {
        return replyList;
    }

    public long getCreateUserId() {
        return createUserId;
    }

    public long getCreateAdminId() {
        return createAdminId;
    }

    public int getCreateTime() {
        return createTime;
    }

    @Override
    public String toString() {
        return "Comment{" +
                "postId=" + postId +
                ", commentId=" + commentId +
                ", text='" + text + '\'' +
                ", replyList=" + replyList +
                ", isRewardAdopt=" + isRewardAdopt +
                ", createTime=" + createTime +
                ", createUserId=" + createUserId +
                ", createAdminId=" + createAdminId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.postId);
        dest.writeInt(this.commentId);
        dest.writeString(this.text);
        dest.writeTypedList(this.replyList);
        dest.writeInt(this.isRewardAdopt ? 1 : 0);
        dest.writeLong(this.createUserId);
        dest.writeLong(this.createAdminId);
        dest.writeInt(this.createTime);
    }
}
