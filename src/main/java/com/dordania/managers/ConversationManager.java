/*
 * Supplies conversation lists from two sources, local database queries and server requests, and
 * reports them through CallbackHelper broadcasts. Database reads are queued on DBOperateManager,
 * and their query listener broadcasts the rows. Server replies are converted into database models,
 * written back through batch operators queued on the same manager, and broadcast as DConversation
 * objects. Group conversations seen along the way are kept in mGroupChatCollection, keyed by
 * conversation id, until recycle clears them. Two static helpers keep a "top" counter in the
 * application's shared preferences, next to a queued database update.
 */
package com.dordania.managers;

import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CallbackHelper;
import com.dordania.callbacks.CallbackHelper.Caller;
import com.dordania.callbacks.ConversationCallback;
import com.dordania.callbacks.GroupChatCallback;
import com.dordania.callbacks.OfficialCallback;
import com.dordania.callbacks.UserCallback;
import com.dordania.database.models.MConversation;
import com.dordania.database.models.MGroupChat;
import com.dordania.database.models.MOfficial;
import com.dordania.database.models.MsgState;
import com.dordania.database.operates.BatchConversation;
import com.dordania.database.operates.BatchGroupChat;
import com.dordania.database.operates.BatchModelData;
import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.QueryConversationList;
import com.dordania.database.operates.QueryGroupChatConversationList;
import com.dordania.database.operates.QueryRecentConversationByName;
import com.dordania.database.operates.QueryRecentConversationList;
import com.dordania.database.operates.UpdateConversationSetTop;
import com.dordania.database.tables.OfficialTable;
import com.dordania.models.DConversation;
import com.dordania.models.DExpandableData;
import com.dordania.models.DUser;
import com.dordania.network.Callback;
import com.dordania.proto.IMProtos;
import com.dordania.proto.OfficialProtos;
import com.dordania.protocols.ProtocolManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConversationManager extends BaseManager {

	private DordaNiaApplication app;
	
	/**
	 * Cache of group conversations keyed by conversationId. Filled by getConversationList,
	 * getGroupChatConversationList and requestGroupChatList, where a later entry replaces an
	 * earlier one with the same id; emptied by recycle.
	 */
	private HashMap<Long, DConversation> mGroupChatCollection = new HashMap<Long, DConversation>();
	
	
	public ConversationManager(DordaNiaApplication app) {
		this.app = app;
	}

	/**
	 * 获取会话列表，包括群和官号，一对一
	 */
	public CallbackHelper<ConversationCallback> getConversationList(){
		
		// Listeners must be registered on the returned helper, because the query runs only after
		// it has been queued below.
		final CallbackHelper<ConversationCallback> callback = new CallbackHelper<ConversationCallback>();
		
		final QueryConversationList query = new QueryConversationList();
		query.setQueryListener(new QueryConversationList.IQueryCallback<DConversation>(){
			@Override
			public void queryCallback(final List<DConversation> queryDataList) {
				// Only MODE_GROUP rows are cached, but the full unfiltered list is broadcast.
				for(DConversation data : queryDataList){
					if(data.msgMode == MsgState.MODE_GROUP){
						mGroupChatCollection.put(data.conversationId, data);
					}
				}
				callback.broadcast(new Caller<ConversationCallback>(){
					@Override
					public void call(ConversationCallback cb) {
						cb.getConversationList(queryDataList);
					}
				});
			}
		});
		// Queuing the query is what starts it; nothing is read until the database manager runs it.
		DBOperateManager.getInstance().addQueryOperator(query);
		
		return callback;
	}

	/**
	 * 获取群会话列表
	 */
	public CallbackHelper<ConversationCallback> getGroupConversationList(){
		
		final CallbackHelper<ConversationCallback> callback = new CallbackHelper<ConversationCallback>();
		
		final QueryConversationList query = new QueryConversationList();
		query.setQueryListener(new QueryConversationList.IQueryCallback<DConversation>(){
			@Override
			public void queryCallback(final List<DConversation> queryDataList) {
				// Runs the same query as getConversationList but broadcasts only the group rows,
				// and does not touch the cache.
				final List<DConversation> groupConversationList = new ArrayList<DConversation>();
				for(DConversation data : queryDataList){
					if(data.msgMode == MsgState.MODE_GROUP){
						groupConversationList.add(data);
					}
				}
				callback.broadcast(new Caller<ConversationCallback>(){
					@Override
					public void call(ConversationCallback cb) {
						cb.getConversationList(groupConversationList);
					}
				});
			}
		});
		DBOperateManager.getInstance().addQueryOperator(query);
		
		return callback;
	}
	
	/**
	 * 获取最近会话列表
	 */
	public CallbackHelper<ConversationCallback> getRecentConversationList(){
		
		final CallbackHelper<ConversationCallback> callback = new CallbackHelper<ConversationCallback>();
		
		final QueryRecentConversationList query = new QueryRecentConversationList();
		query.setQueryListener(new QueryRecentConversationList.IQueryCallback<DExpandableData>(){
			@Override
			public void queryCallback(final List<DExpandableData> queryDataList) {				
				callback.broadcast(new Caller<ConversationCallback>(){
					@Override
					public void call(ConversationCallback cb) {
						cb.getRecentConversationList(queryDataList);
					}
				});
			}
		});
		
		DBOperateManager.getInstance().addQueryOperator(query);
		
		return callback;
	}

	public CallbackHelper<ConversationCallback> getRecentConversationByName(String keyWord) {
		final CallbackHelper<ConversationCallback> callback = new CallbackHelper<ConversationCallback>();
		
		// The keyword is handed to the query object unchanged; how it matches names is decided
		// there.
		final QueryRecentConversationByName query = new QueryRecentConversationByName(keyWord);
		query.setQueryListener(new QueryRecentConversationByName.IQueryCallback<DExpandableData>(){
			@Override
			public void queryCallback(final List<DExpandableData> queryDataList) {				
				callback.broadcast(new Caller<ConversationCallback>(){
					@Override
					public void call(ConversationCallback cb) {
						cb.getRecentConversationByName(queryDataList);
					}
				});
			}
		});
		
		DBOperateManager.getInstance().addQueryOperator(query);
		
		return callback;
	}
	
	
	
	/**
	 * 获取群会话列表
	 */
	public CallbackHelper<ConversationCallback> getGroupChatConversationList(){
		final CallbackHelper<ConversationCallback> callback = new CallbackHelper<ConversationCallback>();
		
		final QueryGroupChatConversationList query = new QueryGroupChatConversationList();
		query.setQueryListener(new QueryGroupChatConversationList.IQueryCallback<DConversation>(){
			@Override
			public void queryCallback(final List<DConversation> queryDataList) {
				// Caches group rows exactly as getConversationList does, even though this query is
				// already limited to group chats.
				for(DConversation data : queryDataList){
					if(data.msgMode == MsgState.MODE_GROUP){
						mGroupChatCollection.put(data.conversationId, data);
					}
				}
				callback.broadcast(new Caller<ConversationCallback>(){
					@Override
					public void call(ConversationCallback cb) {
						cb.getConversationList(queryDataList);
					}
				});
			}
		});
		DBOperateManager.getInstance().addQueryOperator(query);
		
		return callback;
	}
	
	public CallbackHelper<ConversationCallback> requestP2PChatList() {
		final CallbackHelper<ConversationCallback> callback = new CallbackHelper<ConversationCallback>();
		// Asks the server for up to 30 one-to-one chats.
		final IMProtos.GetP2PChatListRequest request =  IMProtos.GetP2PChatListRequest.newBuilder().
										setChatSize(30).build();
		ProtocolManager.getInstance().getP2PChatList(request).addCallback(
				new Callback<IMProtos.GetP2PChatListResponse>() {
					@Override
					public void onSucc(IMProtos.GetP2PChatListResponse result) {
						// Count of chats in the reply; at zero nothing is built or written, and
						// empty lists go on to the user fetch.
						final int counter = result.getChatCount();
						final List<DConversation> datas = new ArrayList<DConversation>();
						final List<MConversation> conversationList = new ArrayList<MConversation>();
						final List<Long>userIdList = new ArrayList<Long>();
						if(counter > 0){
							List<IMProtos.P2PChat>chatList = result.getChatList();
							for(IMProtos.P2PChat chat:chatList){
								// Each chat yields three things: the peer user id to fetch, a
								// database model, and the DConversation that is broadcast.
								userIdList.add(chat.getUserId());
								MConversation conversation = new MConversation(chat.getUserId(), chat.getLatestMsg());
								conversationList.add(conversation);
								datas.add(conversation.toDConversation());
							}
							if(conversationList.size() > 0){
								final BatchConversation batchConversation = new BatchConversation(conversationList);
								// The database write is only queued; the broadcast below does not
								// wait for it to finish.
								DBOperateManager.getInstance().addOperator(batchConversation);
							}
						}
						// The list is broadcast only after the peer users have been fetched
						// successfully, so listeners hear nothing if that fetch fails.
						app.getUserManager().fetcherUser(userIdList).register(new UserCallback.Stub(){
							@Override
							public void getUserListSucc(int requestId,List<DUser> userList) {
								callback.broadcast(new Caller<ConversationCallback>(){
									@Override
									public void call(ConversationCallback cb) {
										// The fetched userList is not forwarded; the second
										// argument is always null.
										cb.getP2PConversationList(datas, null);
									}
								});
							}
							
							@Override
							public void getUserListFail(int requestId, String failMsg) {
								// User fetch failure is left to the stub's default handling; this
								// helper gets no failure broadcast.
								super.getUserListFail(requestId, failMsg);
							}

							@Override
							public void onFail(String failMsg) {}
						});
					}
					@Override
					public void onFail(Throwable throwable) {
						onHandleFail(callback, throwable, throwable.getMessage());
					}

					@Override
					public void onCancel() {}
		});
		
		return callback;
	}
	/**
	 * 获取群会话列表
	 */
	public CallbackHelper<GroupChatCallback> requestGroupChatList() {
		final CallbackHelper<GroupChatCallback> callback = new CallbackHelper<GroupChatCallback>();
		final IMProtos.GetGroupChatListRequest.Builder request = IMProtos.GetGroupChatListRequest.newBuilder();
		request.setChatSize(30);
		ProtocolManager.getInstance().getGroupChatList(request.build()).addCallback(
			new Callback<IMProtos.GetGroupChatListResponse>(){
			@Override
			public void onSucc(IMProtos.GetGroupChatListResponse response) {
				final List<IMProtos.GroupChat> groupChats = response.getChatList();
				final List<DConversation> resultList = new ArrayList<DConversation>();
				final List<MGroupChat> groupChatList = new ArrayList<MGroupChat>();
				final List<MConversation> conversationList = new ArrayList<MConversation>();
				for(IMProtos.GroupChat groupChat:groupChats){					
					// Each group chat is stored twice, as a group model and as a conversation
					// model. The broadcast conversation carries the group details attached from
					// the group model.
					final MGroupChat groupChat2 = new MGroupChat(groupChat);					
					groupChatList.add(groupChat2);
					final MConversation model = new MConversation(groupChat);
					conversationList.add(model);
					final DConversation data = model.toDConversation();
					data.groupChat = groupChat2.toDGroupChat();
					resultList.add(data);					
					// Refreshes the cache from the server copy, replacing any database-loaded
					// entry with the same id.
					mGroupChatCollection.put(data.conversationId, data);
				}
				// The two batches are queued separately and only when non-empty; an empty reply
				// still broadcasts an empty list.
				if(groupChatList.size() > 0){
					BatchGroupChat dbtask = new BatchGroupChat(groupChatList);
					DBOperateManager.getInstance().addOperator(dbtask);
				}
				if(conversationList.size() > 0){
					BatchConversation dbtask = new BatchConversation(conversationList);
					DBOperateManager.getInstance().addOperator(dbtask);
				}
				callback.broadcast(new Caller<GroupChatCallback>(){
					@Override
					public void call(GroupChatCallback cb) {
						cb.getGroupChatList(resultList);
					}
				});
			}
			
			@Override
			public void onFail(Throwable throwable) {
				onHandleFail(callback, throwable, throwable.getMessage());
			}

			@Override
			public void onCancel() {				
			}			
		});
		
		return callback;
	}
	/**
	 * 获取官号会话
	 */
	public CallbackHelper<OfficialCallback> requestOfficialList() {
		final CallbackHelper<OfficialCallback> callback = new CallbackHelper<OfficialCallback>();
		final OfficialProtos.GetOfficialListRequest.Builder request = OfficialProtos.GetOfficialListRequest.newBuilder();
		// Asks the server for up to 30 official accounts, each turned into both an official record
		// and a conversation.
		request.setOfficialSize(30);
		ProtocolManager.getInstance().getOfficialList(request.build()).addCallback(
							new Callback<OfficialProtos.GetOfficialListResponse>() {
							@Override
							public void onSucc(OfficialProtos.GetOfficialListResponse response) {
								final List<DConversation> resultList = new ArrayList<DConversation>();
								List<OfficialProtos.Official> officialList = response.getOfficialList();
								if(officialList.size() > 0) {
									List<MOfficial> mOfficialList = new ArrayList<MOfficial>();
									List<MConversation> mConversationList = new ArrayList<MConversation>();
									for(OfficialProtos.Official official : officialList) {
										MOfficial mo = new MOfficial(official);
										mOfficialList.add(mo);
										MConversation mc = new MConversation(mo);
										mConversationList.add(mc);
										resultList.add(mc.toDConversation());
									}
									if(mOfficialList.size() > 0) {
										// The generic batch is given OfficialTable as its target
										// table, while conversations use the dedicated
										// BatchConversation operator.
										final BatchModelData<MOfficial> batch = new BatchModelData<MOfficial>(mOfficialList, OfficialTable.class);
										DBOperateManager.getInstance().addOperator(batch);
									}
									if(mConversationList.size() > 0) {
										final BatchConversation batchConversation = new BatchConversation(mConversationList);
										DBOperateManager.getInstance().addOperator(batchConversation);
									}
								}
								// Broadcast happens even when the server returned no officials,
								// giving listeners an empty list.
								callback.broadcast(new Caller<OfficialCallback>(){
									@Override
									public void call(OfficialCallback cb) {
										cb.getConversationList(resultList);
									}
								});			
							}
							
							@Override
							public void onFail(Throwable th) {
								// Unlike the other requests, this failure path passes only the
								// throwable to handle, not the returned helper.
								handle.onHandleFail(th);
							}
							@Override
							public void onCancel() {}
						});
		return callback;
	}
	
	/**
	 * Queues a database update of the conversation's top value. The value is also saved as
	 * "conversation_top" only when top is positive, so 0 or a negative value leaves the saved
	 * counter unchanged.
	 */
	public static void setTop(long conversationId, int msgMode, int top){
		if(top > 0){
			DordaNiaApplication.getSelf().getAppInfoSharedPre().edit().putInt("conversation_top", top).apply();
		}
		final UpdateConversationSetTop operator = new UpdateConversationSetTop(conversationId, msgMode, top);
		DBOperateManager.getInstance().addOperator(operator);
	}
	
	/**
	 * Returns one more than the last positive value passed to setTop. Example: setTop(id, mode, 5)
	 * saves 5, so getTop returns 6; with nothing saved it returns 0 + 1 = 1.
	 */
	public static int getTop(){
		int top = DordaNiaApplication.getSelf().getAppInfoSharedPre().getInt("conversation_top", 0);
		return top + 1;
	}

	@Override
	public void recycle() {
		// Drops every cached group conversation; later list or group requests fill the cache
		// again.
		mGroupChatCollection.clear();
		
	}
	
}
