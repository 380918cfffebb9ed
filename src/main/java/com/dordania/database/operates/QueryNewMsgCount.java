/*
 * Reads every row of NewMsgCountTable into MNewMsgCount models and passes the list to an optional
 * listener. Unlike the other queries here, it opens the writable database and lets exceptions from
 * the query propagate, and finally only guarantees that the cursor is closed.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MNewMsgCount;
import com.dordania.utils.WZLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 非原子操作.要求非必须精确请谨慎使用.
 */

public class QueryNewMsgCount implements IQueryOperator {

    public interface callback {
        void result(List<MNewMsgCount> resultList);
    }

    private callback listener;
    /**
     * Not cleared between runs, so repeated execute calls on one instance append the same rows
     * again.
     */
    private List<MNewMsgCount> resultList = new ArrayList<>();

    @Override
    public void execute() throws DBOperatorException {

        SQLiteDatabase sql = DordaNiaApplication.getSelf().getSQLiteHelper().getWritableDatabase();
        StringBuilder sqlStatement = new StringBuilder("SELECT * FROM NewMsgCountTable");
        Cursor cursor = null;
        try {
            cursor = sql.rawQuery(sqlStatement.toString(), null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MNewMsgCount newMsgCount = new MNewMsgCount(cursor);
                    resultList.add(newMsgCount);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached only after a successful read; an exception skips both this log line and the
        // listener.
        WZLog.d("UpdateNewMsgCounter", "sqlStatement" + sqlStatement.toString());
        if (listener != null) {
            listener.result(resultList);
        }
    }

    public void setListener(callback listener) {
        this.listener = listener;
    }

}
