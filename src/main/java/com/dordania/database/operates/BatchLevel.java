/*
 * Saves a batch of MLevel objects to LevelTable: execute turns each into ContentValues and inserts
 * it with CONFLICT_REPLACE, all within one transaction, so either the whole batch commits or none
 * of it does.
 */
package com.dordania.database.operates;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MLevel;

import java.util.ArrayList;
import java.util.Collection;

public class BatchLevel implements IDBOperator {

	Collection<MLevel> levelList = new ArrayList<MLevel>();

	public BatchLevel(Collection<MLevel> msgList) {
		// Null or empty input leaves levelList empty, and execute commits nothing.
		if (msgList == null || msgList.isEmpty()) {
			return;
		}
		levelList.addAll(msgList);

	}

	@Override
	public void execute() throws DBOperatorException {
		SQLiteDatabase sqLiteDatabase = DordaNiaApplication.getSelf().getSQLiteHelper().getWritableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			for (MLevel msg : levelList) {
				ContentValues contentValues = msg.toContentValues();
				sqLiteDatabase.insertWithOnConflict("LevelTable", null, contentValues,
						SQLiteDatabase.CONFLICT_REPLACE);
			}
			// Skipped if any insert throws, and in that case endTransaction discards the batch.
			sqLiteDatabase.setTransactionSuccessful();
		} finally {
			sqLiteDatabase.endTransaction();
		}
	}

}
