/*
 * Upserts a group chat message identified by its group chat id and its msg_seq within that chat. A
 * raw SELECT checks for the pair. A match leads to an update of those rows with the message's full
 * content values, and no match leads to the same values being inserted through InsertOperator.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MGroupChatMsg;
import com.dordania.database.tables.GroupChatMsgTable;
import com.dordania.utils.WZLog;

public class UpdateGroupChatMsgModel implements IDBOperator {
	private MGroupChatMsg chatMsg;
	
	public UpdateGroupChatMsgModel(MGroupChatMsg groupChatMsgModel) {
		this.chatMsg = groupChatMsgModel;
	}

	@Override
	public void execute() throws DBOperatorException {
		SQLiteDatabase sql = DordaNiaApplication.getSelf().getSQLiteHelper().getReadableDatabase();
		
		StringBuilder sqlStatement = new StringBuilder();
		sqlStatement.append("SELECT * FROM ");
		// The table name is taken from GroupChatMsgTable's simple name here but written as a
		// literal in the update call, so both must stay equal.
		sqlStatement.append(GroupChatMsgTable.class.getSimpleName());
		sqlStatement.append(" WHERE ");
		sqlStatement.append("group_chat_id");
		sqlStatement.append(" = ");
		sqlStatement.append(chatMsg.groupChatId);
		sqlStatement.append(" AND ");
		sqlStatement.append("msg_seq");
		sqlStatement.append(" = ");
		sqlStatement.append(chatMsg.msgSeq);
		Cursor cursor = null;
		try {
			cursor = sql.rawQuery(sqlStatement.toString(), null);
			// For example, groupChatId 12 and msgSeq 40 select rows WHERE group_chat_id = 12 AND
			// msg_seq = 40; an empty result goes to the insert branch.
			if(cursor != null && cursor.moveToFirst()) {
				StringBuilder where_Statement = new StringBuilder();
				where_Statement.append("group_chat_id");
				where_Statement.append(" = ");
				where_Statement.append(chatMsg.groupChatId);
				where_Statement.append(" AND ");
				where_Statement.append("msg_seq");
				where_Statement.append(" = ");
				where_Statement.append(chatMsg.msgSeq);
				int effect = sql.update("GroupChatMsgTable", chatMsg.toContentValues(), where_Statement.toString(), null);
				WZLog.d("UpdateMsgModel", "affect = " + effect);
			} else {
				InsertOperator insertOperator = new InsertOperator(GroupChatMsgTable.class, chatMsg.toContentValues());
				insertOperator.execute();
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

}
