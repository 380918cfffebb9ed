/*
 * Searches recent conversations for contacts, official accounts and group chats whose names
 * contain a search string, and hands the matches to a callback. execute first reads every
 * ConversationTable row and sorts the conversation ids by message mode into three maps from id to
 * last message time. It then runs one LIKE query for each non-empty map against the user, official
 * and group tables. Each match becomes a DExpandableData that carries a type code, the display
 * model and the time from the map. Users are appended first, then officials, then groups.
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

public class QueryRecentConversationByName implements IQueryOperator {
	/**
	 * Shared result list that is never cleared, so a second execute call on the same instance
	 * appends to what the first one produced.
	 */
	private List<DExpandableData> mDataList = new ArrayList<DExpandableData>();
	public interface IQueryCallback<T> {
		public void queryCallback(List<T> list);
	}
	public IQueryCallback mCallback;
	/**
	 * Stays empty when the constructor gets null or an empty string, so the pattern becomes %% and
	 * matches every non-null name.
	 */
	private String name="";
	
	public QueryRecentConversationByName(String search_name) {
		if(!TextUtils.isEmpty(search_name)){
			name = search_name;
		}
	}

	@Override
	public void execute() throws DBOperatorException {
		Cursor cursor = null;
		try {
			// Keyed by conversation id; if the same id appears twice in ConversationTable, the
			// later row's msgTime replaces the earlier one.
			HashMap<Long,Integer> userIdList = new HashMap<Long,Integer>();
			HashMap<Long,Integer> groupIdList = new HashMap<Long,Integer>();
			HashMap<Long,Integer> officialIdList = new HashMap<Long,Integer>();
			SQLiteDatabase database = DordaNiaApplication.getSelf().getSQLiteHelper()
					.getReadableDatabase();
			StringBuilder buffer = new StringBuilder("SELECT * FROM ConversationTable");//获取最近联系人的id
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
				// The numeric ids are joined straight into the IN list, while the name goes
				// through a bound argument; for name "an" and ids 3 and 8 the filter is user_id in
				// (3,8) AND user_name LIKE %an%.
				cursor=database.rawQuery("SELECT * FROM UserTable"
						+ " WHERE user_id"+" in ("+TextUtils.join(",", userIdList.keySet())
						+") AND user_name LIKE ?"+";", new String[]{"%"+name+"%"});
				if (cursor != null && cursor.moveToFirst()) {
					do {
						MUser model = new MUser(cursor);
						WZLog.d(
								"query",
								"user name" + model.userName);
						DExpandableData data =new DExpandableData(
								0, model.toDUser(),userIdList.get(model.userId));//0为私聊
						mDataList.add(data);
					} while (cursor.moveToNext());
				}
			}
			
			if(officialIdList.size()>0){
				cursor=database.rawQuery("SELECT * FROM OfficialTable"
						+ " WHERE official_id"+" in ("+TextUtils.join(",", officialIdList.keySet())
						+") AND official_name LIKE ?"+";", new String[]{"%"+name+"%"});
				if (cursor != null && cursor.moveToFirst()) {
					do {
						MOfficial model = new MOfficial(cursor);
						WZLog.d(
								"query",
								"official name" + model.officialName);
						DExpandableData data =new DExpandableData(
								2, model.toDOfficial(),officialIdList.get(model.officialId));//2为公众号
						mDataList.add(data);
					} while (cursor.moveToNext());
				}
			}
			if(groupIdList.size()>0){
				cursor=database.rawQuery("SELECT * FROM GroupChatTable"
						+ " WHERE group_id"+" in ("+TextUtils.join(",", groupIdList.keySet())
						+") AND group_name LIKE ?"+";", new String[]{"%"+name+"%"});
				if (cursor != null && cursor.moveToFirst()) {
					do {
						MGroupChat model = new MGroupChat(cursor);
						WZLog.d(
								"query",
								"group name" + model.groupName);
						DExpandableData data =new DExpandableData(
								1, model.toDGroupChat(),groupIdList.get(model.groupId));//1为群聊
						mDataList.add(data);
					} while (cursor.moveToNext());
				}
				
			}
		} catch (Exception e) {
			// A failure is only printed and execution falls through, so the callback below still
			// runs with whatever rows were added before the error.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Without a registered listener the results stay in the field and nothing is reported.
		if (mCallback != null) {
			mCallback.queryCallback(mDataList);
		}
		
	}
	/**
	 * Must be called before execute, because the callback is read only at the end of that method.
	 */
	public void setQueryListener(
			IQueryCallback<DExpandableData> handler) {
		this.mCallback = handler;
	}

}
