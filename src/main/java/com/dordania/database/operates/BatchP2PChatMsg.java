/*
 * Copies a list of MP2PChatMsg objects and, when execute runs, inserts them one by one into
 * P2PChatMsgTable inside a single transaction. Rows clashing on a unique key are replaced rather
 * than rejected.
 */
package com.dordania.database.operates;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MP2PChatMsg;

import java.util.ArrayList;

public class BatchP2PChatMsg implements IDBOperator {

	ArrayList<MP2PChatMsg> chatMsgList = new ArrayList<MP2PChatMsg>();
	
	public BatchP2PChatMsg (ArrayList<MP2PChatMsg> msgList){
		// Null or empty input stores nothing, and execute commits no rows.
		if(msgList == null || msgList.isEmpty()){
			return;
		}
		chatMsgList.addAll(msgList);
	}
	
	@Override
	public void execute() throws DBOperatorException {
		SQLiteDatabase sqLiteDatabase = DordaNiaApplication.getSelf().getSQLiteHelper().getWritableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			for(MP2PChatMsg msg : chatMsgList){
				ContentValues contentValues = msg.toContentValues();
				sqLiteDatabase.insertWithOnConflict("P2PChatMsgTable"
						, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
			}
			// A throwing insert skips this line, and endTransaction then rolls back every message
			// in the batch.
			sqLiteDatabase.setTransactionSuccessful();
		}finally {
			sqLiteDatabase.endTransaction();
		}
	}

}
