/*
 * Clears the whole search history table in one transaction and logs the value the delete returns.
 */
package com.dordania.database.operates;

import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.tables.SearchHistoryTable;
import com.dordania.utils.WZLog;

public class DeleteSearchHistoryAll implements IDBOperator {

	@Override
	public void execute() throws DBOperatorException {
		SQLiteDatabase database = DordaNiaApplication.getSelf().getSQLiteHelper().getReadableDatabase();
		
		StringBuilder sqlWhere = new StringBuilder();
		sqlWhere.append("key_word").append(";");
		database.beginTransaction();
		try {
			// A null where clause makes the delete apply to every row of the table.
			int rows =  database.delete(SearchHistoryTable.class.getSimpleName(), null, null);
			WZLog.d(SearchHistoryTable.class.getSimpleName(),"delete  :" + rows);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		
	}

}
