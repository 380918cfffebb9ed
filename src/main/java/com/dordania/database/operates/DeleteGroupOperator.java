/*
 * Deletes a group's data with three separate deletes on the writable database, all matching the
 * same group id: the conversation row, the group chat row and the group's messages. The row count
 * of each delete is logged.
 */
package com.dordania.database.operates;

import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.tables.ConversationTable;
import com.dordania.database.tables.GroupChatMsgTable;
import com.dordania.database.tables.GroupChatTable;
import com.dordania.utils.WZLog;

public class DeleteGroupOperator implements IDBOperator{

	private long mGroupId = 0;
	private String[] selectArgs;
	
	public DeleteGroupOperator(long groupId) {
		mGroupId = groupId;
		// The id becomes the single bind argument shared by all three deletes, so group id 42
		// matches column values equal to "42".
		selectArgs = new String[]{mGroupId+""};
	}
	@Override
	public void execute() throws DBOperatorException {
		SQLiteDatabase sqLiteDatabase = DordaNiaApplication.getSelf().getSQLiteHelper().getWritableDatabase();
		int row = sqLiteDatabase.delete(ConversationTable.class.getSimpleName(), "conversation_id" + "=?", selectArgs);
		WZLog.d("DeleteGroupOperator", "delete Conversation row = " + row);
		row = sqLiteDatabase.delete(GroupChatTable.class.getSimpleName(), "group_id" + "=?", selectArgs);
		WZLog.d("DeleteGroupOperator", "delete groupChat row = " + row);
		row = sqLiteDatabase.delete(GroupChatMsgTable.class.getSimpleName(), "group_chat_id" + "=?", selectArgs);
		WZLog.d("DeleteGroupOperator", "delete groupChatMsg row = " + row);
	}
}
