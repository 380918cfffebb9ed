/*
 * Swaps a placeholder peer-to-peer chat message for its confirmed version by deleting rows in
 * P2PChatMsgTable with its msg_fake_id, then reinserting it with msg_fake_id 0.
 */
package com.dordania.database.operates;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MP2PChatMsg;

public class UpdateP2PChatFakeMsg implements IDBOperator {
	
	private MP2PChatMsg chatMsg;
	
	public UpdateP2PChatFakeMsg(MP2PChatMsg chatMsg) {
		this.chatMsg = chatMsg;
	}

	@Override
	public void execute() {
		SQLiteDatabase db = DordaNiaApplication.getSelf().getSQLiteHelper().getWritableDatabase();
		// 如果本地已经存在伪造的msg了，则把它删除掉
		db.delete("P2PChatMsgTable", "msg_fake_id = ?", new String[]{chatMsg.msgFakeId + ""});
		// 插入一个真的Msg，fake id 置为0
		ContentValues values = chatMsg.toContentValues();
		values.put("msg_fake_id", 0);
		db.insert("P2PChatMsgTable", null, values);
	}

}
