/*
 * Reads every row of the board table and collects into a set the last post ids of boards whose
 * board id is positive. The set is then handed to the registered callback.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MBoard;

import java.util.HashSet;

public class QueryCommunityLastPostId implements IQueryOperator{
	
	public IQueryCallback mCallback;

	/**
	 * Duplicate last post ids collapse into one entry, and the set is not cleared between calls to
	 * execute.
	 */
	private HashSet<Integer> lastPostIdHashSet = new HashSet<Integer>();
	
	@Override
	public void execute() throws DBOperatorException {
		SQLiteDatabase readDB = DordaNiaApplication.getSelf().getSQLiteHelper().getReadableDatabase();
		
		StringBuilder select = new StringBuilder();
		select.append("SELECT ").append("* FROM ").append("BoardTable").append(" ");
		
		Cursor cursor = null;
		try {
			cursor = readDB.rawQuery(select.toString(), null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					MBoard board = new MBoard(cursor);
					if (board.boardId > 0) {
						lastPostIdHashSet.add(board.lastPostId);
					}
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (mCallback != null) {
			mCallback.queryCallback(lastPostIdHashSet);
		}
	}
	
	/**
	 * Must be set before execute, or the set is built but never delivered.
	 */
	public void setQueryListener(IQueryCallback<Integer> callback) {
		this.mCallback = callback;
	}
	
	public interface IQueryCallback<T> {
		void queryCallback(HashSet<T> lastPostIdHashSet);
	}
}
