/*
 * Fetches up to 30 messages of one group chat, newest first, optionally only those older than a
 * given time, and fills in contact-card user details. The constructor builds the WHERE clause and
 * its bound arguments once. execute runs the query and normalises each row. It then converts each
 * row to a DChatMsg and batches the card ids of msgType 2 messages into one UserTable lookup,
 * attaching the matching users. Exceptions are printed and swallowed, and the registered callback,
 * if any, then receives the list built so far.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MGroupChatMsg;
import com.dordania.database.models.MUser;
import com.dordania.database.tables.GroupChatMsgTable;
import com.dordania.models.DChatMsg;
import com.dordania.utils.WZLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QueryGroupMessageList implements IQueryOperator {

    /**
     * The table name is the class's simple name, so the query depends on that class being named
     * exactly like the SQL table.
     */
    private String tableName = GroupChatMsgTable.class.getSimpleName();
    /**
     * Holds the selection with ? placeholders, which selectArgs fills in the same order.
     */
    private StringBuilder select = new StringBuilder();
    /**
     * Never cleared, so repeated execute calls on one instance append to the same list.
     */
    private List<DChatMsg> mDatas = new ArrayList<>();
    private String[] selectArgs;
    public IQueryCallback mCallback;

    /**
     * indexTime works as a paging cutoff: 0 or less loads the newest page, while e.g. 1700 yields
     * 'group_chat_id=? and msg_time< ? ' with args {id, "1700"}, returning only messages strictly
     * older than it.
     */
    public QueryGroupMessageList(long useId, long msgSeq, int indexTime) {
        select.append("group_chat_id");
        select.append("=?");
        if (indexTime > 0) {
            select.append(" and ");
            select.append("msg_time");
            select.append("< ? ");
            selectArgs = new String[]{"" + useId, ""+indexTime};
        } else {
            selectArgs = new String[]{"" + useId};
        }
    }

    @Override
    public void execute() {

        Cursor cursor = null;
        try {
            List<MGroupChatMsg> resultList = new ArrayList<>();
            SQLiteDatabase db = DordaNiaApplication.getSelf().getSQLiteHelper().getReadableDatabase();
            // Ordering by msg_time descending with a limit of 30 returns the newest 30 matching
            // rows.
            cursor = db.query(tableName, null, select.toString(), selectArgs, null, null,
                    "msg_time DESC ", "30");

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MGroupChatMsg mChatMsg = new MGroupChatMsg(cursor);
                    // A stored state of -1 is reported as 1 in the returned data; only the
                    // in-memory model changes.
                    if (mChatMsg.msgState == -1) {
                        mChatMsg.msgState = 1;
                    }
                    resultList.add(mChatMsg);
                } while (cursor.moveToNext());
                // Closed here so the variable can hold the user-lookup cursor; the finally block
                // closes whichever cursor was assigned last.
                cursor.close();
            }

            List<Long> refCardIdList = new ArrayList<>();
            for (MGroupChatMsg msg : resultList) {
                // Type 2 messages carry a card id naming a user; collecting these ids lets every
                // such user load in one query.
                if (msg.msgType == 2) {
                    refCardIdList.add(msg.msgCardId);
                }
                mDatas.add(msg.toDChatMsg());
            }

            int refCardCount = refCardIdList.size();
            if (refCardCount > 0) {

                StringBuilder sBuilder = new StringBuilder("SELECT * FROM UserTable WHERE user_id in (");
                // Builds a comma-separated list with no trailing comma, e.g. ids 4, 7, 4 give
                // 'user_id in (4,7,4)'; duplicates are harmless because results are keyed by user
                // id.
                for (int i = 0; i < refCardCount; i++) {
                    sBuilder.append(refCardIdList.get(i));
                    if ((i + 1) < refCardCount) {
                        sBuilder.append(",");
                    }
                }
                sBuilder.append(")");
                cursor = db.rawQuery(sBuilder.toString(), null);
                HashMap<Long, MUser> refUserMap = new HashMap<>();
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        MUser user = new MUser(cursor);
                        WZLog.d("query", "user name" + user.userName);
                        refUserMap.put(user.userId, user);
                    } while (cursor.moveToNext());
                }

                // Every message is checked by its msgCardId, not only type 2 ones; a message
                // without a matching user keeps msgCard unchanged.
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
