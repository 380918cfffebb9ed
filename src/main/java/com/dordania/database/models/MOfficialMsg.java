/*
 * Models one message exchanged with an official account and converts it between the server's
 * protobuf form, a Cursor row, ContentValues, the shared DChatMsg model and an MConversation
 * summary. Incoming protobuf messages are sorted by payload into an int msgType and type-specific
 * fields, and voice data is written to a file so only its path is kept. Locally created messages
 * get a negative fake id from a synchronized static counter, while messages built from protobuf
 * keep fake id 0. Saving goes through operator objects handed to DBOperateManager.
 */
package com.dordania.database.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.UpdateOfficialFakeMsg;
import com.dordania.database.operates.UpdateOfficialMsgModel;
import com.dordania.managers.FileSystemManager;
import com.dordania.models.DChatMsg;
import com.dordania.proto.OfficialProtos;
import com.dordania.utils.MessageParser;
import com.dordania.utils.TimeUtils;

public class MOfficialMsg implements IModel {

    public long officialId = 0;
    public int msgFakeId = 0;
    public boolean isFromUser = false;
    public long msgSeq = 0;
    public int msgTime = 0;
    public int msgState = 0;
    public int msgType = 0;
    public String msgContent = "";
    public String msgVoice = "";
    public int msgVoiceDuration = 0;
    public long msgCardId = 0;
    public String msgImageUrl = "";
    public String msgImageLocalPath = "";
    public long discoverItemId = 0;
    public long communityPostId = 0;
    /**
     * Stays null unless the message carries a video or a stored meta_video blob parses;
     * toContentValues leaves the column out when it is null.
     */
    public OfficialProtos.OfficialMessage.Video metaVideo;

    public MOfficialMsg(long targetUserId, OfficialProtos.OfficialMessage msg) {
        officialId = targetUserId;
        isFromUser = msg.getIsFromUser();
        msgSeq = msg.getMsgSeq();
        msgTime = msg.getMsgTime();
        // Messages built from the server start in state 0 and keep msgFakeId 0.
        msgState = 0;
        // Each payload case sets a fixed msgType code: text 0, voice 1, user card 2, image 3,
        // video 4, file 6, discover item 7, community post 8; no case here yields 5.
        switch (msg.getMsgTypeCase()) {
            case TEXT:
                msgType = 0;
                msgContent = msg.getText().getContent();
                break;
            case VOICE:
                msgType = 1;
                byte[] voice = msg.getVoice().getData().toByteArray();
                // The audio bytes are written to disk inside the constructor and only the returned
                // path is kept, so building this model has a file-system side effect.
                String voicePath = FileSystemManager.saveVoiceFile(voice);
                msgVoice = voicePath;
                if (msg.getVoice().hasDuration()) {
                    msgVoiceDuration = msg.getVoice().getDuration();
                }
                break;
            case USER:
                msgType = 2;
                msgCardId = msg.getUser().getUserId();
                break;
            case IMAGE:
                msgType = 3;
                msgImageUrl = msg.getImage().getName();
                break;
            case VIDEO:
                msgType = 4;
                metaVideo = msg.getVideo();
                break;
            case FILE:
                // Only the type is recorded; no file details are copied from the message.
                msgType = 6;
                break;
            case DISCOVER_ITEM:
                msgType = 7;
                discoverItemId = msg.getDiscoverItem().getItemId();
                break;
            case COMMUNITY_POST:
                msgType = 8;
                msgContent = msg.getCommunityPost().getText();
                communityPostId = msg.getCommunityPost().getPostId();
                break;
            // An unknown or unset payload leaves msgType 0 with empty content, so it reads like an
            // empty text message.
            default:
                break;
        }
    }

    /**
     * Last fake id handed out; it only ever decreases, and it starts again at 0 whenever the class
     * is loaded anew.
     */
    private static int lastFakeId = 0;

    private static synchronized int nextFakeId(int time) {
        // Takes the lower of the negated time and one below the last id, so ids are negative and
        // strictly decreasing: at time 1000 starting from 0 it gives -1000, a second call in that
        // second gives -1001, and a call at 1005 gives -1005.
        lastFakeId = Math.min(-time, lastFakeId - 1);
        return lastFakeId;
    }

    public MOfficialMsg() {
        msgTime = TimeUtils.getCurrentTimeInSecond();
        // A local message has no server sequence yet, so its creation time in seconds is used as
        // msgSeq.
        msgSeq = msgTime;
        msgFakeId = nextFakeId(msgTime);
    }

    public MOfficialMsg(DChatMsg chatMsg) {
        officialId = chatMsg.conversationId;
        msgFakeId = chatMsg.fakeId;
        // fromUserId 0 is read as sent by the user, and toDChatMsg writes it back the same way, so
        // the flag survives the round trip.
        isFromUser = chatMsg.fromUserId == 0;
        msgSeq = chatMsg.msgSeq;
        msgState = chatMsg.msgState;
        msgType = chatMsg.msgType;
        msgTime = chatMsg.msgTime;
        msgContent = chatMsg.content;
        msgVoice = chatMsg.voicePath;
        msgVoiceDuration = chatMsg.voiceDuration;
        msgCardId = chatMsg.msgCardId;
        msgImageUrl = chatMsg.msgImageUrl;
        msgImageLocalPath = chatMsg.msgImageLocalPath;
        discoverItemId = chatMsg.msgDiscoverItemId;
        communityPostId = chatMsg.communityPostId;
        // The DChatMsg video form is converted into the OfficialProtos video type that this field
        // holds.
        metaVideo = MessageParser.parserIMProtoVideo(chatMsg.metaVideo);
    }

