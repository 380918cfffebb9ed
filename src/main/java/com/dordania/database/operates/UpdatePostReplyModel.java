/*
 * Inserts or updates a post reply identified by post_id and comment_id. A SELECT built from both
 * values decides between two paths: updating PostReplyTable from the reply's content values, or
 * adding a fresh row through InsertOperator.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MPostReply;
import com.dordania.database.tables.PostReplyTable;
import com.dordania.utils.WZLog;

public class UpdatePostReplyModel implements IDBOperator {

	/**
	 * Set only by the constructor; a null reply fails with a NullPointerException when execute
	 * reads its ids.
	 */
	private MPostReply mPostReply = null;
	public UpdatePostReplyModel(MPostReply mPostReply)
	{
		this.mPostReply = mPostReply;
	}

	@Override
	public void execute() throws DBOperatorException {
		SQLiteDatabase db = DordaNiaApplication.getSelf().getSQLiteHelper().getReadableDatabase();
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT ");
		sb.append("*");
		sb.append(" FROM ");
		sb.append(PostReplyTable.class.getSimpleName());
		sb.append(" WHERE ");
		sb.append("post_id");
		sb.append(" = ");
		sb.append(mPostReply.post_id);
		sb.append(" and ");
		sb.append("comment_id");
		sb.append(" = ");
		sb.append(mPostReply.comment_id);
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sb.toString(), null);
			if (cursor != null && cursor.moveToFirst()) {
				StringBuilder where = new StringBuilder();
				where.append("post_id");
				where.append(" = ");
				where.append(mPostReply.post_id);
				where.append(" and ");
				where.append("comment_id");
				where.append(" = ");
				where.append(mPostReply.comment_id);

				// Uses the same post_id and comment_id condition as the lookup, and the logged
				// count shows how many rows changed.
				int affect = db.update(PostReplyTable.class.getSimpleName(), mPostReply.toContentValues(), where.toString(),
						null);
				WZLog.d("UpdatePostReplyModel", "affect = " + affect);
			} else {
				// 如果没有相应的回复则创建相应的回复
				InsertOperator op = new InsertOperator(PostReplyTable.class, mPostReply.toContentValues());
				op.execute();
			}
		} finally {
			// Closing in finally releases the cursor even when the update or insert throws.
			if (cursor != null) {
				cursor.close();
			}
		}

	}

}
