/*
 * Saves an item's last video position in DownloadInfoTable, keyed on item_id. An existing row is
 * updated with only the values from toContentValuesForLastVideoPosition, so its other columns keep
 * their stored values. With no row, the item's full values are inserted through InsertOperator.
 * The built SELECT text is also printed to standard output before it runs.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MItem;
import com.dordania.database.tables.DownloadInfoTable;
import com.dordania.utils.WZLog;

public class UpdateItemForLastVideoPosition  implements IDBOperator {
	private MItem item;

	public UpdateItemForLastVideoPosition(MItem item) {
		this.item = item;
	}

	@Override
	public void execute() throws DBOperatorException {
		SQLiteDatabase sql = DordaNiaApplication.getSelf().getSQLiteHelper().getReadableDatabase();
		
		StringBuilder sqlStatement = new StringBuilder();
		sqlStatement.append("SELECT * FROM ");
		sqlStatement.append("DownloadInfoTable");
		sqlStatement.append(" WHERE ");
		sqlStatement.append("item_id");
		sqlStatement.append(" = ");
		sqlStatement.append(item.itemId);
		System.out.print(sqlStatement);
		Cursor cursor = null;
		try {
			cursor = sql.rawQuery(sqlStatement.toString(), null);
			if(cursor != null && cursor.moveToFirst()) {
				StringBuilder where_Statement = new StringBuilder();
				where_Statement.append("item_id");
				where_Statement.append(" = ");
				where_Statement.append(item.itemId);
				int effect = sql.update("DownloadInfoTable", item.toContentValuesForLastVideoPosition(), where_Statement.toString(), null);
				WZLog.d("UpdateItemModel", "affect = " + effect);
			} else {
				// Unlike the update branch, the insert writes every column from toContentValues,
				// so a first save creates a complete download row.
				InsertOperator insertOperator = new InsertOperator(DownloadInfoTable.class, item.toContentValues());
				insertOperator.execute();
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		
	}
	
	
}