    public MOfficialMsg(Cursor cursor) {
        officialId = cursor.getLong(cursor.getColumnIndex("official_id"));
        msgFakeId = cursor.getInt(cursor.getColumnIndex("msg_fake_id"));
        // stored as 0 when the message came from the user
        int flag = cursor.getInt(cursor.getColumnIndex("is_from_user"));
        isFromUser = flag == 0;
        msgSeq = cursor.getLong(cursor.getColumnIndex("msg_seq"));
        msgTime = cursor.getInt(cursor.getColumnIndex("msg_time"));
        msgState = cursor.getInt(cursor.getColumnIndex("msg_state"));
        msgType = cursor.getInt(cursor.getColumnIndex("msg_type"));
        msgContent = cursor.getString(cursor.getColumnIndex("msg_content"));
        msgVoice = cursor.getString(cursor.getColumnIndex("msg_voice"));
        msgVoiceDuration = cursor.getInt(cursor.getColumnIndex("msg_voice_duration"));
        msgCardId = cursor.getLong(cursor.getColumnIndex("msg_card_id"));
        msgImageUrl = cursor.getString(cursor.getColumnIndex("msg_image_url"));
        msgImageLocalPath = cursor.getString(cursor.getColumnIndex("msg_image_local_path"));
        discoverItemId = cursor.getLong(cursor.getColumnIndex("discover_item_id"));
        communityPostId = cursor.getLong(cursor.getColumnIndex("community_post_id"));

        // A null blob leaves metaVideo null, and a blob that fails to parse is only logged and
        // also leaves it null, so a bad row still loads.
        byte[] data = cursor.getBlob(cursor.getColumnIndex("meta_video"));
        if (data != null) {
            try {
                metaVideo = OfficialProtos.OfficialMessage.Video.parseFrom(data);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    }

    public DChatMsg toDChatMsg() {
        DChatMsg chatMsg = new DChatMsg();
        chatMsg.conversationId = officialId;
        chatMsg.fakeId = msgFakeId;
        chatMsg.fromUserId = isFromUser ? 0 : 1;
        chatMsg.msgMode = MsgState.MODE_OFFICIAL;
        chatMsg.msgSeq = msgSeq;
        chatMsg.msgState = msgState;
        chatMsg.msgType = msgType;
        chatMsg.msgTime = msgTime;
        chatMsg.content = msgContent;
        chatMsg.voicePath = msgVoice;
        chatMsg.voiceDuration = msgVoiceDuration;
        chatMsg.msgCardId = msgCardId;
        chatMsg.msgImageUrl = msgImageUrl;
        chatMsg.msgImageLocalPath = msgImageLocalPath;
        chatMsg.msgDiscoverItemId = discoverItemId;
        chatMsg.communityPostId = communityPostId;
        chatMsg.metaVideo = MessageParser.parserOfficialProtoVideo(metaVideo);
        return chatMsg;
    }

    /**
     * Copies only the fields a conversation summary needs; media, card and video fields are not
     * carried over.
     */
    public MConversation toMConversation() {
        MConversation conversation = new MConversation();
        conversation.conversationId = officialId;
        conversation.msgMode = MsgState.MODE_OFFICIAL;
        conversation.fromUserId = isFromUser ? 0 : 1;
        conversation.msgSeq = msgSeq;
        conversation.msgTime = msgTime;
        conversation.msgState = msgState;
        conversation.msgType = msgType;
        conversation.msgContent = msgContent;
        return conversation;
    }

    @Override
    public void toDB() {
        UpdateOfficialMsgModel update = new UpdateOfficialMsgModel(this);
        DBOperateManager.getInstance().addOperator(update);
    }

    public void updateFakeMsg() {
        UpdateOfficialFakeMsg update = new UpdateOfficialFakeMsg(this);
        DBOperateManager.getInstance().addOperator(update);
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues con = new ContentValues();
        con.put("official_id", officialId);
        con.put("msg_fake_id", msgFakeId);
        con.put("is_from_user", isFromUser ? 0 : 1);
        con.put("msg_seq", msgSeq);
        con.put("msg_time", msgTime);
        con.put("msg_state", msgState);
        con.put("msg_type", msgType);
        con.put("msg_content", msgContent);
        con.put("msg_voice", msgVoice);
        con.put("msg_voice_duration", msgVoiceDuration);
        con.put("msg_card_id", msgCardId);
        con.put("msg_image_url", msgImageUrl);
        con.put("msg_image_local_path", msgImageLocalPath);
        con.put("discover_item_id", discoverItemId);
        con.put("community_post_id", communityPostId);
        // When there is no video, the key is left out rather than written as null.
        if (metaVideo != null) {
            con.put("meta_video", metaVideo.toByteArray());
        }
        return con;
    }
}
