/*
 * Resets the database: it drops and recreates, via SqlBuilder.createTable, each table class the
 * SQLite helper lists, then calls the optional listener.
 */
package com.dordania.database.operates;

import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.tablesUtils.SqlBuilder;

public class DeleteAllTables implements IDBOperator {


	public interface ExecuteCompleteListener {
		public void onComplete();
	}

	private ExecuteCompleteListener listener;

	public void setListener(ExecuteCompleteListener listener) {
		this.listener = listener;
	}

	@Override
	public void execute() throws DBOperatorException {
		SQLiteDatabase sqLiteDatabase = DordaNiaApplication.getSelf().getSQLiteHelper().getWritableDatabase();

		// 获得当前所有要保存的表名称对应的class
		Class[] DBTables = DordaNiaApplication.getSelf().getSQLiteHelper().getDBTables();

		// With no table classes it returns early, and the listener is not called.
		if (DBTables == null || DBTables.length == 0){
			return;
		}

		for (Class clazz : DBTables) {
			String drop_table_sql = "DROP TABLE IF EXISTS " + clazz.getSimpleName();

			// These statements run outside a transaction, so if one throws, the tables before it
			// are already reset and the listener is skipped.
			sqLiteDatabase.execSQL(drop_table_sql);

			String createTable = SqlBuilder.createTable(clazz);
			sqLiteDatabase.execSQL(createTable);
		}

		if (listener != null){
			listener.onComplete();
		}
	}
}
