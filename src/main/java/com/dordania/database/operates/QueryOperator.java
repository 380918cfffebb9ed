/*
 * Runs a generic select on one table, chosen by a BaseTable subclass, and turns each row into the
 * model type that matches the table name. The constructor records the table's simple name, the
 * selection and its arguments. execute wraps the read in a transaction, feeds each row to parser,
 * and then calls the registered callback with the collected models. The query overloads pass no
 * column list, grouping or ordering, and cap results at 200 rows.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.IModel;
import com.dordania.database.models.MAccount;
import com.dordania.database.models.MCommentReply;
import com.dordania.database.models.MConversation;
import com.dordania.database.models.MLevel;
import com.dordania.database.models.MMarkUser;
import com.dordania.database.models.MOfficial;
import com.dordania.database.models.MP2PChatMsg;
import com.dordania.database.models.MPostReply;
import com.dordania.database.models.MTeam;
import com.dordania.database.models.MUser;
import com.dordania.database.tables.BaseTable;
import com.dordania.database.tables.MarkUserTable;
import com.dordania.database.tables.P2PChatMsgTable;
import com.dordania.utils.WZLog;

import java.util.ArrayList;
import java.util.List;

public class QueryOperator implements IQueryOperator {
	
	@Override
	public void execute() {
		WZLog.d("begin QueryOperator");
		SQLiteDatabase db = DordaNiaApplication.getSelf().getSQLiteHelper().getReadableDatabase();
		// The transaction is marked successful only if reading completes; endTransaction in
		// finally runs either way, after the cursor is closed.
		db.beginTransaction();
		Cursor cursor = null;
		try {
			cursor = query(db, table, selection, selectionArgs);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					parser(cursor);
				} while (cursor.moveToNext());
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.endTransaction();
		}

		if (mCallback != null) {
			mCallback.queryCallback(queryDataList);
		}
	}
	
	/**
	 * Dispatches on the table name string; a table not listed leaves msg null, and that null is
	 * still added, so queryDataList keeps one entry per row.
	 */
	private void parser(Cursor cursor) {
		if (cursor != null) {
			IModel msg = null;
			// AccountTable rows are built through a static factory; every other listed table uses
			// a cursor constructor.
			if(table.equals("AccountTable")) {
				msg = MAccount.parserToModel(cursor);
			} else if(table.equals("LevelTable")) {
				msg = new MLevel(cursor);
			} else if(table.equals("UserTable")) {
				msg = new MUser(cursor);
			} else if(table.equals("TeamTable")) {
				msg = new MTeam(cursor);
			} else if(table.equals("ConversationTable")) {
				msg = new MConversation(cursor);
			} else if(P2PChatMsgTable.class.getSimpleName().equals(table)) {
				msg = new MP2PChatMsg(cursor);
			} else if(MarkUserTable.class.getSimpleName().equals(table)) {
				msg = new MMarkUser(cursor);
			} else if (table.equals("OfficialTable")) {
				msg = new MOfficial(cursor);
			} else if (table.equals("CommentReplyTable")) {
				msg = new MCommentReply(cursor);
			} else if(table.equals("PostReplyTable")){
				msg = new MPostReply(cursor);
			}
			queryDataList.add(msg);
		}
	}


	/**
	 * Raw-typed, so any IQueryCallback can be set; it is handed the List<IModel> built by parser.
	 */
	public IQueryCallback mCallback;
	public interface IQueryCallback<T extends IModel> {
		void queryCallback(List<T> datas);
	}
	
	public void setQueryListener(IQueryCallback callback) {
		this.mCallback = callback;
	}
	
	/**
	 * selectionArgs may be omitted; when given, they bind to the ? placeholders in selection in
	 * order.
	 */
	public QueryOperator(Class<? extends BaseTable> clazz, String selection, String... selectionArgs) {
		table = clazz.getSimpleName();
		this.selection = selection;
		this.selectionArgs = selectionArgs;
	}
	
	List<IModel> queryDataList = new ArrayList<>();
	String table;
	String selection;
	String[] selectionArgs;
	
	protected final Cursor query(SQLiteDatabase db, Class<?> table, String selection, String[] selectionArgs) {
		return query(db, table.getSimpleName(), selection, selectionArgs);
	}
	
	protected final Cursor query(SQLiteDatabase db, String table, String selection, String[] selectionArgs) {
		// Fixes the limit at the string "200", so at most 200 rows are parsed per execute.
		return query(db, table, null, selection, selectionArgs, null, null, null, "200");
	}
	
	protected final Cursor query(SQLiteDatabase db, String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}
}
