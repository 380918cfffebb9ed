/*
 * Sets the top column of the conversation rows matching a conversation id and message mode,
 * without looking for or creating a row first. The constructor builds the single-column
 * ContentValues, and execute writes it and logs how many rows changed, which is 0 when no row
 * matches.
 */
package com.dordania.database.operates;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.tables.ConversationTable;
import com.dordania.utils.WZLog;

public class UpdateConversationSetTop implements IDBOperator {
	private long conversationId;
	private int msgModel;
	/**
	 * Holds only the top column, filled once in the constructor.
	 */
	private ContentValues contentValues = new ContentValues();
	
	public UpdateConversationSetTop(long covenrsationId, int msgModel, int top) {
		this.conversationId = covenrsationId;
		this.msgModel = msgModel;
		contentValues.put("top", top);
	}
	
	@Override
	public void execute() throws DBOperatorException {
		SQLiteDatabase sql = DordaNiaApplication.getSelf().getSQLiteHelper().getWritableDatabase();
		final long conversationId = this.conversationId;
		final int msgModel = this.msgModel;
		int result = sql.update(ConversationTable.class.getSimpleName(),
				contentValues,
				"conversation_id" + "=" + conversationId
				+ " AND " + "msg_mode" + "=" + msgModel, null);
		WZLog.d("UpdateConversationSetTop", "effect row = "+ result);
	}

}
