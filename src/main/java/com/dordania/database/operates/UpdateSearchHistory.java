/*
 * Records a search keyword in SearchHistoryTable. If a row with the same key_word already exists,
 * only the values from toUpdateValuesByTime are written to it. Otherwise the full item is inserted
 * through InsertOperator. The keyword is bound as a ? argument in both the lookup and the update,
 * so its text never becomes part of the SQL string.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MSearchHistory;
import com.dordania.database.tables.SearchHistoryTable;
import com.dordania.utils.WZLog;

public class UpdateSearchHistory implements IDBOperator {

	private MSearchHistory item;

	public UpdateSearchHistory(MSearchHistory item) {
		this.item = item;
	}

	@Override
	public void execute() throws DBOperatorException {
		SQLiteDatabase db = DordaNiaApplication.getSelf().getSQLiteHelper().getReadableDatabase();
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT ");
		sb.append("*");
		sb.append(" FROM ");
		sb.append(SearchHistoryTable.class.getSimpleName());
		sb.append(" WHERE ");
		sb.append("key_word");
		sb.append(" = ");
		sb.append("?");

		sb.append(";");
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sb.toString(), new String[]{String.valueOf(item.word)});
			if (cursor != null && cursor.moveToFirst()) {
				StringBuilder where = new StringBuilder();
				where.append("key_word");
				where.append(" = ");
				where.append("?");

				where.append(" ; ");

				// A repeated search keeps its existing row and refreshes only what
				// toUpdateValuesByTime supplies, instead of adding a second entry for the same
				// word.
				int affect = db.update(SearchHistoryTable.class.getSimpleName(), item.toUpdateValuesByTime(), where.toString(),
						new String[]{String.valueOf(item.word)});
				WZLog.d(SearchHistoryTable.class.getSimpleName(), "affect = " + affect);
			} else {
				InsertOperator op = new InsertOperator(SearchHistoryTable.class, item.toContentValues());
				op.execute();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

}
