/*
 * Deletes rows from a table named after a table class, using a caller-given selection, inside one
 * transaction on the writable database.
 */
package com.dordania.database.operates;

import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.tables.BaseTable;
import com.dordania.utils.WZLog;

public class DeleteOperator implements IDBOperator{
	
	private final String TAG = "DeleteOperator";
	
	String table;
	String selection;
	String[] selectionArgs;
	
	public DeleteOperator(Class<? extends BaseTable> cls, String selection, String... selectionArgs) {
		// The table name is the class's simple name, so the class name must match the SQLite table
		// name.
		this.table = cls.getSimpleName();
		this.selection = selection;
		this.selectionArgs = selectionArgs;
	}

	@Override
	public void execute() {
		SQLiteDatabase db = DordaNiaApplication.getSelf().getSQLiteHelper().getWritableDatabase();
		try {
			db.beginTransaction();
			int deleteFlag = db.delete(table, selection, selectionArgs);
			WZLog.d(TAG, "deleteFlag = " + deleteFlag);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// Errors are only printed. Because setTransactionSuccessful is skipped, endTransaction
			// rolls the delete back, and the caller sees no exception.
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
}
