/*
 * Loads conversation rows whose msg_mode column is 1, attaches group details to them, and hands
 * the list to a registered callback. execute first reads ConversationTable, turning each row into
 * a DConversation and sorting its id into a user or group list by mode. If any group ids were
 * collected, a second query over GroupChatTable fills a map keyed by group id, and each
 * conversation found in that map gets its groupChat set. Errors are printed and swallowed, so the
 * callback still fires with whatever was gathered.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MConversation;
import com.dordania.database.models.MGroupChat;
import com.dordania.database.models.MsgState;
import com.dordania.models.DConversation;
import com.dordania.utils.WZLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 群聊会话Query
 * 先获取群聊会话,再获取群.
 */
public class QueryGroupChatConversationList implements IQueryOperator {

    public IQueryCallback mCallback;
    /**
     * Never cleared, so a second execute on the same instance appends to the earlier results
     * instead of starting fresh.
     */
    private List<DConversation> mDatas = new ArrayList<>();

    @Override
    public void execute() {
        Cursor cursor = null;

        try {
            SQLiteDatabase db = DordaNiaApplication.getSelf().getSQLiteHelper().getReadableDatabase();
            StringBuilder sBuilder = new StringBuilder("SELECT * FROM ConversationTable WHERE msg_mode=?");
            List<Long> users = new ArrayList<>();
            List<Long> groups = new ArrayList<>();
            // The mode value is bound as an argument rather than written into the SQL text.
            cursor = db.rawQuery(sBuilder.toString(), new String[]{"1"});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MConversation mData = new MConversation(cursor);
                    mDatas.add(mData.toDConversation());
                    // Conversations are split by mode so that only group ids go into the
                    // GroupChatTable lookup.
                    if (mData.msgMode == MsgState.MODE_P2P) {
                        users.add(mData.conversationId);
                    } else if (mData.msgMode == MsgState.MODE_GROUP) {
                        groups.add(mData.conversationId);
                    }
                } while (cursor.moveToNext());
            }
            int groupCount = groups.size();
            // When no group conversation was found, the second query is skipped and no
            // conversation gets a groupChat.
            if (groupCount > 0) {
                // 获取群信息
                cursor = db.rawQuery("SELECT * FROM GroupChatTable WHERE group_id in (" + TextUtils.join(",", groups) + ")", null);
                HashMap<Long, MGroupChat> refGroupChatMap = new HashMap<>();
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        MGroupChat groupChat = new MGroupChat(cursor);
                        WZLog.d("query", "group name" + groupChat.groupName);
                        refGroupChatMap.put(groupChat.groupId, groupChat);
                    } while (cursor.moveToNext());
                }
                // Matching compares conversationId with groupId; a conversation with no matching
                // group row keeps its groupChat untouched.
                for (DConversation dConversation : mDatas) {
                    if (refGroupChatMap.get(dConversation.conversationId) != null) {
                        dConversation.groupChat = refGroupChatMap.get(dConversation.conversationId).toDGroupChat();
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Runs outside the try, after the cursor is closed, so a listener may receive a partial or
        // empty list when a query failed.
        if (mCallback != null) {
            mCallback.queryCallback(mDatas);
        }
    }

    /**
     * Generic callback; this class only uses it with DConversation, through setQueryListener.
     */
    public interface IQueryCallback<T> {
        void queryCallback(List<T> datas);
    }

    public void setQueryListener(IQueryCallback<DConversation> callback) {
        this.mCallback = callback;
    }

}
