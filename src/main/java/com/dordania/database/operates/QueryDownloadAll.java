/*
 * Reads every download record from the download info table into item models and hands the list to
 * the registered callback, if any.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MItem;
import com.dordania.database.tables.DownloadInfoTable;

import java.util.ArrayList;
import java.util.List;

public class QueryDownloadAll implements IQueryOperator{

	public IQueryCallback mCallback;
	
	/**
	 * Filled in cursor order and never cleared, so repeated execute calls append the rows again.
	 */
	private List<MItem> mMItemList = new ArrayList<MItem>();
	
	@Override
	public void execute() throws DBOperatorException {
		SQLiteDatabase readDB = DordaNiaApplication.getSelf().getSQLiteHelper().getReadableDatabase();
		
		StringBuilder select = new StringBuilder();
		select.append("SELECT ").append("* FROM ").append(DownloadInfoTable.class.getSimpleName()).append(";");
		Cursor cursor = null;
		try {
			cursor = readDB.rawQuery(select.toString(), null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					MItem item = new MItem(cursor);
					mMItemList.add(item);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		if (mCallback != null) {
			mCallback.queryCallback(mMItemList);
		}
	}
	
	/**
	 * Must be set before execute for the list to be delivered.
	 */
	public void setQueryListener(IQueryCallback<MItem> callback) {
		this.mCallback = callback;
	}
	
	public interface IQueryCallback<T> {
		/**
		 * The parameter is fixed to a list of MItem whatever T is.
		 */
		void queryCallback(List<MItem> datas);
	}
}
