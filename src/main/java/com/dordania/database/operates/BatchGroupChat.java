/*
 * Holds MGroupChat objects in input order and, on execute, writes them into GroupChatTable in a
 * single transaction with CONFLICT_REPLACE. Duplicates are kept in the list, and a later one
 * overwrites an earlier row with the same key.
 */
package com.dordania.database.operates;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MGroupChat;

import java.util.ArrayList;
import java.util.Collection;

public class BatchGroupChat implements IDBOperator {

	Collection<MGroupChat> groupChatList = new ArrayList<MGroupChat>();
	
	public BatchGroupChat (Collection<MGroupChat> msgList){
		// Null or empty input stores nothing, and execute then commits an empty transaction.
		if(msgList == null || msgList.isEmpty()){
			return;
		}
		groupChatList.addAll(msgList);
	}
	
	@Override
	public void execute() throws DBOperatorException {
		SQLiteDatabase sqLiteDatabase = DordaNiaApplication.getSelf().getSQLiteHelper().getWritableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			for(MGroupChat msg : groupChatList){
				ContentValues contentValues = msg.toContentValues();
				sqLiteDatabase.insertWithOnConflict("GroupChatTable"
						, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
			}
			// Marks success only after the loop ends. A thrown insert skips this line, and
			// endTransaction rolls everything back.
			sqLiteDatabase.setTransactionSuccessful();
		}finally {
			sqLiteDatabase.endTransaction();
		}
	}

}
