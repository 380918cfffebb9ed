/*
 * Turns a protobuf CommunityMessagePush into a Realm record through generateMsg, which copies the
 * post, comment and reply ids, the push type's number, the alert text and six user ids. The
 * private constructor derives the primary key from the post, comment and reply ids plus the push
 * type, and stamps the local creation time. getMsgType turns the stored number back into the
 * protobuf enum. The public no-arg constructor leaves every field at its default, including a null
 * key.
 */
package com.dordania.database.realmmodels;

import com.dordania.proto.CommunityV2Protos;
import com.dordania.utils.TimeUtils;

import io.realm.CommunityMsgPushRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CommunityMsgPush extends RealmObject implements CommunityMsgPushRealmProxyInterface {

	/**
	 * Set only by the private constructor, as postId_commentId_replayId_pushType. Two pushes that
	 * agree on all four values therefore get the same key.
	 */
	@PrimaryKey
	private String msgKey;
	
	public int postId;
	
	public int commentId;
	
	/**
	 * Filled from the message's reply id by generateMsg.
	 */
	public int replayId;
	
	/**
	 * Stores the enum's wire number rather than the enum, and getMsgType converts it back.
	 */
	public int pushType;
	
	public String alert;
	
	/**
	 * Seconds from TimeUtils at the moment the object is built, not a time carried in the message.
	 */
	public int createTime;
	
	public long postCreateUserId;
	
	public long postHelpfulUserId;
	
	public long commentCreateUserId;
	
	public long commentHelpfulUserId;
	
	public long commentAdoptUserId;
	
	public long replyCreateUserId;
	
	/**
	 * Leaves msgKey null and createTime 0, so an object built this way has no key until
	 * realmSet$msgKey is called.
	 */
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
		// For postId 12, commentId 0, replayId 0 and pushType 3, the key is "12_0_0_3". Ids that
		// are absent still show up as 0 in their slot.
		this.msgKey = postId+"_"+commentId+"_"+replayId+"_"+pushType;
		this.createTime = TimeUtils.getCurrentTimeInSecond();
	}
	
	/**
	 * Copies every field of the message one for one, except that getPushType().getNumber() reduces
	 * the enum to an int.
	 */
	public static CommunityMsgPush generateMsg(CommunityV2Protos.CommunityMessagePush msg){
		return new CommunityMsgPush(msg.getPostId(),msg.getCommentId(),msg.getReplyId(),msg.getPushType().getNumber(), msg.getAlert(),msg.getPostCreateUserId(),msg.getPostHelpfulUserId(),
				msg.getCommentCreateUserId(),msg.getCommentHelpfulUserId(),msg.getCommentAdoptUserId(),msg.getReplyCreateUserId());
	}
	
	/**
	 * Relies on the protobuf enum's valueOf(int), which gives null for a number the enum does not
	 * define, such as one stored by a newer message type.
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

	// Accessors as Realm's bytecode transformer leaves them; callers use this form.
	public int realmGet$pushType() { return pushType; }
	public void realmSet$pushType(int value) { this.pushType = value; }
	public int realmGet$postId() { return postId; }
	public void realmSet$postId(int value) { this.postId = value; }
	public int realmGet$commentId() { return commentId; }
	public void realmSet$commentId(int value) { this.commentId = value; }
	public int realmGet$replayId() { return replayId; }
	public void realmSet$replayId(int value) { this.replayId = value; }
	public long realmGet$replyCreateUserId() { return replyCreateUserId; }
	public void realmSet$replyCreateUserId(long value) { this.replyCreateUserId = value; }
	public long realmGet$postHelpfulUserId() { return postHelpfulUserId; }
	public void realmSet$postHelpfulUserId(long value) { this.postHelpfulUserId = value; }
	public long realmGet$commentHelpfulUserId() { return commentHelpfulUserId; }
	public void realmSet$commentHelpfulUserId(long value) { this.commentHelpfulUserId = value; }
	public long realmGet$commentCreateUserId() { return commentCreateUserId; }
	public void realmSet$commentCreateUserId(long value) { this.commentCreateUserId = value; }
	public long realmGet$commentAdoptUserId() { return commentAdoptUserId; }
	public void realmSet$commentAdoptUserId(long value) { this.commentAdoptUserId = value; }
	public int realmGet$createTime() { return createTime; }
	public void realmSet$createTime(int value) { this.createTime = value; }
	public String realmGet$msgKey() { return msgKey; }
	public void realmSet$msgKey(String value) { this.msgKey = value; }
	public long realmGet$postCreateUserId() { return postCreateUserId; }
	public void realmSet$postCreateUserId(long value) { this.postCreateUserId = value; }
	public String realmGet$alert() { return alert; }
	public void realmSet$alert(String value) { this.alert = value; }
}
