/*
 * Loads every stored conversation and attaches group chat details to group conversations. It reads
 * the conversation table first and sorts ids by message mode. A second query then fetches the
 * group ids, and the results are joined to conversations by id in memory. The finished list goes
 * to the callback if one is set.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MConversation;
import com.dordania.database.models.MGroupChat;
import com.dordania.database.models.MsgState;
import com.dordania.models.DConversation;
import com.dordania.utils.WZLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QueryConversationList implements IQueryOperator {

	public IQueryCallback mCallback; 
	
	/**
	 * Results accumulate here and are delivered even when a query throws, so the callback may
	 * receive a partial list.
	 */
	private List<DConversation> mDatas = new ArrayList<DConversation>();
	
	@Override
	public void execute() {
		Cursor cursor = null;
		try {
			SQLiteDatabase readDB = DordaNiaApplication.getSelf().getSQLiteHelper().getReadableDatabase();

			StringBuilder select = new StringBuilder();
			select.append("SELECT ").append("* FROM ").append("ConversationTable").append(" ");
			List<Long> userIdList = new ArrayList<Long>();
			List<Long> groupIdList = new ArrayList<Long>();
			cursor = readDB.rawQuery(select.toString(), null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					MConversation conversation = new MConversation(cursor);
					mDatas.add(conversation.toDConversation());
					if (conversation.msgMode == MsgState.MODE_P2P) {
						userIdList.add(conversation.conversationId);
					} else if (conversation.msgMode == MsgState.MODE_GROUP) {
						groupIdList.add(conversation.conversationId);
					}
				} while (cursor.moveToNext());
			}
			
			int count = groupIdList.size();
			if (count > 0) {
				// The first cursor is closed before the variable is reused, because the finally
				// block closes only the last cursor.
				if (cursor != null) {
					cursor.close();
				}
				// For example, group ids 7 and 9 give SELECT * FROM GroupChatTable WHERE group_id
				// in (7,9);
				cursor = readDB.rawQuery("SELECT * FROM " + "GroupChatTable" + " WHERE " + "group_id" + " in ("+TextUtils.join(",", groupIdList) + ");", null);			
				HashMap<Long, MGroupChat> refGroupChatMap = new HashMap<Long, MGroupChat>();
				if (cursor != null && cursor.moveToFirst()) {
					do {
						MGroupChat groupChat = new MGroupChat(cursor);
						WZLog.d("query", "group name"+groupChat.groupName);
						refGroupChatMap.put(groupChat.groupId, groupChat);
					} while (cursor.moveToNext());
				}
				for (DConversation conversation : mDatas) {
					// Conversations are matched by id alone, so a conversation with no group row
					// keeps whatever groupChat it already had.
					if (refGroupChatMap.get(conversation.conversationId) != null) {
						conversation.groupChat = refGroupChatMap.get(conversation.conversationId).toDGroupChat();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		if (mCallback != null) {
			mCallback.queryCallback(mDatas);
		}
	}
	
	public void setQueryListener(IQueryCallback<DConversation> callback) {
		this.mCallback = callback;
	}
	public interface IQueryCallback<T> {
		void queryCallback(List<T> datas);
	}
}
