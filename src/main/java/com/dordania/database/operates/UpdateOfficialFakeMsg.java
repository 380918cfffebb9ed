/*
 * Replaces a locally created placeholder official message with the server-confirmed one by
 * deleting rows that carry its msg_fake_id and then inserting it again through the writable
 * database.
 */
package com.dordania.database.operates;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MOfficialMsg;

/**
 * 从服务器拉取到的消息和消息返回，把本地的假的msg伪装成真的msg
 */
public class UpdateOfficialFakeMsg implements IDBOperator {
	
	private MOfficialMsg msg;
	
	public UpdateOfficialFakeMsg(MOfficialMsg msg) {
		this.msg = msg;
	}

	@Override
	public void execute() {
		SQLiteDatabase db = DordaNiaApplication.getSelf().getSQLiteHelper().getWritableDatabase();
		// 如果本地已经存在伪造的msg了，则把它删除掉
		db.delete("OfficialMsgTable", "msg_fake_id = ?", new String[]{msg.msgFakeId + ""});
		// 插入一个真的Msg，fake id 置为0
		ContentValues values = msg.toContentValues();
		// Zero overrides any fake id that toContentValues put into the values, so the stored row
		// no longer carries the placeholder id.
		values.put("msg_fake_id", 0);
		db.insert("OfficialMsgTable", null, values);
	}

}
