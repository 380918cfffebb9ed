/*
 * Holds one group chat message and converts it between an IMProtos.InstantMessage from the
 * network, a database row, the DChatMsg view model and an MConversation summary. A message
 * received from the server is turned into a numeric msgType and flat fields; its voice bytes are
 * written to a file and only the path is kept. A locally created message gets a negative fake id
 * instead. The optional group and video payloads stay as protobuf objects and are stored as blobs.
 * Saving is queued on DBOperateManager, either as a full model update or as a fake-message update.
 */
package com.dordania.database.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.UpdateGroupChatFakeMsg;
import com.dordania.database.operates.UpdateGroupChatMsgModel;
import com.dordania.managers.FileSystemManager;
import com.dordania.models.DChatMsg;
import com.dordania.models.DGroupInfoMsg;
import com.dordania.proto.IMProtos;
import com.dordania.utils.TimeUtils;
import com.dordania.utils.WZLog;

public class MGroupChatMsg implements IModel {
	
	public long groupChatId = 0L;
	public int msgFakeId = 0;
	public long fromUserId = 0L;
	public long msgSeq = 0L;
	public int msgTime = 0;
	public int msgState = 0;
	/**
	 * Type codes set by the network constructor: 0 text, 1 voice, 2 user card, 3 image, 4 video, 5
	 * group, 6 file, 7 discover item.
	 */
	public int msgType = 0;
	public String msgContent = "";
	public String msgVoice = "";
	public int msgVoiceDuration = 0;
	public long msgCardId = 0L;
	public String msgImageUrl = "";
	public String msgImageLocalPath = "";
	public IMProtos.InstantMessage.Group msgGroup;
	public long msgDiscoverItemId;
	public IMProtos.InstantMessage.Video metaVideo;
	
	/**
	 * Lowest fake id handed out so far, shared by all instances and guarded by the synchronized
	 * nextFakeId.
	 */
	private static int sLastFakeId = 0;
	
	private static synchronized int nextFakeId(int time) {
		// Two messages in the same second still differ: at time 1700 the first call gives -1700,
		// and the next gives min(-1700, -1701) = -1701.
		sLastFakeId = Math.min(-time, sLastFakeId - 1);
		return sLastFakeId;
	}
	
	/**
	 * A locally created message gets a negative fake id taken from the current time, e.g. time
	 * 1700 gives msgSeq 1700 and msgFakeId -1700, or one below the last fake id given if that is
	 * lower, so it cannot clash with a positive id or another local message.
	 */
	public MGroupChatMsg() {
		msgTime = TimeUtils.getCurrentTimeInSecond();
		msgSeq = msgTime;
		msgFakeId = nextFakeId(msgTime);
	}
	
	public MGroupChatMsg(long groupChatId, IMProtos.InstantMessage msg) {
		this.groupChatId = groupChatId;
		fromUserId = msg.getFromUserId(); 
		msgSeq = msg.getMsgSeq(); 
		msgTime = msg.getMsgTime(); 
		// Messages built from the network start with state 0, and msgFakeId keeps its 0 default.
		msgState = 0;
		switch(msg.getMsgTypeCase()) {
		case TEXT:
			msgType = 0;
			msgContent = msg.getText().getContent();
			break;
		case VOICE:
			msgType = 1;
			byte[] voice = msg.getVoice().getData().toByteArray();
			// The voice bytes go to a file at once, and only the returned path is kept in
			// msgVoice.
			String voicePath = FileSystemManager.saveVoiceFile(voice);
			WZLog.d("MGroupChatMsg", "voice path = " + voicePath + " size = " + voice.length);
			msgVoice = voicePath;
			// Duration is optional in the message; when it is absent, msgVoiceDuration stays 0.
			if(msg.getVoice().hasDuration())
				msgVoiceDuration = msg.getVoice().getDuration();
			break;
		case IMAGE:
			msgType = 3;
			msgImageUrl = msg.getImage().getName();
			break;
		case USER:
			msgType = 2;
			msgCardId = msg.getUser().getUserId();
			break;
		case VIDEO:
			msgType = 4;
			metaVideo = msg.getVideo();
			break;
		case FILE:
			msgType = 6;
			// TODO 文件消息
			break;
		case GROUP:
			msgType = 5;
			msgGroup = msg.getGroup();
			break;
		case DISCOVER_ITEM:
			msgType = 7;
			msgDiscoverItemId = msg.getDiscoverItem().getItemId();
			break;
		// Any other payload case leaves msgType at 0 and sets no content.
		default:
			break;
		}
	}

