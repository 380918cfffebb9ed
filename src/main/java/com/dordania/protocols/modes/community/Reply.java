/*
 * Wraps one protobuf reply under a comment together with the ids of its post and comment, which
 * the caller supplies, and carries it across Android components as a Parcelable. The eight fields
 * are written and read back in one fixed order, so adding a field means changing writeToParcel and
 * the Parcel constructor together.
 */
package com.dordania.protocols.modes.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.CommunityV2Protos;

public class Reply implements Parcelable {
    public final int postId; //所在帖子的id
    public final int commentId; //所在评论的id
    public final int replyId; //该回复的id
    private final long replyUserId; //回复用户的userId
    private final String text; //回复的文字内容
    private final long createUserId; //回复创建用户id
    private final long createAdminId; //回复创建admin的id
    private final int createTime; //该回复的创建时间

    private Reply(int postId, int commentId, CommunityV2Protos.Comment.Reply reply) {
        this.postId = postId;
        this.commentId = commentId;
        this.replyId = reply.getReplyId();
        this.replyUserId = reply.getReplyUserId();
        this.text = reply.getText();
        // Optional protobuf fields are tested with has before reading, and an unset creator id
        // becomes 0. The two creator ids are checked independently, so both, one or neither can
        // end up 0.
        this.createUserId = (reply.hasCreateUserId()) ? reply.getCreateUserId() : 0;
        this.createAdminId = (reply.hasCreateAdminId()) ? reply.getCreateAdminId() : 0;
        this.createTime = reply.getCreateTime();
    }

    /**
     * Callers must pass the post and comment ids that own the reply, since they are stored as
     * given and not checked against the message.
     */
    public static Reply generateReply(int postId, int commentId, CommunityV2Protos.Comment.Reply _reply) {
        return new Reply(postId, commentId, _reply);
    }

    public long getReplyUserId() {
        return replyUserId;
    }

    public String getText() {
        return text;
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
        return "Reply{" +
                "postId=" + postId +
                ", commentId=" + commentId +
                ", replyId=" + replyId +
                ", replyUserId=" + replyUserId +
                ", text='" + text + '\'' +
                ", createUserId=" + createUserId +
                ", createAdminId=" + createAdminId +
                ", createTime=" + createTime +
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
        dest.writeInt(this.replyId);
        dest.writeLong(this.replyUserId);
        // writeString accepts a null text and readString gives it back as null, so the read and
        // write sequences stay aligned either way.
        dest.writeString(this.text);
        dest.writeLong(this.createUserId);
        dest.writeLong(this.createAdminId);
        dest.writeInt(this.createTime);
    }

    /**
     * Reads int, int, int, long, String, long, long, int, mirroring writeToParcel step by step.
     */
    protected Reply(Parcel in) {
        this.postId = in.readInt();
        this.commentId = in.readInt();
        this.replyId = in.readInt();
        this.replyUserId = in.readLong();
        this.text = in.readString();
        this.createUserId = in.readLong();
        this.createAdminId = in.readLong();
        this.createTime = in.readInt();
    }

    public static final Parcelable.Creator<Reply> CREATOR = new Parcelable.Creator<Reply>() {
        @Override
        public Reply createFromParcel(Parcel source) {
            return new Reply(source);
        }

        @Override
        public Reply[] newArray(int size) {
            return new Reply[size];
        }
    };
}
