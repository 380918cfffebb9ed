/*
 * Writes a list of MOfficialMsg objects into OfficialMsgTable. The constructor copies them in
 * order, and execute inserts each with CONFLICT_REPLACE inside one transaction, so the batch
 * commits or rolls back as a unit.
 */
package com.dordania.database.operates;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MOfficialMsg;

import java.util.ArrayList;

public class BatchOfficialMsg implements IDBOperator {

	ArrayList<MOfficialMsg> chatMsgList = new ArrayList<MOfficialMsg>();
	
	public BatchOfficialMsg (ArrayList<MOfficialMsg> msgList){
		// Null or empty input leaves chatMsgList empty, so execute commits an empty transaction.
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
			for(MOfficialMsg msg : chatMsgList){
				ContentValues contentValues = msg.toContentValues();
				sqLiteDatabase.insertWithOnConflict("OfficialMsgTable"
						, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
			}
			// Reached only if every insert succeeded. Otherwise the finally block rolls the batch
			// back.
			sqLiteDatabase.setTransactionSuccessful();
		}finally {
			sqLiteDatabase.endTransaction();
		}
	}

}
