/*
 * Inserts one row of column values into the table named after a table class, inside a transaction
 * on the writable database.
 */
package com.dordania.database.operates;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.tables.BaseTable;
import com.dordania.utils.WZLog;

public class InsertOperator implements IDBOperator{

	private final String TAG = "InsertOperator";
	
	String table;
	ContentValues values;
	
	public InsertOperator(Class<? extends BaseTable> cls, ContentValues values) {
		this.table = cls.getSimpleName();
		this.values = values;
	}

	@Override
	public void execute() {
		WZLog.d("begin InsertOperator");
		SQLiteDatabase db = DordaNiaApplication.getSelf().getSQLiteHelper().getWritableDatabase();
		db.beginTransaction();
		try {
			// SQLiteDatabase.insert returns -1 instead of throwing when the insert fails. In that
			// case the logged row id is -1 and the transaction is still marked successful.
			long rowId = insert(db, table, values);
			WZLog.d(TAG, "insert row success :" + rowId);
			db.setTransactionSuccessful();
		}  catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	private long insert(SQLiteDatabase db, String table, ContentValues values) {
		return db.insert(table, null, values);
	}
}
