/*
 * Upserts a collection of MBoard rows into BoardTable in one transaction. A row that clashes on a
 * unique key is replaced. The input is copied into a HashSet, so entries equal by MBoard's equals
 * and hashCode are written once and in no fixed order.
 */
package com.dordania.database.operates;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MBoard;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class BatchBoard implements IDBOperator {

	Collection<MBoard> batchList = new HashSet<MBoard>();

	public BatchBoard(Collection<MBoard> msgList) {
		// Null or empty input leaves the set empty, and execute then commits an empty transaction.
		if(msgList == null || msgList.isEmpty()){
			return;
		}
		batchList.addAll(msgList);
	}
	
	@Override
	public void execute() throws DBOperatorException {
		SQLiteDatabase sqLiteDatabase = DordaNiaApplication.getSelf().getSQLiteHelper().getWritableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			Iterator<MBoard> iterator = batchList.iterator();
			while(iterator.hasNext()){
				MBoard data = iterator.next();
				ContentValues contentValues = data.toContentValues();
				sqLiteDatabase.insertWithOnConflict("BoardTable"
						, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
			}
			// Reached only if no insert threw. If one throws, endTransaction in the finally block
			// rolls back the whole batch.
			sqLiteDatabase.setTransactionSuccessful();
		}finally {
			sqLiteDatabase.endTransaction();
		}
	}

}
