/*
 * Records that a reply arrived on a community post, by post and comment id, with the local arrival
 * time and a read flag inherited from MReplyBase. It is built locally, from a push message or from
 * a row, and written through an UpdatePostReplyModel operator.
 */
package com.dordania.database.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.UpdatePostReplyModel;
import com.dordania.proto.CommunityProtos;
import com.dordania.utils.TimeUtils;

public class MPostReply extends MReplyBase {

	public int post_id = 0;
	public int comment_id = 0;
	public int arrive_time = 0;
	
	public MPostReply(int post_id, int comment_id) {
		super();
		this.post_id = post_id;
		this.comment_id = comment_id;
		// Arrival time is the device clock when the object is built, in seconds, not a time from
		// the server.
		this.arrive_time = TimeUtils.getCurrentTimeInSecond();
		this.isChecked = false;
	}
	
	public MPostReply(Cursor c) {
		post_id = c.getInt(c.getColumnIndex("post_id"));
		comment_id = c.getInt(c.getColumnIndex("comment_id"));
		arrive_time = c.getInt(c.getColumnIndex("arrive_time"));
		// Stored as 1 or 0; any value other than 1 reads back as unchecked.
		isChecked = (c.getInt(c.getColumnIndex("is_checked")) == 1);
	}
	
	public MPostReply(CommunityProtos.CommunityPostMessagePush postMsg) {
		post_id = postMsg.getPostId();
		comment_id = postMsg.getCommentId();
		// The push carries no time that is used here, so the arrival time is taken when the push
		// is converted.
		arrive_time = TimeUtils.getCurrentTimeInSecond();
		this.isChecked = false;
	}

	@Override
	public void toDB() {
		UpdatePostReplyModel update = new UpdatePostReplyModel(this);
		DBOperateManager.getInstance().addOperator(update);
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("post_id", post_id);
		cv.put("comment_id", comment_id);
		cv.put("arrive_time", arrive_time);
		cv.put("is_checked", (isChecked ? 1 : 0));
		
		return cv;
	}
}
