/*
 * Inserts or updates a peer-to-peer chat message identified by target_user_id and msg_seq. execute
 * looks for a matching row by splicing both values into the SQL text. For a target of 42 and seq
 * 7, the query reads "SELECT * FROM P2PChatMsgTable WHERE target_user_id = 42 AND msg_seq = 7". A
 * hit leads to an update from the model's content values, and the affected count is logged. A miss
 * hands the same values to InsertOperator. The cursor is released in finally on both branches,
 * including when an exception is thrown.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MP2PChatMsg;
import com.dordania.database.tables.P2PChatMsgTable;
import com.dordania.utils.WZLog;

public class UpdateP2PChatMsgModel implements IDBOperator {

    private MP2PChatMsg chatMsg;

    /**
     * 将当前消息插入或更新到数据库中
     * @param chatMsg
     */
    public UpdateP2PChatMsgModel(MP2PChatMsg chatMsg) {
        this.chatMsg = chatMsg;
    }

    @Override
    public void execute() {
        SQLiteDatabase db = DordaNiaApplication.getSelf().getSQLiteHelper().getReadableDatabase();
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ");
        sb.append("*");
        sb.append(" FROM ");
        sb.append(P2PChatMsgTable.class.getSimpleName());
        sb.append(" WHERE ");

        sb.append("target_user_id");
        sb.append(" = ");
        sb.append(chatMsg.targetUserId);
        sb.append(" AND ");
        sb.append("msg_seq");
        sb.append(" = ");
        sb.append(chatMsg.msgSeq);
        Cursor cursor = null;
        try {
        	cursor = db.rawQuery(sb.toString(), null);
            // The row's contents are not read; finding one only chooses update over insert.
            if(cursor != null && cursor.moveToFirst()) {
                StringBuilder where = new StringBuilder();
                where.append("target_user_id");
                where.append(" = ");
                where.append(chatMsg.targetUserId);
                where.append(" AND ");
                where.append("msg_seq");
                where.append(" = ");
                where.append(chatMsg.msgSeq);
                // The WHERE is rebuilt exactly like the query's, so the update hits the same rows
                // that were found.
                int affect = db.update(P2PChatMsgTable.class.getSimpleName(),
                        chatMsg.toContentValues(), where.toString(), null);
                WZLog.d("UpdateMsgModel", "affect = " + affect);
            } else {
                // 如果没有相应的msg则创建相应的Msg
                InsertOperator op = new InsertOperator(P2PChatMsgTable.class, chatMsg.toContentValues());
                op.execute();
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }
}
