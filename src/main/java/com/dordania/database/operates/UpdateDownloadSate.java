/*
 * Records an item's download state in DownloadInfoTable, keyed on item_id. When a row for the item
 * exists, only the values from toContentValuesUpdateIsDownloadFull are written. When none exists,
 * the item's full values are inserted through InsertOperator, so a first call creates the whole
 * row.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MItem;
import com.dordania.database.tables.DownloadInfoTable;
import com.dordania.utils.WZLog;

public class UpdateDownloadSate implements IDBOperator {
	private MItem mItem;

	public UpdateDownloadSate(MItem item) {
		mItem = item;
	}

	@Override
	public void execute() throws DBOperatorException {
		SQLiteDatabase sql = DordaNiaApplication.getSelf().getSQLiteHelper()
				.getReadableDatabase();
		StringBuilder sqlStatement = new StringBuilder();
		sqlStatement.append("SELECT * FROM ");
		sqlStatement.append("DownloadInfoTable WHERE ");
		sqlStatement.append("item_id");
		sqlStatement.append(" = ");
		sqlStatement.append(mItem.itemId);
		Cursor cursor = null;
		try {
			cursor = sql.rawQuery(sqlStatement.toString(), null);
			if (cursor != null && cursor.moveToFirst()) {
				StringBuilder where_Statement = new StringBuilder();
				where_Statement.append("item_id");
				where_Statement.append(" = ");
				where_Statement.append(mItem.itemId);
				// Limiting the update to this narrower value set leaves the row's columns outside
				// that set as they were.
				int effect = sql.update("DownloadInfoTable",
						mItem.toContentValuesUpdateIsDownloadFull(),
						where_Statement.toString(), null);
				WZLog.d("UpdateDownloadSate", "affect = " + effect);
			} else {
				InsertOperator insertOperator = new InsertOperator(
						DownloadInfoTable.class, mItem.toContentValues());
				insertOperator.execute();
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}

	}

}
