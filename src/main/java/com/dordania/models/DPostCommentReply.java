/*
 * Records a notification that someone replied to a comment on a post, built from a push message, a
 * stored database row or a Parcel. It adds the replied-to comment id to the post id, comment id,
 * arrival time and checked flag it inherits. Equality and hash use only the three ids, so two
 * records of the same reply match whatever their arrival time or checked state.
 */
package com.dordania.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.database.models.MCommentReply;
import com.dordania.proto.CommunityProtos;
import com.dordania.utils.TimeUtils;

public class DPostCommentReply extends DPushReplyBase{

	public int reply_comment_id = 0;

	/**
	 * Field order here matches writeToParcel; the one-element boolean array holds isChecked.
	 */
	protected DPostCommentReply(Parcel in) {
		post_id = in.readInt();
		comment_id = in.readInt();
		reply_comment_id = in.readInt();
		arrive_time = in.readInt();
		boolean[] booleans = new boolean[1];
		in.readBooleanArray(booleans);
		isChecked = booleans[0];
	}

	public static final Parcelable.Creator<DPostCommentReply> CREATOR = new Parcelable.Creator<DPostCommentReply>() {
		@Override
		public DPostCommentReply createFromParcel(Parcel in) {
			return new DPostCommentReply(in);
		}

		@Override
		public DPostCommentReply[] newArray(int size) {
			return new DPostCommentReply[size];
		}
	};

	public DPostCommentReply(MCommentReply mCommentReply) {
		post_id = mCommentReply.post_id;
		comment_id = mCommentReply.comment_id;
		reply_comment_id = mCommentReply.reply_comment_id;
		arrive_time = mCommentReply.arrive_time;
		isChecked = mCommentReply.isChecked;
	}
	
	public DPostCommentReply(CommunityProtos.CommunityCommentMessagePush commentPush) {
		post_id = commentPush.getPostId();
		comment_id = commentPush.getCommentId();
		reply_comment_id = commentPush.getReplyCommentId();
		// Arrival is stamped with the local time in seconds at construction, and the reply starts
		// unchecked.
		arrive_time = TimeUtils.getCurrentTimeInSecond();
		isChecked = false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(post_id);
		parcel.writeInt(comment_id);
		parcel.writeInt(reply_comment_id);
		parcel.writeInt(arrive_time);
		parcel.writeBooleanArray(new boolean[]{isChecked});
	}
	
	@Override
	public boolean equals(Object another) {
		DPostCommentReply anotherComment = (DPostCommentReply) another;
		return reply_comment_id == anotherComment.reply_comment_id &&
				comment_id == anotherComment.comment_id &&
				post_id == anotherComment.post_id;
	}
	
	@Override
	public int hashCode() {
		// Joins the ids with underscores, so reply 5, comment 7 and post 9 give "5_7_9", and
		// objects that are equal hash alike.
		return (reply_comment_id + "_" + comment_id + "_" + post_id).hashCode();
	}
}
