package com.dordania.database.realmmodels;

import com.dordania.proto.CommunityV2Protos;
import com.dordania.utils.TimeUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Stored community push message. The key joins post, comment, reply and push type, so the same
 * event pushed twice takes the place of the first row.
 */
public class CommunityMsgPush extends RealmObject {

	@PrimaryKey
	private String msgKey;
	
	public int postId;
	
	public int commentId;
	
	public int replayId;
	
	public int pushType;
	
	public String alert;
	
	public int createTime;
	
	public long postCreateUserId;
	
	public long postHelpfulUserId;
	
	public long commentCreateUserId;
	
	public long commentHelpfulUserId;
	
	public long commentAdoptUserId;
	
	public long replyCreateUserId;
	
	public CommunityMsgPush() {
		
	}

	private CommunityMsgPush(int postId, int commentId, int replayId, int pushType, String alert,long postCreateUserId,long postHelpfulUserId,
			long commentCreateUserId,long commentHelpfulUserId,long commentAdoptUserId,long replyCreateUserId) {
		this.postId = postId;
		this.commentId = commentId;
		this.replayId = replayId;
		this.pushType = pushType;
		this.alert = alert;
		this.postCreateUserId = postCreateUserId;
		this.postHelpfulUserId = postHelpfulUserId;
		this.commentCreateUserId = commentCreateUserId;
		this.commentHelpfulUserId = commentHelpfulUserId;
		this.commentAdoptUserId = commentAdoptUserId;
		this.replyCreateUserId = replyCreateUserId;
		// For example post 12, comment 0, reply 3 and type 2 give the key "12_0_3_2".
		this.msgKey = postId+"_"+commentId+"_"+replayId+"_"+pushType;
		// The creation time is the local clock in seconds when the push is turned into a row, not
		// a time taken from the message.
		this.createTime = TimeUtils.getCurrentTimeInSecond();
	}
	
	public static CommunityMsgPush generateMsg(CommunityV2Protos.CommunityMessagePush msg){
		// Copies every field from the protobuf message. The push type is stored as its enum number
		// because Realm cannot hold the enum itself.
		return new CommunityMsgPush(msg.getPostId(),msg.getCommentId(),msg.getReplyId(),msg.getPushType().getNumber(), msg.getAlert(),msg.getPostCreateUserId(),msg.getPostHelpfulUserId(),
				msg.getCommentCreateUserId(),msg.getCommentHelpfulUserId(),msg.getCommentAdoptUserId(),msg.getReplyCreateUserId());
	}
	
	/**
	 * Turns the stored number back into the enum. A number the enum does not know comes back as
	 * null and is not thrown.
	 */
	public CommunityV2Protos.CommunityMessagePush.Type getMsgType(){
		return CommunityV2Protos.CommunityMessagePush.Type.valueOf(pushType);
	}

	@Override
	public String toString() {
		return "CommunityMsgPush{" +
				"msgKey='" + msgKey + '\'' +
				", postId=" + postId +
				", commentId=" + commentId +
				", replayId=" + replayId +
				", pushType=" + pushType +
				", alert='" + alert + '\'' +
				", createTime=" + createTime +
				", postCreateUserId=" + postCreateUserId +
				", postHelpfulUserId=" + postHelpfulUserId +
				", commentCreateUserId=" + commentCreateUserId +
				", commentHelpfulUserId=" + commentHelpfulUserId +
				", commentAdoptUserId=" + commentAdoptUserId +
				", replyCreateUserId=" + replyCreateUserId +
				'}';
	}
}
