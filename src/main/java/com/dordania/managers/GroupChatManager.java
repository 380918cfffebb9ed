/*
 * Manages group chats against the server. Each public method builds an IMProtos request, sends it
 * through ProtocolManager, and in the async callback saves the returned groups or messages to the
 * local database. It then tells the UI through a CallbackHelper, a local broadcast Intent or an
 * EventBus GroupEvent. Create, rename, join and fetch-by-id calls return a new CallbackHelper for
 * each call, and callers attach listeners to it, while message-list results go through the shared
 * groupChatCallback field. Message loading tries the local database first and falls back to the
 * server, whose pages are stored in batch; network failures also reach the inherited handle.
 */
package com.dordania.managers;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CallbackHelper;
import com.dordania.callbacks.GroupChatCallback;
import com.dordania.database.models.MConversation;
import com.dordania.database.models.MGroupChat;
import com.dordania.database.models.MGroupChatMsg;
import com.dordania.database.models.MsgState;
import com.dordania.database.operates.BatchModelData;
import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.DeleteFakeMsg;
import com.dordania.database.operates.DeleteGroupOperator;
import com.dordania.database.operates.QueryGroupMessageList;
import com.dordania.database.tables.GroupChatMsgTable;
import com.dordania.evenets.GroupEvent;
import com.dordania.messager.MsgCenter;
import com.dordania.models.DChatMsg;
import com.dordania.models.DGroupChat;
import com.dordania.models.DUser;
import com.dordania.network.Callback;
import com.dordania.proto.IMProtos;
import com.dordania.protocols.ProtocolManager;
import com.dordania.utils.StringUtils;
import com.dordania.utils.TimeUtils;
import com.dordania.utils.WZLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupChatManager extends BaseChatManager {
	/**
	 * Shared by fetcherGroupMessageList and requestGroupMsg, so its listeners receive the results
	 * of every such request; getGroupMessageList passes groupId and the start seq so listeners can
	 * tell results apart.
	 */
	public CallbackHelper<GroupChatCallback> groupChatCallback = new CallbackHelper<GroupChatCallback>();
	private DordaNiaApplication app;
	public GroupChatManager(DordaNiaApplication app) {
		super();
		this.app = app;
	}
	
	/**
	 * Fetches one group by id and reports on the local_broadcast_updateGroupChat action, which
	 * carries either a groupChat extra or a failMsg extra, so receivers must check for both. It is
	 * called when a fetched or pushed message lists users joining or leaving.
	 */
	private void updateGroupChat(final Long groupId){
		IMProtos.GetGroupChatByIdRequest.Builder _getGroupChatByIdRes = IMProtos.GetGroupChatByIdRequest.newBuilder();
		_getGroupChatByIdRes.addGroupId(groupId);
		ProtocolManager.getInstance().getGroupChatById(_getGroupChatByIdRes.build()).addCallback(new Callback<IMProtos.GetGroupChatByIdResponse>(){

			@Override
			public void onSucc(IMProtos.GetGroupChatByIdResponse getGroupChatByIdRes) {
				Intent intent = new Intent("local_broadcast_updateGroupChat");
				// An empty group list counts as failure; only the first entry is read, since the
				// request carries a single id.
				if(getGroupChatByIdRes.getGroupChatCount() > 0){
					MGroupChat mGroupChat = new MGroupChat(getGroupChatByIdRes.getGroupChat(0));
					mGroupChat.toDB();
					intent.putExtra("groupChat", mGroupChat.toDGroupChat());
				}else{
					intent.putExtra("failMsg", StringUtils.getString(R.string.update_group_fail));
				}
				LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(intent);
			}

			@Override
			public void onFail(Throwable t) {
				Intent intent = new Intent("local_broadcast_updateGroupChat");
				intent.putExtra("failMsg", t.getMessage());
				LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(intent);
			}

			@Override
			public void onCancel() {}});
	}
	
	/**
	 * Sends a leave request for groupId and reports through EventBus: an EXIT GroupEvent on SUCC,
	 * or a FAIL event carrying the server's fail text or the exception message.
	 */
	public void leaveGroupChat(final long groupId){
		IMProtos.LeaveGroupChatRequest.Builder _leaveGroupChatRequest = IMProtos.LeaveGroupChatRequest.newBuilder();
		_leaveGroupChatRequest.setGroupId(groupId);
		
		ProtocolManager.getInstance().leaveGroupChat(_leaveGroupChatRequest.build()).addCallback(new Callback<IMProtos.LeaveGroupChatResponse>(){

			@Override
			public void onSucc(IMProtos.LeaveGroupChatResponse _leaveGroupChatResponse) {
				GroupEvent event = null;
				if(_leaveGroupChatResponse.getResult() == IMProtos.LeaveGroupChatResponse.Result.SUCC){
					// Local messages are dropped only after the server confirms the leave; the
					// delete is queued through DBOperateManager before the EXIT event is posted.
					deleteGroupChatMessage(groupId);
					event = GroupEvent.generateEvent(groupId, GroupEvent.EventType.EXIT);
					
				}else{
					event = GroupEvent.generateEvent(groupId, GroupEvent.EventType.FAIL).setFailMsg(_leaveGroupChatResponse.getFailText());
				}
				EventBus.getDefault().post(event);
			}

			@Override
			public void onFail(Throwable t) {
				EventBus.getDefault().post(GroupEvent.generateEvent(groupId, GroupEvent.EventType.FAIL).setFailMsg(t.getMessage()));
			}

			@Override
			public void onCancel() {}});
	}
	
	public CallbackHelper<GroupChatCallback> createGroupChat(List<DUser> users) {
		final CallbackHelper<GroupChatCallback> callback = new CallbackHelper<GroupChatCallback>();
		// With null or empty users no request is sent, and the returned helper is never broadcast
		// on, so its listeners get neither success nor failure.
		if (users == null || users.isEmpty()) {
			return callback;
		}
		
		IMProtos.CreateGroupChatRequest.Builder _createGroupChatRequest = IMProtos.CreateGroupChatRequest.newBuilder();
		for (DUser user : users) {
			_createGroupChatRequest.addMemberUserId(user.userId);
		}
		// One more than the selected users, so three users give a group name ending in (4).
		int groupNum = users.size() + 1;
		_createGroupChatRequest.setGroupName(StringUtils.getString(R.string.group_chat)+"("+groupNum+")");
		
		ProtocolManager.getInstance().createGroupChat(_createGroupChatRequest.build()).addCallback(new Callback<IMProtos.CreateGroupChatResponse>() {
			@Override
			public void onSucc(final IMProtos.CreateGroupChatResponse createGroupChatResponse) {
						// The result is checked once here, so the DB write and broadcast below run
						// once whatever the number of registered listeners.
						if (createGroupChatResponse.getResult() == IMProtos.CreateGroupChatResponse.Result.SUCC) {
							WZLog.d(TAG, "create group succ");
							// A SUCC result without a groupChat fires no callback at all.
							if (createGroupChatResponse.hasGroupChat()) {
								final MGroupChat _mGroupChat = new MGroupChat(createGroupChatResponse.getGroupChat());
								_mGroupChat.toDB();
								
								///为新群聊创建会话
								MConversation _conversation = new MConversation();
								_conversation.msgMode = MsgState.MODE_GROUP;
								_conversation.conversationId = _mGroupChat.groupId;
								_conversation.fromUserId = app.getCurrentUserId();
								// Uses the same msgType value 5 that the message handlers below
								// check on group messages.
								_conversation.msgType = 5;
								_conversation.msgTime = TimeUtils.getCurrentTimeInSecond();
								_conversation.toDB();
								
								// Listeners on the returned helper get the new group directly,
								// while the local broadcast below reaches receivers that did not
								// make this call.
								callback.broadcast(new CallbackHelper.Caller<GroupChatCallback>() {
									@Override
									public void call(GroupChatCallback cb) {
										cb.onCreateGroupChat(_mGroupChat.toDGroupChat());
									}
								});
								Intent intent = new Intent("local_broadcast_updateGroupChat");
								intent.putExtra("groupChat", _mGroupChat.toDGroupChat());
								LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(intent);
							}
						} else {
							callback.broadcast(new CallbackHelper.Caller<GroupChatCallback>() {
								@Override
								public void call(GroupChatCallback cb) {
									cb.onFail(createGroupChatResponse.getFailText());
								}
							});
						}
			}

			@Override
			public void onFail(final Throwable throwable) {
				callback.broadcast(new CallbackHelper.Caller<GroupChatCallback>() {
					@Override
					public void call(GroupChatCallback cb) {
						cb.onFail(throwable.getMessage());
					}
				});
				// handle comes from BaseChatManager; network failures go there as well as to the
				// listeners of this call.
				handle.onHandleFail(throwable);
			}

			@Override public void onCancel() {}
		});
		
		return callback;
	}
	
	/**
	 * Renames a group. On SUCC the server may return a group message and the updated group, and
	 * each is stored if present. setGroupChatName fires on SUCC whether or not either was
	 * returned, and only the group triggers the update broadcast.
	 */
	public CallbackHelper<GroupChatCallback> updateGroupName(final long groupId, String groupName) {
		final CallbackHelper<GroupChatCallback> callback = new CallbackHelper<GroupChatCallback>();
		
		IMProtos.SetGroupNameRequest.Builder _setGroupNameRequest = 
				IMProtos.SetGroupNameRequest.newBuilder();
		_setGroupNameRequest.setGroupId(groupId);
		_setGroupNameRequest.setGroupName(groupName);
		
		ProtocolManager.getInstance().setGroupName(_setGroupNameRequest.build()).addCallback(new Callback<IMProtos.SetGroupNameResponse>() {
			@Override
			public void onSucc(final IMProtos.SetGroupNameResponse setGroupNameResponse) {
				if (setGroupNameResponse.getResult() == IMProtos.SetGroupNameResponse.Result.SUCC) {
					if (setGroupNameResponse.hasGroupMsg()) {
						IMProtos.InstantMessage message = setGroupNameResponse.getGroupMsg();
						MGroupChatMsg _mGroupChatMsg = new MGroupChatMsg(groupId, message);
						_mGroupChatMsg.toDB();
					}
					
					if(setGroupNameResponse.hasGroupChat()){
						MGroupChat _mGroupChat = new MGroupChat(setGroupNameResponse.getGroupChat());
						_mGroupChat.toDB();
						
						Intent intent = new Intent("local_broadcast_updateGroupChat");
						intent.putExtra("groupChat", _mGroupChat.toDGroupChat());
						LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(intent);
					}
					
					callback.broadcast(new CallbackHelper.Caller<GroupChatCallback>() {
						@Override
						public void call(GroupChatCallback cb) {
							cb.setGroupChatName();
						}
					});
				} else {
					callback.broadcast(new CallbackHelper.Caller<GroupChatCallback>() {
						@Override
						public void call(GroupChatCallback cb) {
							cb.onFail(setGroupNameResponse.getFailText());
						}
					});
				}
			}

			@Override
			public void onFail(final Throwable throwable) {
				callback.broadcast(new CallbackHelper.Caller<GroupChatCallback>() {
					@Override
					public void call(GroupChatCallback cb) {
						cb.onFail(throwable.getMessage());
					}
				});
				handle.onHandleFail(throwable);
			}

			@Override public void onCancel() {}
		});
		
		return callback;
	}
	
	/**
	 * Adds the given user ids to the group; because they arrive in a HashSet, each id appears once
	 * in the request.
	 */
	public CallbackHelper<GroupChatCallback> joinUserIntoGroup(final long groupId, HashSet<Long> joinUsers){
		final CallbackHelper<GroupChatCallback> callback = new CallbackHelper<GroupChatCallback>();
		
		IMProtos.JoinGroupChatRequest.Builder  _joinGroupChatRequest = IMProtos.JoinGroupChatRequest.newBuilder();
		_joinGroupChatRequest.setGroupId(groupId);
		_joinGroupChatRequest.addAllJoinUserId(joinUsers);
		
		ProtocolManager.getInstance().joinGroupChat(_joinGroupChatRequest.build()).addCallback(new Callback<IMProtos.JoinGroupChatResponse>() {
			@Override
			public void onSucc(final IMProtos.JoinGroupChatResponse joinGroupChatResponse) {
				if (joinGroupChatResponse.getResult() == IMProtos.JoinGroupChatResponse.Result.SUCC) {
					// As with rename, joinGroupChat fires on SUCC even when no groupChat comes
					// back, and then no update broadcast is sent.
					if (joinGroupChatResponse.hasGroupChat()) {
						MGroupChat _mGroupChat = new MGroupChat(joinGroupChatResponse.getGroupChat());
						_mGroupChat.toDB();
						Intent intent = new Intent("local_broadcast_updateGroupChat");
						intent.putExtra("groupChat", _mGroupChat.toDGroupChat());
						LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(intent);
					}
					
					callback.broadcast(new CallbackHelper.Caller<GroupChatCallback>() {
						@Override
						public void call(GroupChatCallback cb) {
							cb.joinGroupChat();
						}
					});
				} else {
					callback.broadcast(new CallbackHelper.Caller<GroupChatCallback>() {
						@Override
						public void call(GroupChatCallback cb) {
							cb.onFail(joinGroupChatResponse.getFailText());
						}
					});
				}
			}

			@Override
			public void onFail(final Throwable throwable) {
				callback.broadcast(new CallbackHelper.Caller<GroupChatCallback>() {
					@Override
					public void call(GroupChatCallback cb) {
						cb.onFail(throwable.getMessage());
					}
				});
				handle.onHandleFail(throwable);
			}

			@Override public void onCancel() {}
		});
		
		return callback;
	}
	
	/**
	 * Wraps a single id for requestGroupChatList, with a new empty result list and a new helper.
	 */
	public CallbackHelper<GroupChatCallback> requestGroupChat(Long groupChatId){
		List<Long> groupChatIdList = new ArrayList<Long>();
		groupChatIdList.add(groupChatId);
		CallbackHelper<GroupChatCallback> callback = new CallbackHelper<GroupChatCallback>();
		List<DGroupChat> resultList = new ArrayList<DGroupChat>();
		return requestGroupChatList(groupChatIdList, resultList, callback);
	}
	/**
	 * Fetches groups by id, stores each returned group and appends it to resultList, then calls
	 * getGroupChat with the whole list. Ids the server does not return are simply absent, so the
	 * list can be shorter than groupIdList. An empty or null id list returns the helper without
	 * sending a request.
	 */
	private CallbackHelper<GroupChatCallback> requestGroupChatList(List<Long> groupIdList, 
			final List<DGroupChat> resultList, final CallbackHelper<GroupChatCallback> callback) {
		if (groupIdList == null || groupIdList.isEmpty()) {
			return callback;
		}
		
		IMProtos.GetGroupChatByIdRequest.Builder _groupChatByIdRequest = IMProtos.GetGroupChatByIdRequest.newBuilder();
		for (Long groupId : groupIdList) {
			_groupChatByIdRequest.addGroupId(groupId);
		}
		ProtocolManager.getInstance().getGroupChatById(_groupChatByIdRequest.build()).addCallback(new Callback<IMProtos.GetGroupChatByIdResponse>() {
			@Override
			public void onSucc(IMProtos.GetGroupChatByIdResponse getGroupByIdResponse) {
				List<IMProtos.GroupChat> _groupChatList = getGroupByIdResponse.getGroupChatList();
				
				for (IMProtos.GroupChat _groupChat : _groupChatList) {
					MGroupChat _mGroupChat = new MGroupChat(_groupChat);
					_mGroupChat.toDB();
					resultList.add(_mGroupChat.toDGroupChat());
				}
				
				callback.broadcast(new CallbackHelper.Caller<GroupChatCallback>() {
					@Override
					public void call(GroupChatCallback cb) {
						cb.getGroupChat(resultList);
					}
				});
			}

			@Override
			public void onFail(final Throwable throwable) {
				// Results already in resultList are delivered instead of a failure. A list created
				// empty by requestGroupChat is filled only in onSucc, so here it leads to
				// cb.onFail.
				if (resultList.isEmpty()) {
					callback.broadcast(new CallbackHelper.Caller<GroupChatCallback>() {
						@Override
						public void call(GroupChatCallback cb) {
							cb.onFail(throwable.getMessage());
						}
					});
				} else {
					callback.broadcast(new CallbackHelper.Caller<GroupChatCallback>() {
						@Override
						public void call(GroupChatCallback cb) {
							cb.getGroupChat(resultList);
						}
					});
				}
				handle.onHandleFail(throwable);
			}

			@Override public void onCancel() {}
		});
		
		return callback;
	}
	
	/**
	 * Reads a page of group messages from the local database first. An empty result, or one that
	 * the inherited hasMsgFault flags, is fetched again from the server through requestGroupMsg,
	 * whose answer also arrives on groupChatCallback.
	 */
	public void fetcherGroupMessageList(final long groupId, final long requestMsgSeq, final int indexTime) {
		QueryGroupMessageList query = new QueryGroupMessageList(groupId, requestMsgSeq, indexTime);
		query.setQueryListener(new QueryGroupMessageList.IQueryCallback() {
			@Override
			public void queryCallback(final List<DChatMsg> queryDataList) {
				if(queryDataList.isEmpty()){
					requestGroupMsg(groupId, requestMsgSeq);
				}else if(hasMsgFault(queryDataList)){
					requestGroupMsg(groupId, requestMsgSeq);
				}else{
					groupChatCallback.broadcast(new CallbackHelper.Caller<GroupChatCallback>() {
						@Override
						public void call(GroupChatCallback cb) {
							// Database hits always report hasMore as true.
							cb.getGroupMessageList(groupId, requestMsgSeq, true, queryDataList);
						}
					});
				}
			}
		});
		DBOperateManager.getInstance().addQueryOperator(query);
	}
	
	/**
	 * Fetches up to 30 messages of the group from seqBegin when it is positive; zero or a negative
	 * value leaves the start unset in the request.
	 */
	public void requestGroupMsg(final long groupId, final long seqBegin) {
		IMProtos.GetGroupMessageRequest.Builder _getgroupRequest = 
				IMProtos.GetGroupMessageRequest.newBuilder();
		_getgroupRequest.setGroupId(groupId);
		_getgroupRequest.setMsgSize(30);
		if(seqBegin>0){
			_getgroupRequest.setMsgSeqBegin(seqBegin);
		}
		ProtocolManager.getInstance().getGroupMessage(_getgroupRequest.build()).addCallback(new Callback<IMProtos.GetMessageResponse>() {
			@Override
			public void onSucc(final IMProtos.GetMessageResponse getMessageResponse) {
				// hasMore is passed through from the server unchanged.
				final boolean hasMore = getMessageResponse.getHasMore();
				List<IMProtos.InstantMessage> msgList = getMessageResponse.getMsgList();
				final ArrayList<DChatMsg> chatMsgList = new ArrayList<DChatMsg>();
				ArrayList<MGroupChatMsg> mGroupChatMsgList = new ArrayList<MGroupChatMsg>();
				MGroupChatMsg syncConversation = new MGroupChatMsg();
				for (IMProtos.InstantMessage m : msgList) {
					MGroupChatMsg mGroupChatMsg = new MGroupChatMsg(groupId,m);
					mGroupChatMsgList.add(mGroupChatMsg);
					// Each message is kept twice, in server order: as a database model for the
					// batch write and as a DChatMsg for listeners.
					chatMsgList.add(mGroupChatMsg.toDChatMsg());
					// For msgType 5 the msgGroup payload is checked. A group name updates the
					// stored name and is broadcast at once, while join or leave user ids trigger a
					// full refresh through updateGroupChat. A message that has both a name and
					// member ids takes only the name branch.
					if(mGroupChatMsg.msgType == 5){
						if(mGroupChatMsg.msgGroup.hasGroupName()){
							String groupName = mGroupChatMsg.msgGroup.getGroupName();
							MGroupChat.updateGroupName(groupId,groupName); 
							Intent intent = new Intent("local_broadcast_updateGroupName");
							intent.putExtra("groupId", groupId);
							intent.putExtra("groupName", groupName);
							LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(intent);
						}else if(mGroupChatMsg.msgGroup.getJoinUserIdCount()>0||mGroupChatMsg.msgGroup.getLeaveUserIdCount()>0){
							updateGroupChat(groupId);
						}
						
					}
					
					if(syncConversation.groupChatId == 0){
						syncConversation = mGroupChatMsg;
					}
					if(syncConversation.msgSeq < mGroupChatMsg.msgSeq){
						syncConversation = mGroupChatMsg;
					}
				}
				
				// Messages are written as one batch operator. An empty page queues nothing, but
				// listeners are still called with the empty list.
				if(!mGroupChatMsgList.isEmpty()){
					BatchModelData<MGroupChatMsg> batchModelData = new BatchModelData<MGroupChatMsg>(mGroupChatMsgList, GroupChatMsgTable.class);
					DBOperateManager.getInstance().addOperator(batchModelData);
				}
				
				groupChatCallback.broadcast(new CallbackHelper.Caller<GroupChatCallback>() {
					@Override
					public void call(GroupChatCallback cb) {
						cb.getGroupMessageList(groupId, seqBegin, hasMore, chatMsgList);
					}
				});
			}

			@Override
			public void onFail(final Throwable throwable) {
				groupChatCallback.broadcast(new CallbackHelper.Caller<GroupChatCallback>() {
					@Override
					public void call(GroupChatCallback cb) {
						cb.onFail(throwable.getMessage());
					}
				});
				handle.onHandleFail(throwable);
			}

			@Override public void onCancel() {}
		});
	}

	/**
	 * Handles pushed group messages. It fetches pageSize messages from msgSeq, applies the same
	 * group-change handling as requestGroupMsg, stores the page and counts unread messages. It
	 * then broadcasts the page on local_broadcast_syncMsg and refreshes the group's conversation
	 * from the newest message. Results go out only by local broadcast, never through
	 * groupChatCallback.
	 */
	public void requestPushGroupMsg(final long groupId, final long msgSeq, final int pageSize) {
		IMProtos.GetGroupMessageRequest.Builder _getgroupRequest = 
				IMProtos.GetGroupMessageRequest.newBuilder();
		_getgroupRequest.setGroupId(groupId);
		_getgroupRequest.setMsgSize(pageSize);
		if(msgSeq>0){
			_getgroupRequest.setMsgSeqBegin(msgSeq);
		}
		ProtocolManager.getInstance().getGroupMessage(_getgroupRequest.build()).addCallback(new Callback<IMProtos.GetMessageResponse>() {
			@Override
			public void onSucc(final IMProtos.GetMessageResponse getMessageResponse) {
				List<IMProtos.InstantMessage> msgList = getMessageResponse.getMsgList();
				final ArrayList<DChatMsg> chatMsgList = new ArrayList<DChatMsg>();
				ArrayList<MGroupChatMsg> mGroupChatMsgList = new ArrayList<MGroupChatMsg>();
				MGroupChatMsg syncConversation = new MGroupChatMsg();
				for (IMProtos.InstantMessage m : msgList) {
					MGroupChatMsg mGroupChatMsg = new MGroupChatMsg(groupId,m);
					mGroupChatMsgList.add(mGroupChatMsg);
					chatMsgList.add(mGroupChatMsg.toDChatMsg());
					if(mGroupChatMsg.msgType == 5){
						if(mGroupChatMsg.msgGroup.hasGroupName()){
							String groupName = mGroupChatMsg.msgGroup.getGroupName();
							MGroupChat.updateGroupName(groupId,groupName); 
							Intent intent = new Intent("local_broadcast_updateGroupName");
							intent.putExtra("groupId", groupId);
							intent.putExtra("groupName", groupName);
							LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(intent);
						}else if(mGroupChatMsg.msgGroup.getJoinUserIdCount()>0||mGroupChatMsg.msgGroup.getLeaveUserIdCount()>0){
							updateGroupChat(groupId);
						}
						
					}
					
					// syncConversation starts as a blank placeholder; the first message replaces
					// it, and after that any message with a higher msgSeq replaces it. For seqs 7,
					// 9, 8 it becomes 7, then 9, and stays 9.
					if(syncConversation.groupChatId == 0){
						syncConversation = mGroupChatMsg;
					}
					
					if(syncConversation.msgSeq < mGroupChatMsg.msgSeq){
						syncConversation = mGroupChatMsg;
					}
					
					///群聊增加新消息计数器
					if(mGroupChatMsg.fromUserId != app.getCurrentUserId()){
						// One call is made per message from another user, so a page of 5 messages
						// with 2 sent by the current user makes 3 calls.
						MsgCenter.getInstance().updateNewMsgCounter(groupId, 1, 1);
					}
				}
				if(!mGroupChatMsgList.isEmpty()){
					BatchModelData<MGroupChatMsg> batchModelData = new BatchModelData<MGroupChatMsg>(mGroupChatMsgList, GroupChatMsgTable.class);
					DBOperateManager.getInstance().addOperator(batchModelData);
				}
				
				// The sync broadcast is skipped for an empty page, so receivers never get an empty
				// list.
				if(!chatMsgList.isEmpty()){
					Intent intent = new Intent("local_broadcast_syncMsg");
					intent.putParcelableArrayListExtra("syncMsg", chatMsgList);
					intent.putExtra("groupId", groupId);
					LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(intent);
				}
				
				MConversation conversation = syncConversation.toMConversation();
				// Only a positive conversation id is written and broadcast.
				if(conversation.conversationId > 0){
					conversation.toDB();
					Intent intent = new Intent("local_broadcast_syncConversationMsg");
					intent.putExtra("syncMsg", conversation.toDConversation());
					LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(intent);
				}
			}

			@Override
			public void onFail(Throwable throwable) {
				// Failures of a pushed fetch go only to the inherited handle; no listener is
				// notified.
				handle.onHandleFail(throwable);
			}

			@Override public void onCancel() {}
		});
	}
	
	/**
	 * Queues removal of the group's local messages; leaveGroupChat calls it after a successful
	 * leave.
	 */
	public void deleteGroupChatMessage(long groupChatId){
		DeleteGroupOperator delete = new DeleteGroupOperator(groupChatId);
		DBOperateManager.getInstance().addOperator(delete);
	}
	
	public void deleteFakeMsg(final int fakeId) {
		// A fakeId of 0 is ignored; any other value queues a delete against the group message
		// table.
		if (fakeId == 0) {
			return;
		}
		DeleteFakeMsg delete = new DeleteFakeMsg(GroupChatMsgTable.class, fakeId);
		DBOperateManager.getInstance().addOperator(delete);
	}
}
