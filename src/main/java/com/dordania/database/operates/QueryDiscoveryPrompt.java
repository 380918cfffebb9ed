/*
 * Reads all discovery prompt rows, from the table named after the table class, into models and
 * passes the list to a registered callback.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MDiscoveryPrompt;
import com.dordania.database.tables.DiscoveryPromptTable;

import java.util.ArrayList;
import java.util.List;

public class QueryDiscoveryPrompt implements IQueryOperator{

	public IQueryCallback mCallback;
	
	private List<MDiscoveryPrompt> mDiscoveryPrompts = new ArrayList<MDiscoveryPrompt>();
	
	@Override
	public void execute() throws DBOperatorException {
		// queryCore fills and returns this same field list, so the assignment keeps the same list.
		mDiscoveryPrompts = queryCore();
		if (mCallback != null) {
			mCallback.queryCallback(mDiscoveryPrompts);
		}
	}

	private List<MDiscoveryPrompt> queryCore() {
		SQLiteDatabase sqLiteDatabase = DordaNiaApplication.getSelf()
				.getSQLiteHelper().getReadableDatabase();
		StringBuilder sqlStatement = new StringBuilder();
		sqlStatement.append("SELECT ").append("* FROM ")
				.append(DiscoveryPromptTable.class.getSimpleName())
				.append(" ;");
		Cursor cursor = null;
		try {
			cursor = sqLiteDatabase.rawQuery(sqlStatement.toString(), null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					MDiscoveryPrompt item = new MDiscoveryPrompt(cursor);
					// Rows are appended to the field list, which is never cleared, so each execute
					// adds to what earlier calls loaded.
					mDiscoveryPrompts.add(item);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mDiscoveryPrompts;
	}
	
	/**
	 * Set before execute, otherwise the rows are loaded but not delivered.
	 */
	public void setQueryListener(IQueryCallback<MDiscoveryPrompt> callback){
		this.mCallback = callback;
	}
	public interface IQueryCallback<T>{
		void queryCallback(List<T> datas);
	}
}
