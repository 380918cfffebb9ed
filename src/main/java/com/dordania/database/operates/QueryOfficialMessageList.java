/*
 * Loads up to 30 messages of one official account from OfficialMsgTable, newest first, and hands
 * them to a callback as DChatMsg objects. The constructor fixes the selection and bound arguments,
 * and execute runs the single query, normalising each row's state before converting it. Errors are
 * printed and swallowed, so the callback, when set, still receives any rows read before the
 * failure.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MOfficialMsg;
import com.dordania.database.tables.OfficialMsgTable;
import com.dordania.models.DChatMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 公众号消息列解析.
 */
public class QueryOfficialMessageList implements IQueryOperator {

    private String tableName = OfficialMsgTable.class.getSimpleName();
    private StringBuilder select = new StringBuilder();
    private List<DChatMsg> resultList = new ArrayList<>();
    private String[] selectArgs;
    public IQueryCallback mCallback;

    /**
     * A msgTime above 0 limits results to messages strictly older than it, e.g. 500 adds
     * 'msg_time< ? ' bound to "500"; 0 or less returns the newest page.
     */
    public QueryOfficialMessageList(long officialId, long msgSeq, int msgTime) {
        select.append("official_id");
        select.append("=?");
        if (msgTime > 0) {
            select.append(" and ");
            select.append("msg_time").append("< ? ");
            selectArgs = new String[]{"" + officialId, "" + msgTime};
        } else {
            selectArgs = new String[]{"" + officialId};
        }
    }

    @Override
    public void execute() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DordaNiaApplication.getSelf().getSQLiteHelper().getReadableDatabase();
            // Descending msg_time with a limit of 30 returns the most recent 30 matching rows.
            cursor = db.query(tableName, null, select.toString(), selectArgs, null, null,
                    "msg_time DESC ", "30");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MOfficialMsg mChatMsg = new MOfficialMsg(cursor);
                    // A stored state of -1 is presented as 1 in the result; the table row is not
                    // rewritten.
                    if (mChatMsg.msgState == -1) {
                        mChatMsg.msgState = 1;
                    }
                    resultList.add(mChatMsg.toDChatMsg());
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (mCallback != null) {
            mCallback.queryCallback(resultList);
        }
    }

    public interface IQueryCallback {
        void queryCallback(List<DChatMsg> datas);
    }

    public void setQueryListener(IQueryCallback callback) {
        this.mCallback = callback;
    }

}
