/*
 * Looks up the download record for one item id and passes the resulting item model, or null, to
 * the registered callback.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MItem;
import com.dordania.database.tables.DownloadInfoTable;

public class QueryDownloadedByItemId implements IQueryOperator {
	
	public IQueryCallback mCallback;
	
	private MItem item;
	private long itemId = -1;
	
	public QueryDownloadedByItemId(long itemId) {
		this.itemId = itemId;
	}
	
	@Override
	public void execute() throws DBOperatorException {
		SQLiteDatabase readDB = DordaNiaApplication.getSelf().getSQLiteHelper().getReadableDatabase();
		
		StringBuilder select = new StringBuilder();
		select.append("SELECT ").append("* FROM ").append(DownloadInfoTable.class.getSimpleName()).append(" WHERE ")
				.append("item_id").append("=").append(itemId).append(";");
		Cursor cursor = null;
		try {
			cursor = readDB.rawQuery(select.toString(), null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					// Each row overwrites the previous one, so with several matches the callback
					// gets the last row. With no match the field keeps its earlier value, which is
					// null on the first run.
					item = new MItem(cursor);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		if (mCallback != null) {
			mCallback.queryCallback(item);
		}
	}

	public void setQueryListener(IQueryCallback<MItem> callback) {
		this.mCallback = callback;
	}
	
	public interface IQueryCallback<T> {
		void queryCallback(T t);
	}
}
