/*
 * Builds the recent-conversation list by resolving each conversation in ConversationTable to its
 * contact, official account or group chat record, then passes the list to a callback. execute
 * groups the conversation ids by message mode into three maps from id to last message time. It
 * queries each matching table once with an IN list of those ids and wraps each row in a
 * DExpandableData with a type code and the stored time. Rows are appended users first, then
 * officials, then groups, and are not sorted by time.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MConversation;
import com.dordania.database.models.MGroupChat;
import com.dordania.database.models.MOfficial;
import com.dordania.database.models.MUser;
import com.dordania.database.models.MsgState;
import com.dordania.models.DExpandableData;
import com.dordania.utils.WZLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 *	获取最近会话列表数据
 */
public class QueryRecentConversationList implements IQueryOperator {
	/**
	 * Never cleared, so results from repeated execute calls on one instance accumulate.
	 */
	private List<DExpandableData> mDatas = new ArrayList<DExpandableData>();
	public interface IQueryCallback<T> {
		public void queryCallback(List<T> list);
	}
	public IQueryCallback mCallback;
	
	public QueryRecentConversationList() {
		
	}

	

	@Override
	public void execute() throws DBOperatorException {
		Cursor cursor = null;
		try {
			// Each map keeps one time per conversation id; a repeated id keeps the msgTime of the
			// last row read.
			HashMap<Long,Integer> userIdList = new HashMap<Long,Integer>();
			HashMap<Long,Integer> groupIdList = new HashMap<Long,Integer>();
			HashMap<Long,Integer> officialIdList = new HashMap<Long,Integer>();
			SQLiteDatabase database = DordaNiaApplication.getSelf().getSQLiteHelper()
					.getReadableDatabase();
			StringBuilder buffer = new StringBuilder("SELECT * FROM ");
			buffer.append("ConversationTable ");//获取最近联系人的id
			cursor=database.rawQuery(buffer.toString(), null);
			if (cursor != null && cursor.moveToFirst()) {
				do{
					MConversation model = new MConversation(cursor);
					if(model.msgMode==MsgState.MODE_P2P){//为了获取对应的名称
						userIdList.put(model.conversationId,model.msgTime);
						
					}else if(model.msgMode==MsgState.MODE_GROUP){
						groupIdList.put(model.conversationId,model.msgTime);
					}else if(model.msgMode==MsgState.MODE_OFFICIAL){
						officialIdList.put(model.conversationId,model.msgTime);
					}
				}while (cursor.moveToNext());
			}
			
			int pb_size = userIdList.size();
			if(pb_size>0){//非空说明有私聊消息
				// The conversation cursor is non-null here, because a non-empty map can only have
				// been filled by reading through it.
				cursor.close();
				cursor=database.rawQuery("SELECT * FROM UserTable"
						+ " WHERE user_id"+" in ("+TextUtils.join(",", userIdList.keySet())
						+");", null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						MUser model = new MUser(cursor);
						WZLog.d(
								"query",
								"user name" + model.userName);
						DExpandableData data =new DExpandableData(
								0, model.toDUser(),userIdList.get(model.userId));//0为私聊
						mDatas.add(data);
					} while (cursor.moveToNext());
				}
			}
			// Each new rawQuery replaces the cursor variable after the previous cursor is closed.
			// The final cursor is closed in finally.
			if(officialIdList.size()>0){
				if (cursor != null) {
					cursor.close();
				}
				cursor=database.rawQuery("SELECT * FROM OfficialTable"
						+ " WHERE official_id"+" in ("+TextUtils.join(",", officialIdList.keySet())
						+");", null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						MOfficial model = new MOfficial(cursor);
						WZLog.d(
								"query",
								"official name" + model.officialName);
						DExpandableData data =new DExpandableData(
								2, model.toDOfficial(),officialIdList.get(model.officialId));//2为公众号
						mDatas.add(data);
					} while (cursor.moveToNext());
				}
			}
			
			if(groupIdList.size()>0){
				if (cursor != null) {
					cursor.close();
				}
				cursor=database.rawQuery("SELECT * FROM GroupChatTable"
						+ " WHERE group_id"+" in ("+TextUtils.join(",", groupIdList.keySet())
						+");", null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						MGroupChat model = new MGroupChat(cursor);
						WZLog.d(
								"query",
								"group name" + model.groupName);
						DExpandableData data =new DExpandableData(
								1, model.toDGroupChat(),groupIdList.get(model.groupId));//1为群聊
						mDatas.add(data);
					} while (cursor.moveToNext());
				}
				
			}
		} catch (Exception e) {
			// Errors are printed and swallowed, so the callback below still receives the rows
			// gathered so far.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// The callback is read after the finally block, so it gets the list only once the last
		// cursor is closed.
		if (mCallback != null) {
			mCallback.queryCallback(mDatas);
		}
	}
	/**
	 * Register the listener before execute; it is checked once, at the end of that method.
	 */
	public void setQueryListener(
			IQueryCallback<DExpandableData> handler) {
		this.mCallback = handler;
	}

}
