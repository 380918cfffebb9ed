/*
 * Holds one person-to-person chat message as a flat record and converts it between a database row,
 * the InstantMessage protobuf received from the network, and the DChatMsg and MConversation
 * objects. Rows are read by the Cursor constructor and written through toContentValues, while toDB
 * and updateFakeMsg pass the write to DBOperateManager as operator objects instead of writing
 * here. Messages built locally get a negative fake id from a static counter that all instances
 * share.
 */
package com.dordania.database.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.UpdateP2PChatFakeMsg;
import com.dordania.database.operates.UpdateP2PChatMsgModel;
import com.dordania.managers.FileSystemManager;
import com.dordania.models.DChatMsg;
import com.dordania.proto.IMProtos;
import com.dordania.utils.TimeUtils;
import com.dordania.utils.WZLog;

public class MP2PChatMsg implements IModel {

	/**
	 * The peer of the conversation; toDChatMsg and toMConversation copy it into conversationId.
	 */
	public long targetUserId = 0;
	/**
	 * Negative for messages built with the msgSeq constructor, because nextFakeId negates the
	 * creation time; other constructors copy it or leave 0.
	 */
	public int msgFakeId = 0;
	
	public long fromUserId = 0;
	public long msgSeq = 0;
	public int msgTime = 0;
	public int msgState = 0;
	
	/**
	 * Codes set by the protobuf constructor: 0 text, 1 voice, 2 user card, 3 image, 4 video, 7
	 * discover item; only the field matching the type is filled.
	 */
	public int msgType = 0;
	public String msgContent = "";
	public String msgVoice = "";
	public int msgVoiceDuration = 0;
	public long msgCardId = 0;
	public String msgImageUrl = "";
	public String msgImageLocalPath = "";
	public long msgDiscoverItemId = 0;
	/**
	 * Kept as the parsed protobuf and stored as its serialized bytes in the meta_video column.
	 */
	public IMProtos.InstantMessage.Video metaVideo = null;
	
