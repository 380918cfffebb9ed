/*
 * Replaces a locally stored group chat message, found by its msg_fake_id, with the message's
 * current values. It deletes every row with that fake id, then inserts the message with
 * msg_fake_id reset to 0.
 */
package com.dordania.database.operates;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MGroupChatMsg;
import com.dordania.database.tables.GroupChatMsgTable;

public class UpdateGroupChatFakeMsg implements IDBOperator {
	private MGroupChatMsg chatMsg;

	public UpdateGroupChatFakeMsg(MGroupChatMsg chatMsg) {
		this.chatMsg = chatMsg;
	}

	@Override
	public void execute() {
		SQLiteDatabase sql = DordaNiaApplication.getSelf().getSQLiteHelper().getWritableDatabase();
		// Replace the locally stored placeholder message with the confirmed one
		sql.delete(GroupChatMsgTable.class.getSimpleName(), "msg_fake_id" + " = ?", new String[]{chatMsg.msgFakeId+""});
		// The values are built after the delete, and the fake id is cleared in them, so the new
		// row no longer matches the id it replaced.
		ContentValues contentValues = chatMsg.toContentValues();
		contentValues.put("msg_fake_id", 0);
		InsertOperator insertOperator = new InsertOperator(GroupChatMsgTable.class, contentValues);
		insertOperator.execute();
	}
}
