/*
 * Holds one comment on a post, built from a community comment message or rebuilt from a Parcel.
 * The Parcel reader and writer use the same field order, and isLike travels as an int rather than
 * a boolean.
 */
package com.dordania.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.CommunityProtos;

public class DPostComment implements Parcelable {
	public int postId = 0;
	public int commentId = 0;

	public int replyCommentId = 0;
	public String content = "content";
	public long createUserId = 0;
	public int createTime = 0;

	public int likeCount = 0;

	public boolean isLike = false;

	public DPostComment () {

	}

    public DPostComment(CommunityProtos.Comment commentProto) {
        this.postId = commentProto.getPostId();
        this.commentId = commentProto.getCommentId();
        // The proto field is optional; checking for its presence keeps an absent value from being
        // read as the proto default.
        if (commentProto.hasReplyCommentId()) {
            this.replyCommentId = commentProto.getReplyCommentId();
        } else {
            this.replyCommentId = -1; // 表示没有回复楼

        }
        this.likeCount = commentProto.getLikeCount();
        this.isLike = commentProto.getIsLike();
        this.content = commentProto.getContent();
        this.createUserId = commentProto.getCreateUserId();
        this.createTime = commentProto.getCreateTime();
    }

    public static Parcelable.Creator<DPostComment> CREATOR = new Parcelable.Creator<DPostComment>() {
		
		@Override
		public DPostComment[] newArray(int size) {
			// Returns an array of the requested size.
			return new DPostComment[size];
		}
		
		@Override
		public DPostComment createFromParcel(Parcel source) {
			// Reads back in writeToParcel order: three ints, the content string, the long user id,
			// then three more ints.
			DPostComment dPostComment = new DPostComment();
			dPostComment.postId = source.readInt();
			dPostComment.commentId = source.readInt();
			dPostComment.replyCommentId = source.readInt();
			dPostComment.content = source.readString();
			dPostComment.createUserId = source.readLong();
			dPostComment.createTime =  source.readInt();
			dPostComment.likeCount = source.readInt();
			// isLike is written as 0 for true, 1 for false
			dPostComment.isLike = source.readInt() == 0;
			return dPostComment;
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(postId);
		dest.writeInt(commentId);
		dest.writeInt(replyCommentId);
		dest.writeString(content);
		dest.writeLong(createUserId);
		dest.writeInt(createTime);
		dest.writeInt(likeCount);
		dest.writeInt(isLike?0:1);
	}
}
