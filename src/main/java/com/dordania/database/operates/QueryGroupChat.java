/*
 * Fetches group chat rows for a list of group ids, converts each row to a display model and
 * delivers the list to the callback. The ids are joined into an IN clause, and each row is
 * converted inside its own try block. The cursor is closed before the callback runs.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MGroupChat;
import com.dordania.database.tables.GroupChatTable;
import com.dordania.models.DGroupChat;
import com.dordania.utils.WZLog;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>查询群组相关</pre>
 * 转换时出现 InvalidProtocolBufferException 的记录会被忽略.
 */
public class QueryGroupChat implements IQueryOperator {

	public IQueryCallback mCallback;
	/**
	 * Never cleared between calls, so a second execute appends its results again.
	 */
	private List<DGroupChat> mResult = new ArrayList<DGroupChat>();
	private List<Long> mGroupIdList;
	
	public QueryGroupChat(List<Long> groupIdList) {
		// The list is joined as given and must be non-null, since TextUtils.join iterates it.
		this.mGroupIdList = groupIdList;
	}
	
	@Override
	public void execute() {
		SQLiteDatabase sqLiteDatabase = DordaNiaApplication.getSelf().
				getSQLiteHelper().getReadableDatabase();
		StringBuilder sqlStatement = new StringBuilder();
		sqlStatement.append("SELECT ").append("* FROM ")
			.append(GroupChatTable.class.getSimpleName())
			.append(" WHERE ").append("group_id")
			.append(" in (").append(TextUtils.join(",", mGroupIdList))
			.append(" )").append(";");
		// For example, ids [1, 2] build SELECT * FROM GroupChatTable WHERE group_id in (1,2 );
		WZLog.d(QueryGroupChat.class.getSimpleName(), sqlStatement.toString());
		Cursor cursor = null;
		try {
			cursor = sqLiteDatabase.rawQuery(sqlStatement.toString(), null);
			if (cursor != null && cursor.moveToFirst()) {
				do{
					try {
						MGroupChat groupChat = new MGroupChat(cursor);
						mResult.add(groupChat.toDGroupChat());
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
					}
				}while(cursor.moveToNext());
			}
		} finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		if (mCallback != null) {
			mCallback.queryCallback(mResult);
		}
	}

	public void setQueryListener(IQueryCallback<DGroupChat> callback) {
		this.mCallback = callback;
	}

	public interface IQueryCallback<T> {
		void queryCallback(List<T> datas);
	}

}
