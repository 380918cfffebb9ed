/*
 * Keeps one summary row per conversation: its id, its mode, and a preview of the latest message
 * with sender, sequence, time, state and type. Constructors fill it from an incoming proto
 * message, a stored row, a group or P2P chat message model, a DChatMsg, an official account or a
 * proto group. Each maps the message kind to an integer type and, for non-text kinds, replaces the
 * content with a localized label from string resources. toDConversation hands the data to the view
 * layer, and toDB queues an UpdateConversationModel on the DBOperateManager singleton.
 */
package com.dordania.database.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.dordania.R;
import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.UpdateConversationModel;
import com.dordania.models.DChatMsg;
import com.dordania.models.DConversation;
import com.dordania.proto.IMProtos;
import com.dordania.utils.StringUtils;

public class MConversation implements IModel {

    /**
     * Holds the peer user id for P2P, the group id for group chats and the official id for
     * official accounts, as set by the constructors.
     */
    public long conversationId = 0;

    public int msgMode = 0;

    public long fromUserId = 0;

    public long msgSeq = 0;

    public int msgTime = 0;

    public int msgState = 0;

    /**
     * 0 text, 1 voice, 2 user card, 3 image, 4 video, 5 group operation, 6 file, per the mappings
     * in the constructors.
     */
    public int msgType = 0;

    /**
     * Only the cursor constructor sets this, and neither toContentValues nor toDConversation
     * carries it.
     */
    public int newMsgCounter = 0;

    /**
     * Only the cursor constructor sets this; toDConversation copies it but neither values method
     * writes it.
     */
    public int top = 0;

    public String msgContent = "";

    public MConversation() {

    }

    /**
     * Builds a P2P preview from a single proto message, keyed by targetUserId, not by the
     * message's fromUserId.
     */
    public MConversation(long targetUserId, IMProtos.InstantMessage msg) {
        this.conversationId = targetUserId;
        this.msgMode = MsgState.MODE_P2P;

        this.fromUserId = msg.getFromUserId();
        this.msgSeq = msg.getMsgSeq();
        this.msgTime = msg.getMsgTime();
        this.msgState = 0;
        // Proto cases map to local types as TEXT 0, VOICE 1, USER 2, IMAGE 3, VIDEO 4, GROUP 5.
        // GROUP and any other case leave msgContent empty, and other cases also leave msgType 0.
        switch (msg.getMsgTypeCase()) {
            case TEXT: {
                this.msgContent = msg.getText().getContent();
                this.msgType = 0;
                break;
            }
            case VOICE: {
                this.msgContent = StringUtils.getString(R.string.voice);
                this.msgType = 1;
                break;
            }
            case IMAGE: {
                this.msgContent = StringUtils.getString(R.string.image);
                this.msgType = 3;
                break;
            }
            case USER: {
                this.msgContent = StringUtils.getString(R.string.user_card);
                this.msgType = 2;
                break;
            }
            case VIDEO: {
                this.msgContent = StringUtils.getString(R.string.video);
                this.msgType = 4;
                break;
            }
            case GROUP: {
                this.msgType = 5;
                break;
            }
            default:
                break;

        }
        this.msgState = 0;
    }

    /**
     * The cursor must be positioned on a row holding every column read here.
     */
    public MConversation(Cursor cursor) {
        this.conversationId = cursor.getLong(cursor.getColumnIndex("conversation_id"));
        this.msgMode = cursor.getInt(cursor.getColumnIndex("msg_mode"));
        this.fromUserId = cursor.getLong(cursor.getColumnIndex("from_user_id"));
        this.msgSeq = cursor.getLong(cursor.getColumnIndex("msg_seq"));
        this.msgTime = cursor.getInt(cursor.getColumnIndex("msg_time"));
        this.msgState = cursor.getInt(cursor.getColumnIndex("msg_state"));
        this.msgType = cursor.getInt(cursor.getColumnIndex("msg_type"));
        this.newMsgCounter = cursor.getInt(cursor.getColumnIndex("new_msg_counter"));
        this.msgContent = cursor.getString(cursor.getColumnIndex("msg_content"));
        this.top = cursor.getInt(cursor.getColumnIndex("top"));
    }

    /**
     * Group preview from a stored group chat message; conversationId is the group id and the state
     * is taken from the message.
     */
    public MConversation(MGroupChatMsg chatMsg) {
        this.conversationId = chatMsg.groupChatId;
        this.fromUserId = chatMsg.fromUserId;
        this.msgMode = MsgState.MODE_GROUP;
        this.msgSeq = chatMsg.msgSeq;
        this.msgTime = chatMsg.msgTime;
        this.msgState = chatMsg.msgState;
        this.msgType = chatMsg.msgType;
        // Type 0 keeps the real text; types 1 to 6 show a fixed label instead, e.g. msgType 3
        // gives the image string. Any other value leaves msgContent empty.
        switch (chatMsg.msgType) {
            case 0:
                this.msgContent = chatMsg.msgContent;
                break;
            case 1:
                this.msgContent = StringUtils.getString(R.string.voice);
                break;
            case 2:
                this.msgContent = StringUtils.getString(R.string.user_card);
                break;
            case 3:
                this.msgContent = StringUtils.getString(R.string.image);
                break;
            case 4:
                this.msgContent = StringUtils.getString(R.string.video);
                break;
            case 5:
                this.msgContent = StringUtils.getString(R.string.group_operate);
                break;
            case 6:
                this.msgContent = StringUtils.getString(R.string.file);
                break;
            default:
                break;
        }
    }

