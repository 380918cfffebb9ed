/*
 * Records a reply to a comment on a post, with its arrival time and a checked flag inherited from
 * MReplyBase. It can be built from explicit ids, from a stored row, or from a
 * CommunityCommentMessagePush. toDB queues an UpdateCommentReplyModel on the DBOperateManager
 * singleton.
 */
package com.dordania.database.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.UpdateCommentReplyModel;
import com.dordania.proto.CommunityProtos;
import com.dordania.utils.TimeUtils;

public class MCommentReply extends MReplyBase {

    public int post_id = 0;
    public int comment_id = 0;
    public int reply_comment_id = 0;
    public int arrive_time = 0;
    
    public MCommentReply(int post_id, int comment_id, int reply_comment_id, boolean isChecked){
        this.post_id = post_id;
        this.comment_id = comment_id;
        this.reply_comment_id = reply_comment_id;
        // arrive_time is stamped from TimeUtils at construction rather than taken from the caller,
        // so it records when this object was made.
        this.arrive_time = TimeUtils.getCurrentTimeInSecond();
        this.isChecked = isChecked;
    }
    
    public MCommentReply(Cursor cursor){
        this.post_id = cursor.getInt(cursor.getColumnIndex("post_id"));
        this.comment_id = cursor.getInt(cursor.getColumnIndex("comment_id"));
        this.reply_comment_id = cursor.getInt(cursor.getColumnIndex("reply_comment_id"));
        this.arrive_time = cursor.getInt(cursor.getColumnIndex("arrive_time"));
        // Only a stored 1 counts as checked; toContentValues writes 1 or 0.
        this.isChecked = cursor.getInt(cursor.getColumnIndex("is_checked")) == 1 ? true : false;
    }
    
    public MCommentReply(CommunityProtos.CommunityCommentMessagePush commentMsg){
        this.post_id = commentMsg.getPostId();
        this.comment_id = commentMsg.getCommentId();
        this.reply_comment_id = commentMsg.getReplyCommentId();
        this.arrive_time = TimeUtils.getCurrentTimeInSecond();
        // A pushed message always starts unchecked and is stamped with the current time.
        this.isChecked = false;
    }
    
    @Override
    public void toDB() {
        UpdateCommentReplyModel replyOperate = new UpdateCommentReplyModel(this);
        DBOperateManager.getInstance().addOperator(replyOperate);
    }

    /**
     * Column names match those read by the cursor constructor.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("post_id", post_id);
        cv.put("comment_id", comment_id);
        cv.put("reply_comment_id", reply_comment_id);
        cv.put("arrive_time", arrive_time);
        cv.put("is_checked", isChecked ? 1 : 0);
        
        return cv;
    }

}
