/*
 * Inserts or updates an official message identified by official_id and msg_seq. execute first runs
 * a SELECT with both values spliced into the SQL text. If a row comes back, the same condition is
 * rebuilt, the row is updated from the model's content values and the affected count is logged.
 * Otherwise InsertOperator adds a new row. The cursor is closed in finally on both paths.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MOfficialMsg;
import com.dordania.database.tables.OfficialMsgTable;
import com.dordania.utils.WZLog;

public class UpdateOfficialMsgModel implements IDBOperator{
	
	private MOfficialMsg msg;
	
	public UpdateOfficialMsgModel(MOfficialMsg msg) {
		this.msg = msg;
	}

	// 将当前需要更新的Msg插入或更新到数据库中
	@Override
	public void execute() {
		SQLiteDatabase db = DordaNiaApplication.getSelf().getSQLiteHelper().getReadableDatabase();
		
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ");
        sb.append("*");
        sb.append(" FROM ");
        sb.append("OfficialMsgTable");
        sb.append(" WHERE ");

        sb.append("official_id");
        sb.append(" = ");
        sb.append(msg.officialId);
        sb.append(" AND ");
        sb.append("msg_seq");
        sb.append(" = ");
        sb.append(msg.msgSeq);
        Cursor cursor = null;
        try {
        	cursor = db.rawQuery(sb.toString(), null);
            // The row's columns are never read; finding at least one row only decides between
            // update and insert.
            if(cursor != null && cursor.moveToFirst()) {
                StringBuilder where = new StringBuilder();
                where.append("official_id");
                where.append(" = ");
                where.append(msg.officialId);
                where.append(" AND ");
                where.append("msg_seq");
                where.append(" = ");
                where.append(msg.msgSeq);
                // Every row matching the pair is overwritten, and affect reports how many there
                // were.
                int affect = db.update(OfficialMsgTable.class.getSimpleName(),
                        msg.toContentValues(), where.toString(), null);
                WZLog.d(OfficialMsgTable.class.getSimpleName(), "affect = " + affect);
            } else {
                InsertOperator op = new InsertOperator(OfficialMsgTable.class, msg.toContentValues());
                op.execute();
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

	}
}
