/*
 * Loads up to 30 one-to-one chat messages for a target user, newest first, with an optional cutoff
 * time, and attaches user details to contact-card messages. The constructor prepares the selection
 * on target_user_id and its bound arguments. execute reads P2PChatMsgTable, converts the rows to
 * DChatMsg, and collects card ids from msgType 2 messages. Those ids are resolved with a single
 * UserTable query, and msgCard is set on each match. Exceptions are printed and swallowed, and a
 * set callback is handed whatever list was assembled.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MP2PChatMsg;
import com.dordania.database.models.MUser;
import com.dordania.database.tables.P2PChatMsgTable;
import com.dordania.models.DChatMsg;
import com.dordania.utils.WZLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QueryP2PMessageList implements IQueryOperator {

    private StringBuilder select = new StringBuilder();
    /**
     * Never cleared, so calling execute twice on one instance appends a second page after the
     * first.
     */
    private List<DChatMsg> mDatas = new ArrayList<>();
    public IQueryCallback mCallback;
    String[] selectArgs;

    /**
     * A msgTime above 0 selects messages strictly older than it, e.g. 900 gives args {useId,
     * "900"}; 0 or less returns the newest page.
     */
    public QueryP2PMessageList(long useId, long msgSeq, int msgTime) {
        select.append("target_user_id");
        select.append("=?");
        if (msgTime > 0) {
            select.append(" and ");
            select.append("msg_time").append("< ? ");
            selectArgs = new String[]{"" + useId, "" + msgTime};
        } else {
            selectArgs = new String[]{"" + useId};
        }
    }

    @Override
    public void execute() {

        Cursor cursor = null;
        try {
            List<MP2PChatMsg> resultList = new ArrayList<>();
            SQLiteDatabase db = DordaNiaApplication.getSelf().getSQLiteHelper().getReadableDatabase();
            // Newest-first ordering with a limit of 30 gives the latest 30 matching messages.
            cursor = db.query(P2PChatMsgTable.class.getSimpleName(), null, select.toString(), selectArgs, null, null,
                    "msg_time DESC ", "30");

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MP2PChatMsg mChatMsg = new MP2PChatMsg(cursor);
                    // A stored state of -1 is reported as 1; only the in-memory model changes.
                    if (mChatMsg.msgState == -1) {
                        mChatMsg.msgState = 1;
                    }
                    resultList.add(mChatMsg);
                } while (cursor.moveToNext());
            }

            List<Long> refCardIdList = new ArrayList<>();
            for (MP2PChatMsg msg : resultList) {
                // Type 2 messages reference a user by msgCardId; gathering these ids lets one
                // query load all such users.
                if (msg.msgType == 2) {
                    refCardIdList.add(msg.msgCardId);
                }
                mDatas.add(msg.toDChatMsg());
            }

            int refCardCount = refCardIdList.size();
            if (refCardCount > 0) {

                StringBuilder sBuilder = new StringBuilder("SELECT * FROM UserTable WHERE user_id in (");
                // Joins the ids with commas and no trailing one, e.g. [2, 6] becomes 'user_id in
                // (2,6)'.
                for (int i = 0; i < refCardCount; i++) {
                    sBuilder.append(refCardIdList.get(i));
                    if ((i + 1) < refCardCount) {
                        sBuilder.append(",");
                    }
                }
                sBuilder.append(")");
                cursor = db.rawQuery(sBuilder.toString(), null);
                // Keyed by userId, so repeated card ids resolve to the same user.
                HashMap<Long, MUser> refUserMap = new HashMap<>();
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        MUser user = new MUser(cursor);
                        WZLog.d("query", "user name" + user.userName);
                        refUserMap.put(user.userId, user);
                    } while (cursor.moveToNext());
                }

                // Every message is matched by its msgCardId; those without a loaded user keep
                // msgCard unchanged.
                for (DChatMsg chatMsg : mDatas) {
                    long msgCardId = chatMsg.msgCardId;
                    if (refUserMap.get(msgCardId) != null) {
                        chatMsg.msgCard = refUserMap.get(msgCardId).toDUser();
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
        // Called outside the try, so it runs after the cursor is closed, even when a query failed.
        if (mCallback != null) {
            mCallback.queryCallback(mDatas);
        }
    }

    public interface IQueryCallback {
        void queryCallback(List<DChatMsg> datas);
    }

    public void setQueryListener(IQueryCallback callback) {
        this.mCallback = callback;
    }

}
