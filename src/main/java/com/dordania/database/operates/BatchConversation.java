/*
 * Copies MConversation objects into a list and, on execute, inserts each one's ContentValues into
 * ConversationTable inside one transaction. A row that clashes on a unique key is replaced, so
 * list entries sharing a key leave only the last one written.
 */
package com.dordania.database.operates;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MConversation;

import java.util.ArrayList;
import java.util.Collection;

public class BatchConversation implements IDBOperator {

	Collection<MConversation> conversationList = new ArrayList<MConversation>();
	
	public BatchConversation (Collection<MConversation> msgList){
		// Null or empty input keeps the list empty, so execute commits a transaction with no rows.
		if(msgList == null || msgList.isEmpty()){
			return;
		}
		conversationList.addAll(msgList);

	}
	
	@Override
	public void execute() throws DBOperatorException {
		SQLiteDatabase sqLiteDatabase = DordaNiaApplication.getSelf().getSQLiteHelper().getWritableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			for(MConversation msg : conversationList){
				ContentValues contentValues = msg.toContentValues();
				sqLiteDatabase.insertWithOnConflict("ConversationTable"
						, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
			}
			// Reached only when every insert returned. If one throws, the finally block rolls back
			// all rows of this batch.
			sqLiteDatabase.setTransactionSuccessful();
		}finally {
			sqLiteDatabase.endTransaction();
		}
	}

}
