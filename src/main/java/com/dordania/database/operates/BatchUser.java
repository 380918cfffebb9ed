/*
 * Upserts MUser objects into UserTable. They are copied in input order, then inserted one by one
 * with CONFLICT_REPLACE inside one transaction when execute runs.
 */
package com.dordania.database.operates;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MUser;

import java.util.ArrayList;
import java.util.Collection;

public class BatchUser implements IDBOperator {

	Collection<MUser> userList = new ArrayList<MUser>();
	
	public BatchUser (Collection<MUser> msgList){
		// Null or empty input leaves userList empty, and execute commits an empty transaction.
		if(msgList == null || msgList.isEmpty()){
			return;
		}
		userList.addAll(msgList);
	}

	@Override
	public void execute() throws DBOperatorException {
		SQLiteDatabase sqLiteDatabase = DordaNiaApplication.getSelf().getSQLiteHelper().getWritableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			for(MUser msg : userList){
				ContentValues contentValues = msg.toContentValues();
				sqLiteDatabase.insertWithOnConflict("UserTable"
						, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
			}
			// Skipped when an insert throws, in which case the finally block discards all users of
			// this batch.
			sqLiteDatabase.setTransactionSuccessful();
		}finally {
			sqLiteDatabase.endTransaction();
		}
	}

}
