/*
 * Deletes a one-to-one chat with two separate deletes that log their row counts. The first removes
 * the conversation row whose id is the other user's id, and the second removes every message
 * stored for that user.
 */
package com.dordania.database.operates;

import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.tables.ConversationTable;
import com.dordania.database.tables.P2PChatMsgTable;
import com.dordania.utils.WZLog;

/**
 * <pre>
 * 删除single消息
 * <pre>
 */
public class DeleteP2POperator implements IDBOperator{
	private long targetUserId = 0;
	private String[] selectArgs;
	
	public DeleteP2POperator(long targetId) {
		this.targetUserId = targetId;
		// The target id also serves as the conversation id, so both deletes share one string
		// argument: 1001 becomes "1001".
		selectArgs = new String[]{targetUserId+""};
	}
	@Override
	public void execute() throws DBOperatorException {
		SQLiteDatabase sqLiteDatabase = DordaNiaApplication.getSelf().getSQLiteHelper().getWritableDatabase();
		int row = sqLiteDatabase.delete(ConversationTable.class.getSimpleName(), "conversation_id" + "=?", selectArgs);
		WZLog.d("DeleteGroupOperator", "delete Conversation row = " + row);
		row = sqLiteDatabase.delete(P2PChatMsgTable.class.getSimpleName(), "target_user_id" + "=?", selectArgs);
		WZLog.d("DeleteGroupOperator", "delete P2PChatMsgTable row = " + row);
	}

}
