/*
 * Upserts a conversation row identified by the pair conversation_id and msg_mode, so rows with the
 * same conversation id but another msg_mode are left alone. It queries for a match. When one
 * exists, it updates the matching rows with the conversation's update-only values; otherwise it
 * inserts the full value set through InsertOperator.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MConversation;
import com.dordania.database.tables.ConversationTable;
import com.dordania.utils.WZLog;

public class UpdateConversationModel implements IDBOperator {
	private MConversation conversation;
	
	public UpdateConversationModel(MConversation convsersationModel) {
		this.conversation = convsersationModel;
	}

	@Override
	public void execute() throws DBOperatorException {
		SQLiteDatabase sql = DordaNiaApplication.getSelf().getSQLiteHelper().getReadableDatabase();
		
		StringBuilder sqlStatement = new StringBuilder();
		sqlStatement.append("SELECT * FROM ");
		sqlStatement.append("ConversationTable");
		sqlStatement.append(" WHERE ");
		sqlStatement.append("conversation_id");
		sqlStatement.append(" = ");
		sqlStatement.append(conversation.conversationId);
		sqlStatement.append(" AND ");
		sqlStatement.append("msg_mode");
		sqlStatement.append(" = ");
		sqlStatement.append(conversation.msgMode);
		Cursor cursor = null;
		try {
			cursor = sql.rawQuery(sqlStatement.toString(), null);
			// moveToFirst returns false for an empty result, which sends a conversation with no
			// stored row to the insert branch.
			if(cursor != null && cursor.moveToFirst()) {
				StringBuilder where_Statement = new StringBuilder();
				where_Statement.append("conversation_id");
				where_Statement.append(" = ");
				where_Statement.append(conversation.conversationId);
				where_Statement.append(" AND ");
				where_Statement.append("msg_mode");
				where_Statement.append(" = ");
				where_Statement.append(conversation.msgMode);
				// An existing row gets toContentValuesUpdate while a new one gets toContentValues,
				// so columns outside the update set keep their stored values.
				int effect = sql.update("ConversationTable", conversation.toContentValuesUpdate(), where_Statement.toString(), null);
				WZLog.d("UpdateMsgModel", "affect = " + effect);
			} else {
				InsertOperator insertOperator = new InsertOperator(ConversationTable.class, conversation.toContentValues());
				insertOperator.execute();
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

}
