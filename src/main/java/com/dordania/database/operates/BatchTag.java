/*
 * Upserts MTag rows into TagTable in one transaction with CONFLICT_REPLACE.
 */
package com.dordania.database.operates;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MTag;

import java.util.Collection;
import java.util.HashSet;

public class BatchTag implements IDBOperator {

	/**
	 * A HashSet, so tags equal by MTag's equals and hashCode are written once, and the insert
	 * order is not fixed.
	 */
	Collection<MTag> tagList = new HashSet<MTag>();

	public BatchTag(Collection<MTag> msgList) {
		// Null or empty input leaves the set empty, and execute commits nothing.
		if (msgList == null || msgList.isEmpty()) {
			return;
		}
		tagList.addAll(msgList);
	}

	@Override
	public void execute() throws DBOperatorException {
		SQLiteDatabase sqLiteDatabase = DordaNiaApplication.getSelf().getSQLiteHelper().getWritableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			for (MTag msg : tagList) {
				ContentValues contentValues = msg.toContentValues();
				sqLiteDatabase.insertWithOnConflict("TagTable", null, contentValues,
						SQLiteDatabase.CONFLICT_REPLACE);
			}
			// A thrown insert skips this line, so endTransaction rolls back the whole tag batch.
			sqLiteDatabase.setTransactionSuccessful();
		} finally {
			sqLiteDatabase.endTransaction();
		}
	}

}
