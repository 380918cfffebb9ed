/*
 * Loads the six most recent search-history entries, newest first, and passes them to a registered
 * callback once the cursor is closed.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MSearchHistory;

import java.util.ArrayList;
import java.util.List;

public class QuerySearchHistory implements IQueryOperator {
	
	/**
	 * Filled by execute and never cleared, so reusing the instance appends another batch.
	 */
	private List<MSearchHistory> list = new ArrayList<MSearchHistory>();
	public interface IQueryCallback<T> {
		public void queryCallback(List<T> list);
	}
	public IQueryCallback mCallback;

	@Override
	public void execute() throws DBOperatorException {
		SQLiteDatabase database = DordaNiaApplication.getSelf().getSQLiteHelper()
				.getReadableDatabase();
		
		StringBuilder buffer = new StringBuilder("SELECT * FROM SearchHistoryTable ");
		buffer.append(" order by ");
		buffer.append("search_time");
		buffer.append(" desc limit 6");
		buffer.append(" ; ");
		// The query runs outside the try block, so a failure here propagates before any cursor
		// exists that would need closing.
		Cursor cursor=database.rawQuery(buffer.toString(), null);
		try {
			if(cursor!=null&&cursor.moveToFirst()){
				do{
					MSearchHistory model = new MSearchHistory(cursor);
					list.add(model);
				}while(cursor.moveToNext());
			}
		} finally{
			// Closing in finally still lets an error from reading rows escape, and in that case
			// the callback is skipped.
			if (cursor != null) {
				cursor.close();
			}
		}
		if (mCallback != null)
			mCallback.queryCallback(list);
	}
	public void setQueryListener(
			IQueryCallback<MSearchHistory> handler) {
		this.mCallback = handler;
	}
}
