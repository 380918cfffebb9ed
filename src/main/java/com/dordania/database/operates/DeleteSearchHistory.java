/*
 * Deletes the search history rows whose keyword equals the given word, inside a transaction.
 */
package com.dordania.database.operates;

import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.tables.SearchHistoryTable;
import com.dordania.utils.StringUtils;
import com.dordania.utils.WZLog;

public class DeleteSearchHistory implements IDBOperator {

	private String word;
	
	public DeleteSearchHistory(String word) {
		this.word = word;
	}
	@Override
	public void execute() throws DBOperatorException {
		SQLiteDatabase database = DordaNiaApplication.getSelf().getSQLiteHelper().getReadableDatabase();
		
		StringBuilder sqlWhere = new StringBuilder();
		sqlWhere.append("key_word").append(" = ?");
		// When StringUtils.isBlank reports the word as blank, the method returns before any
		// transaction starts, so nothing is deleted and no error is raised.
		if (StringUtils.isBlank(word)) {
			return;
		}
		database.beginTransaction();
		try {
			// The word is a bind argument, so it is matched literally: "cat" deletes only rows
			// whose key_word is cat.
			int rows =  database.delete(SearchHistoryTable.class.getSimpleName(), sqlWhere.toString(), new String[]{word});
			WZLog.d(SearchHistoryTable.class.getSimpleName(),"delete line :" + rows);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		
	}
	
}