	public MGroupChatMsg(Cursor cursor) {
		groupChatId = cursor.getLong(cursor.getColumnIndex("group_chat_id"));
		msgFakeId = cursor.getInt(cursor.getColumnIndex("msg_fake_id"));
		fromUserId = cursor.getLong(cursor.getColumnIndex("from_user_id"));
		msgSeq = cursor.getLong(cursor.getColumnIndex("msg_seq"));
		msgTime = cursor.getInt(cursor.getColumnIndex("msg_time"));
		msgState = cursor.getInt(cursor.getColumnIndex("msg_state"));
		msgType = cursor.getInt(cursor.getColumnIndex("msg_type"));
		msgContent = cursor.getString(cursor.getColumnIndex("msg_content"));
		msgVoice = cursor.getString(cursor.getColumnIndex("msg_voice"));
		msgVoiceDuration = cursor.getInt(cursor.getColumnIndex("msg_voice_duration"));
		msgCardId = cursor.getLong(cursor.getColumnIndex("msg_card_id"));
		msgImageUrl = cursor.getString(cursor.getColumnIndex("msg_image_url"));
		msgImageLocalPath= cursor.getString(cursor.getColumnIndex("msg_image_local_path"));
		// msg_group and meta_video may be null in the row. A null blob, or one that fails to
		// parse, leaves the field null, and the parse error is only printed.
		byte[] group = cursor.getBlob(cursor.getColumnIndex("msg_group"));
		if(null != group)
			try {
				msgGroup = IMProtos.InstantMessage.Group.parseFrom(group);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
		msgDiscoverItemId = cursor.getLong(cursor.getColumnIndex("discover_item_id"));
		byte[] metaVideoByte = cursor.getBlob(cursor.getColumnIndex("meta_video"));
		if(null != metaVideoByte) {
			try {
				metaVideo = IMProtos.InstantMessage.Video.parseFrom(metaVideoByte);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * msgGroup is not taken from chatMsg, so it stays null here, and toContentValues then leaves
	 * msg_group out.
	 */
	public MGroupChatMsg(DChatMsg chatMsg) {
		this.groupChatId = chatMsg.conversationId;
		this.msgFakeId = chatMsg.fakeId;
		this.fromUserId = chatMsg.fromUserId;
		this.msgSeq = chatMsg.msgSeq;
		this.msgState = chatMsg.msgState;
		this.msgType = chatMsg.msgType;
		this.msgTime = chatMsg.msgTime;
		this.msgContent = chatMsg.content;
		this.msgVoice = chatMsg.voicePath;
		this.msgVoiceDuration = chatMsg.voiceDuration;
		this.msgCardId = chatMsg.msgCardId;
		this.msgImageUrl = chatMsg.msgImageUrl;
		this.msgImageLocalPath = chatMsg.msgImageLocalPath;
		this.msgDiscoverItemId = chatMsg.msgDiscoverItemId;
		this.metaVideo = chatMsg.metaVideo;
	}

	public DChatMsg toDChatMsg() {
		DChatMsg dChatMsg = new DChatMsg();
		dChatMsg.conversationId = groupChatId;
		dChatMsg.fakeId = msgFakeId;
		dChatMsg.fromUserId = fromUserId;
		// The mode is fixed to MsgState.MODE_GROUP for every message this model produces.
		dChatMsg.msgMode = MsgState.MODE_GROUP;
		dChatMsg.msgSeq = msgSeq;
		dChatMsg.msgState = msgState;
		dChatMsg.msgType = msgType;
		dChatMsg.msgTime = msgTime;
		dChatMsg.content = msgContent;
		dChatMsg.voicePath = msgVoice;
		dChatMsg.voiceDuration = msgVoiceDuration;
		dChatMsg.msgCardId = msgCardId;
		dChatMsg.msgImageUrl = msgImageUrl;
		dChatMsg.msgImageLocalPath = msgImageLocalPath;
		// groupInfoMsg is built only when a group payload exists; otherwise it keeps DChatMsg's
		// own default.
		if(null != msgGroup)
			dChatMsg.groupInfoMsg = new DGroupInfoMsg(msgGroup);
		dChatMsg.msgDiscoverItemId = msgDiscoverItemId;
		dChatMsg.metaVideo = metaVideo;
		
		return dChatMsg;
	}
	
	/**
	 * Copies only the summary fields for a conversation entry; image, voice, card, group and video
	 * fields are not carried over.
	 */
	public MConversation toMConversation() {
		MConversation mConversation = new MConversation();
		mConversation.conversationId = this.groupChatId;
		mConversation.msgMode = MsgState.MODE_GROUP;
		mConversation.fromUserId = this.fromUserId;
		mConversation.msgSeq = this.msgSeq;
		mConversation.msgTime = this.msgTime;
		mConversation.msgState = this.msgState;
		mConversation.msgType = this.msgType;
		mConversation.msgContent = this.msgContent;
		return mConversation;
	}

	@Override
	public void toDB() {
		// The insert or update itself is done by UpdateGroupChatMsgModel when DBOperateManager
		// runs it.
		UpdateGroupChatMsgModel updateChatMsgModel = new UpdateGroupChatMsgModel(this);
        DBOperateManager.getInstance().addOperator(updateChatMsgModel);
	}
	
	/**
	 * Queues an UpdateGroupChatFakeMsg for this message instead of the general model update used
	 * by toDB.
	 */
	public void updateFakeMsg(){
		UpdateGroupChatFakeMsg updateFakeMsg = new UpdateGroupChatFakeMsg(this);
		DBOperateManager.getInstance().addOperator(updateFakeMsg);
	}

	@Override
	public ContentValues toContentValues() {
		final ContentValues sImpValue = new ContentValues();
		sImpValue.put("group_chat_id", groupChatId);
		sImpValue.put("msg_fake_id", msgFakeId);
		sImpValue.put("from_user_id", fromUserId);
		sImpValue.put("msg_seq", msgSeq);
		sImpValue.put("msg_time", msgTime);
		sImpValue.put("msg_state", msgState);
		sImpValue.put("msg_type", msgType);
		sImpValue.put("msg_content", msgContent);
		sImpValue.put("msg_voice", msgVoice);
		sImpValue.put("msg_voice_duration", msgVoiceDuration);
		sImpValue.put("msg_card_id", msgCardId);
		sImpValue.put("msg_image_url", msgImageUrl);
		sImpValue.put("msg_image_local_path", msgImageLocalPath);
		// Blob columns are added only when the payload exists, so a null payload leaves msg_group
		// or meta_video out of the values.
		if(null != msgGroup)
			sImpValue.put("msg_group", msgGroup.toByteArray());
		sImpValue.put("discover_item_id", msgDiscoverItemId);
		if(null != metaVideo) 
			sImpValue.put("meta_video", metaVideo.toByteArray());
		
		return sImpValue;
	}

}
