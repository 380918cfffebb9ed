/*
 * Maps a group chat between a database row, an IMProtos.GroupChat message and the DGroupChat view
 * model. The whole protobuf is kept as bytes in the group_members column. Both constructors
 * rebuild userIdList by walking its member list, so the list is only as current as those bytes.
 * Writes are not run here; they are queued on DBOperateManager as UpdateModelData operations keyed
 * by group_id.
 */
package com.dordania.database.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.UpdateModelData;
import com.dordania.database.tables.GroupChatTable;
import com.dordania.models.DGroupChat;
import com.dordania.proto.IMProtos;

import java.util.ArrayList;
import java.util.List;

public class MGroupChat implements IModel {
	
	public long groupId = 0L;
	public String groupName = "";
	/**
	 * Serialized IMProtos.GroupChat, stored as the group_members column and the only source of
	 * member ids.
	 */
	public byte[] groupObject = null;
	public List<Long> userIdList = new ArrayList<Long>();

	public MGroupChat(Cursor cursor) throws InvalidProtocolBufferException{
		groupId = cursor.getLong(cursor.getColumnIndex("group_id"));
		groupName = cursor.getString(cursor.getColumnIndex("group_name"));
		groupObject = cursor.getBlob(cursor.getColumnIndex("group_members"));
		
		// Throws InvalidProtocolBufferException when the stored blob cannot be parsed, so a bad
		// row fails construction.
		IMProtos.GroupChat groupChat = IMProtos.GroupChat.parseFrom(groupObject);
		parserMemberIdList(groupChat);
	}
	
	public MGroupChat(IMProtos.GroupChat groupChat) {
		groupId = groupChat.getGroupId();
		// Without a name in the message, groupName keeps its "" default.
		if(groupChat.hasGroupName()) {
			groupName = groupChat.getGroupName();
		}
		groupObject = groupChat.toByteArray();
		
		parserMemberIdList(groupChat);
	}

	@Override
	public void toDB() {
		final ContentValues contentValues = toContentValues();
        
        UpdateModelData updateModelData = new UpdateModelData(
        		GroupChatTable.class, 
                "group_id", 
                groupId + "", 
                contentValues);
        DBOperateManager.getInstance().addOperator(updateModelData);
	}

	@Override
	public ContentValues toContentValues() {
		final ContentValues sImpValue = new ContentValues();
		sImpValue.put("group_id", groupId);
		sImpValue.put("group_name", groupName);
		sImpValue.put("group_members", groupObject);
		
		return sImpValue;
	}
	
	public DGroupChat toDGroupChat() {
		DGroupChat dGroupChat = new DGroupChat();
		dGroupChat.groupId = groupId;
		dGroupChat.groupName = groupName;
		// Shares the same list object rather than a copy, so later changes through either model
		// show in both.
		dGroupChat.userIdList = userIdList;
		
		return dGroupChat;
	}
	
	private void parserMemberIdList(IMProtos.GroupChat groupChat) {
		List<IMProtos.GroupChat.Member> memberList = groupChat.getMemberList();
		for(IMProtos.GroupChat.Member member : memberList) {
			userIdList.add(member.getUserId());
		}
	}
	
	/**
	 * Queues a row update whose values hold only group_id and group_name. For example, (42,
	 * "Team") puts no group_members among the values written.
	 */
	public static void updateGroupName(long groupId, String groupName) {
		final ContentValues sImpValue = new ContentValues();
		sImpValue.put("group_id", groupId);
		sImpValue.put("group_name", groupName);
		
		UpdateModelData updateModelData = new UpdateModelData(
        		GroupChatTable.class, 
                "group_id", 
                groupId + "", 
                sImpValue);
        DBOperateManager.getInstance().addOperator(updateModelData);
		
	}

}