    /**
     * Only the id and mode are set; all message fields keep their defaults.
     */
    public MConversation(MOfficial official) {
        this.conversationId = official.officialId;
        this.msgMode = MsgState.MODE_OFFICIAL;
    }

    /**
     * P2P preview keyed by targetUserId, with the same type-to-label mapping as the group
     * constructor.
     */
    public MConversation(MP2PChatMsg chatMsg) {
        this.conversationId = chatMsg.targetUserId;
        this.fromUserId = chatMsg.fromUserId;
        this.msgMode = MsgState.MODE_P2P;
        this.msgSeq = chatMsg.msgSeq;
        this.msgTime = chatMsg.msgTime;
        this.msgState = chatMsg.msgState;
        this.msgType = chatMsg.msgType;
        switch (chatMsg.msgType) {
            case 0:
                this.msgContent = chatMsg.msgContent;
                break;
            case 1:
                this.msgContent = StringUtils.getString(R.string.voice);
                break;
            case 2:
                this.msgContent = StringUtils.getString(R.string.user_card);
                break;
            case 3:
                this.msgContent = StringUtils.getString(R.string.image);
                break;
            case 4:
                this.msgContent = StringUtils.getString(R.string.video);
                break;
            case 5:
                this.msgContent = StringUtils.getString(R.string.group_operate);
                break;
            case 6:
                this.msgContent = StringUtils.getString(R.string.file);
                break;
            default:
                break;
        }
    }

    /**
     * msgMode is copied from the message rather than fixed, so the mode follows whatever the
     * DChatMsg carries.
     */
    public MConversation(DChatMsg msg) {
        this.conversationId = msg.conversationId;
        this.fromUserId = msg.fromUserId;
        this.msgMode = msg.msgMode;
        this.msgSeq = msg.msgSeq;
        this.msgTime = msg.msgTime;
        this.msgState = msg.msgState;
        this.msgType = msg.msgType;
        switch (msg.msgType) {
            case 0:
                this.msgContent = msg.content;
                break;
            case 1:
                this.msgContent = StringUtils.getString(R.string.voice);
                break;
            case 2:
                this.msgContent = StringUtils.getString(R.string.user_card);
                break;
            case 3:
                this.msgContent = StringUtils.getString(R.string.image);
                break;
            case 4:
                this.msgContent = StringUtils.getString(R.string.video);
                break;
            case 5:
                this.msgContent = StringUtils.getString(R.string.group_operate);
                break;
            case 6:
                this.msgContent = StringUtils.getString(R.string.file);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a group preview; when the group has no latest message, only the id, mode and a zero
     * state are set.
     */
    public MConversation(IMProtos.GroupChat group) {
        this.conversationId = group.getGroupId();
        this.msgMode = MsgState.MODE_GROUP;
        if (group.hasLatestMsg()) {
            IMProtos.InstantMessage msg = group.getLatestMsg();
            this.fromUserId = msg.getFromUserId();
            this.msgSeq = msg.getMsgSeq();
            this.msgTime = msg.getMsgTime();
            // Uses the same proto mapping as the single-message constructor.
            switch (msg.getMsgTypeCase()) {
                case TEXT: {
                    this.msgContent = msg.getText().getContent();
                    this.msgType = 0;
                    break;
                }
                case VOICE: {
                    this.msgContent = StringUtils.getString(R.string.voice);
                    this.msgType = 1;
                    break;
                }
                case IMAGE: {
                    this.msgContent = StringUtils.getString(R.string.image);
                    this.msgType = 3;
                    break;
                }
                case USER: {
                    this.msgContent = StringUtils.getString(R.string.user_card);
                    this.msgType = 2;
                    break;
                }
                case VIDEO: {
                    this.msgContent = StringUtils.getString(R.string.video);
                    this.msgType = 4;
                    break;
                }
                case GROUP: {
                    this.msgType = 5;
                    break;
                }
                default:
                    break;
            }
        }
        // The state is reset to 0 whether or not a latest message was present.
        this.msgState = 0;
    }

    public DConversation toDConversation() {
        DConversation conversation = new DConversation();

        conversation.conversationId = this.conversationId;
        conversation.msgMode = this.msgMode;
        conversation.fromUserId = this.fromUserId;
        conversation.msgState = this.msgState;
        conversation.msgTime = this.msgTime;
        conversation.msgSeq = this.msgSeq;
        conversation.msgType = this.msgType;
        conversation.msgContent = this.msgContent;
        conversation.top = this.top;

        return conversation;
    }

    /**
     * Full set for inserting a row, including conversation_id and msg_mode.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("conversation_id", conversationId);
        cv.put("from_user_id", fromUserId);
        cv.put("msg_seq", msgSeq);
        cv.put("msg_time", msgTime);
        cv.put("msg_state", msgState);
        cv.put("msg_type", msgType);
        cv.put("msg_mode", msgMode);
        cv.put("msg_content", msgContent);

        return cv;
    }

    /**
     * Leaves out conversation_id and msg_mode, so an update changes only the latest-message
     * preview and never the row's identity or mode.
     */
    public ContentValues toContentValuesUpdate() {
        ContentValues cv = new ContentValues();
        cv.put("from_user_id", fromUserId);
        cv.put("msg_seq", msgSeq);
        cv.put("msg_time", msgTime);
        cv.put("msg_state", msgState);
        cv.put("msg_type", msgType);
        cv.put("msg_content", msgContent);

        return cv;
    }

    /**
     * Queues an UpdateConversationModel for this object on the shared DBOperateManager rather than
     * writing directly.
     */
    @Override
    public void toDB() {
        UpdateConversationModel insertOperate = new UpdateConversationModel(this);
        DBOperateManager.getInstance().addOperator(insertOperate);
    }

}