	public MP2PChatMsg(Cursor c) {
		targetUserId = c.getLong(c.getColumnIndex("target_user_id"));
		msgFakeId = c.getInt(c.getColumnIndex("msg_fake_id"));
		fromUserId = c.getLong(c.getColumnIndex("from_user_id"));
		msgSeq = c.getLong(c.getColumnIndex("msg_seq"));
		msgTime = c.getInt(c.getColumnIndex("msg_time"));
		msgState = c.getInt(c.getColumnIndex("msg_state"));
		msgType = c.getInt(c.getColumnIndex("msg_type"));
		msgContent = c.getString(c.getColumnIndex("msg_content"));
		msgVoice = c.getString(c.getColumnIndex("msg_voice"));
		msgVoiceDuration = c.getInt(c.getColumnIndex("msg_voice_duration"));
		msgCardId = c.getLong(c.getColumnIndex("msg_card_id"));
		msgImageUrl = c.getString(c.getColumnIndex("msg_image_url"));
		msgImageLocalPath = c.getString(c.getColumnIndex("msg_image_local_path"));
		msgDiscoverItemId = c.getLong(c.getColumnIndex("discover_item_id"));
		// A null blob leaves metaVideo null; a blob that fails to parse is only logged, so it also
		// leaves metaVideo null and the rest of the row still loads.
		byte[] meta = c.getBlob(c.getColumnIndex("meta_video"));
		if(meta != null){
			try {
				this.metaVideo = IMProtos.InstantMessage.Video.parseFrom(meta);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
		}
	}
	
	public MP2PChatMsg(DChatMsg msg) {
		this.targetUserId = msg.conversationId;
		this.msgFakeId = msg.fakeId;
		this.fromUserId = msg.fromUserId;
		this.msgSeq = msg.msgSeq;
		this.msgState = msg.msgState;
		this.msgType = msg.msgType;
		this.msgTime = msg.msgTime;
		this.msgContent = msg.content;
		this.msgVoice = msg.voicePath;
		this.msgVoiceDuration = msg.voiceDuration;
		this.msgCardId = msg.msgCardId;
		this.msgImageUrl = msg.msgImageUrl;
		this.msgImageLocalPath = msg.msgImageLocalPath;
		this.msgDiscoverItemId = msg.msgDiscoverItemId;
		this.metaVideo = msg.metaVideo;
	}

	/**
	 * Last id handed out by nextFakeId, shared by every instance; it starts at 0 and only ever
	 * decreases.
	 */
	private static int lastFakeId = 0;

	/**
	 * Synchronized so two messages created at once cannot read the same lastFakeId. With
	 * lastFakeId 0 and time 1000 the result is -1000; a second call in the same second gets -1000
	 * >= -1000, so it returns -1001, and a call at time 1001 then returns -1002 because -1001 is
	 * not below -1001.
	 */
	private static synchronized int nextFakeId(int time) {
		int id = -time;
		if (id >= lastFakeId) {
			id = lastFakeId - 1;
		}
		lastFakeId = id;
		return id;
	}

	/**
	 * Creates a local message; the fake id is the negated creation time, moved lower when that
	 * value was already handed out.
	 */
	public MP2PChatMsg(long msgSeq) {
		super();
		this.msgTime = TimeUtils.getCurrentTimeInSecond();
		this.msgSeq = msgSeq;
		this.msgFakeId = nextFakeId(this.msgTime);
	}

	/**
	 * Fills only the payload field that matches the message's type case; targetUserId comes from
	 * the caller, not the message, and msgState starts at 0.
	 */
	public MP2PChatMsg(long targetUserId, IMProtos.InstantMessage msg) {
		super();
		this.targetUserId = targetUserId;
		this.fromUserId = msg.getFromUserId();
		this.msgSeq = msg.getMsgSeq();
		this.msgTime = msg.getMsgTime();
		this.msgState = 0;
		
		switch (msg.getMsgTypeCase()) {
		case TEXT:
			this.msgType = 0;
			this.msgContent = msg.getText().getContent();
			break;
		case VOICE:
			this.msgType = 1;
			byte[] voice = msg.getVoice().getData().toByteArray();
			// The voice bytes are written to a file during construction, and only the returned
			// path is kept in msgVoice.
			String voicePath = FileSystemManager.saveVoiceFile(voice); 
			WZLog.d("MP2PChatMsg", "voice path = " + voicePath + " size = " + voice.length);
			this.msgVoice = voicePath;
			this.msgVoiceDuration = msg.getVoice().getDuration();
			break;
		case IMAGE:
			this.msgType = 3;
			// The image name from the message is stored in msgImageUrl; msgImageLocalPath stays
			// empty.
			this.msgImageUrl = msg.getImage().getName();
			break;
		case USER:
			this.msgType = 2;
			this.msgCardId = msg.getUser().getUserId();
			break;
		case VIDEO:
			this.msgType = 4;
			this.metaVideo = msg.getVideo();
			break;
		case DISCOVER_ITEM:
			this.msgType = 7;
			this.msgDiscoverItemId = msg.getDiscoverItem().getItemId();
			break;
		// Any other type case leaves msgType at 0 and msgContent empty, so the result reads as an
		// empty text message.
		default:
			break;
		}
	}
	
	public DChatMsg toDChatMsg() {
		DChatMsg msg = new DChatMsg();
		msg.conversationId = this.targetUserId;
		msg.fakeId = this.msgFakeId;
		msg.fromUserId = this.fromUserId;
		// The mode is always P2P here because this model only ever describes person-to-person
		// messages.
		msg.msgMode = MsgState.MODE_P2P;
		msg.msgSeq = this.msgSeq;
		msg.msgState = this.msgState;
		msg.msgType = this.msgType;
		msg.msgTime = this.msgTime;
		msg.content = this.msgContent;
		msg.voicePath = this.msgVoice;
		msg.voiceDuration = this.msgVoiceDuration;
		msg.msgCardId = this.msgCardId;
		msg.msgImageUrl = this.msgImageUrl;
		msg.msgImageLocalPath = this.msgImageLocalPath;
		msg.msgDiscoverItemId = this.msgDiscoverItemId;
		msg.metaVideo = this.metaVideo;
		return msg;
	}

	/**
	 * Copies only the fields a conversation entry needs; voice, image, card, discover and video
	 * data are dropped.
	 */
	public MConversation toMConversation() {
		MConversation conversation = new MConversation();
		conversation.conversationId = this.targetUserId;
		conversation.msgMode = MsgState.MODE_P2P;
		conversation.fromUserId = this.fromUserId;
		conversation.msgSeq = this.msgSeq;
		conversation.msgTime = this.msgTime;
		conversation.msgState = this.msgState;
		conversation.msgType = this.msgType;
		conversation.msgContent = this.msgContent;
		return conversation;
	}
	
	@Override
	public void toDB() {
		UpdateP2PChatMsgModel update = new UpdateP2PChatMsgModel(this);
		DBOperateManager.getInstance().addOperator(update);
	}
	
	/**
	 * Queues a different operator from toDB on the same manager, built from this message.
	 */
	public void updateFakeMsg(){
		UpdateP2PChatFakeMsg update = new UpdateP2PChatFakeMsg(this);
		DBOperateManager.getInstance().addOperator(update);
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues p2pChat = new ContentValues();
		p2pChat.put("target_user_id", this.targetUserId);
		p2pChat.put("msg_fake_id", this.msgFakeId);
		p2pChat.put("from_user_id", this.fromUserId);
		p2pChat.put("msg_seq", this.msgSeq);
		p2pChat.put("msg_time", this.msgTime);
		p2pChat.put("msg_state", this.msgState);
		p2pChat.put("msg_type", this.msgType);
		p2pChat.put("msg_content", this.msgContent);
		p2pChat.put("msg_voice", this.msgVoice);
		p2pChat.put("msg_voice_duration", this.msgVoiceDuration);
		p2pChat.put("msg_card_id", this.msgCardId);
		p2pChat.put("msg_image_url", this.msgImageUrl);
		p2pChat.put("msg_image_local_path", this.msgImageLocalPath);
		p2pChat.put("discover_item_id", this.msgDiscoverItemId);
		
		// With no video the meta_video key is left out of the values rather than written as null.
		if (this.metaVideo != null) {
			p2pChat.put("meta_video", this.metaVideo.toByteArray());
		}
		
		return p2pChat;
	}
	
}
