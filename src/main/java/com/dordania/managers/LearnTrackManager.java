/*
 * Fetches a user's learning-track data from the discover service and hands the results to
 * listeners. Each public method builds a protobuf request, sends it through the ProtocolManager
 * singleton, and returns a fresh CallbackHelper at once. The results arrive later through that
 * helper's broadcast. The four list methods share the same shape: a response carries entries that
 * refer to items by id and a separate list of referenced items, and the handler joins the two
 * before broadcasting. Paging is driven by the caller, who passes back the offset and hasMore from
 * the previous page.
 */
package com.dordania.managers;

import com.google.protobuf.ByteString;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CallbackHelper;
import com.dordania.callbacks.FailMsg;
import com.dordania.callbacks.LearnTrackCallback;
import com.dordania.models.DItemComment;
import com.dordania.models.DItemLearn;
import com.dordania.models.DItemLike;
import com.dordania.models.DItemScore;
import com.dordania.network.Callback;
import com.dordania.proto.DiscoverV2Protos;
import com.dordania.protocols.ProtocolManager;
import com.dordania.protocols.modes.discovery.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every method here is stateless per call, so each request gets its own CallbackHelper and several
 * requests can be in flight at once without sharing listeners.
 */
public class LearnTrackManager extends BaseManager {
	
	private DordaNiaApplication app;

	public LearnTrackManager(DordaNiaApplication app) {
		this.app = app;
	}
	
	/**
	 * 获取用户本周学习统计卡片
	 */
	public CallbackHelper<LearnTrackCallback> fetcherUserDiscover (long userId) {
		// A new helper per call keeps one request's results from reaching listeners registered for
		// another request.
		final CallbackHelper<LearnTrackCallback> callback = new CallbackHelper<LearnTrackCallback>();
		DiscoverV2Protos.GetUserDiscoverRequest.Builder requestBuilder = DiscoverV2Protos.GetUserDiscoverRequest.newBuilder();
		requestBuilder.setUserId(userId);
		
		ProtocolManager.getInstance().getUserDiscover(requestBuilder.build()).addCallback(
				new Callback<DiscoverV2Protos.GetUserDiscoverResponse>() {

					// The counts are copied into final locals so the anonymous Caller below can
					// capture them.
					@Override
					public void onSucc(DiscoverV2Protos.GetUserDiscoverResponse result) {
						final int weekLearnCount = result.getWeekLearnCnt();
						final int weekLearnDuration = result.getWeekLearnDuration();
						final int weekLearnItemCount = result.getWeekLearnItemCnt();
						final int weekCommentCount = result.getWeekCommentCnt();
						final int weekCommentItemCount = result.getWeekCommentItemCnt();
						final int weekScoreItemCount = result.getWeekScoreItemCnt();
						final int weekLikeItemCount = result.getWeekLikeItemCnt();
						
						callback.broadcast(new CallbackHelper.Caller<LearnTrackCallback>() {

							@Override
							public void call(LearnTrackCallback cb) {
								// Arguments are positional ints, so their order must match the
								// LearnTrackCallback signature exactly; swapping two would compile
								// and silently mislabel the counts.
								cb.getUserDiscovery(weekLearnCount, weekLearnDuration, weekLearnItemCount, weekCommentCount, 
										weekCommentItemCount, weekScoreItemCount, weekLikeItemCount);
							}
						});
					}

					@Override
					public void onFail(Throwable th) {
						// This failure path goes through the inherited onHandleFail with the
						// helper and the message, rather than broadcasting onFail directly as the
						// list methods do.
						onHandleFail(callback, th, th.getMessage());
					}

					// A cancelled request broadcasts nothing, so listeners receive neither a
					// result nor a failure.
					@Override
					public void onCancel() { }
				});
		
		return callback;
	}
	
	/**
	 * 获取单个用户的历史学习列表
	 */
	public CallbackHelper<LearnTrackCallback> fetcherUserLearnList (long useId, ByteString offsetIndex, int pageSize) {
		// The page size is supplied by the caller here, unlike the score, comment and like lists,
		// which always request 30.
		final CallbackHelper<LearnTrackCallback> callback = new CallbackHelper<LearnTrackCallback>();
		DiscoverV2Protos.GetUserLearnListRequest.Builder requestBuilder = DiscoverV2Protos.GetUserLearnListRequest.newBuilder();
		requestBuilder.setUserId(useId);
		requestBuilder.setSize(pageSize);
		// A null offset leaves the field unset, which is how the first page is requested; later
		// pages pass back the offset from the previous response.
		if (offsetIndex != null) {
			requestBuilder.setOffsetIndex(offsetIndex);
		}
		
		ProtocolManager.getInstance().getUserLearnList(requestBuilder.build()).addCallback(
				new Callback<DiscoverV2Protos.GetUserLearnListResponse>() {

					@Override
					public void onSucc(DiscoverV2Protos.GetUserLearnListResponse result) {
						final boolean localHasMore = result.getHasMore();
						// The offset is forwarded to listeners as received, to be fed into the
						// next call together with hasMore.
						final ByteString localOffsetIndex = result.getOffsetIndex();
						List<DiscoverV2Protos.ItemLearn> itemLearnList = result.getItemLearnList();
						List<com.dordania.proto.DiscoverV2Protos.Item> refItemList = result.getRefItemList();
						// The response sends each referenced item once in a separate list, and
						// this map joins them to the entries by id. With HashMap.put, a duplicate
						// item id keeps the last item seen.
						HashMap<Long, Item> refItemMap = new HashMap<Long, Item>();
						for(com.dordania.proto.DiscoverV2Protos.Item _item : refItemList){
							Item item = Item.generateItem(_item);
							refItemMap.put(item.base.itemId, item);
						}
						
						// The output list keeps the server's entry order, one DItemLearn per
						// ItemLearn.
						final List<DItemLearn> dItemLearnList = new ArrayList<DItemLearn>();
						for (DiscoverV2Protos.ItemLearn itemLearn : itemLearnList) {
							DItemLearn dItemLearn = new DItemLearn(itemLearn);
							// An entry whose itemId has no matching referenced item gets a null
							// item, so listeners must allow item to be null.
							dItemLearn.item = refItemMap.get(dItemLearn.itemId);
							dItemLearnList.add(dItemLearn);
						}
						callback.broadcast(new CallbackHelper.Caller<LearnTrackCallback>() {

							@Override
							public void call(LearnTrackCallback cb) {
								cb.getUserLearnList(dItemLearnList, localOffsetIndex, localHasMore);
							}
						});
					}

					@Override
					public void onFail(final Throwable throwable) {
						// Listeners are notified first, and only then is the throwable passed to
						// the inherited handle.
						callback.broadcast(new CallbackHelper.Caller<LearnTrackCallback>() {

							@Override
							public void call(LearnTrackCallback cb) {
								cb.onFail(throwable.getMessage());
							}
						});
						
						handle.onHandleFail(throwable);
					}

					@Override
					public void onCancel() { }
				});
		
		return callback;
	}
	
	/**
	 * Each page holds 30 entries; the offset follows the same null-means-first-page rule as the
	 * learn list.
	 */
	public CallbackHelper<LearnTrackCallback> fetcherUserScoreList (long userId, ByteString offsetIndex) {
		final CallbackHelper<LearnTrackCallback> callback = new CallbackHelper<LearnTrackCallback>();
		DiscoverV2Protos.GetUserScoreListRequest.Builder requestBuilder = DiscoverV2Protos.GetUserScoreListRequest.newBuilder();
		requestBuilder.setUserId(userId);
		requestBuilder.setSize(30);
		if(offsetIndex != null) {
			requestBuilder.setOffsetIndex(offsetIndex);
		}
		
		ProtocolManager.getInstance().getUserScoreList(requestBuilder.build()).addCallback(new Callback<DiscoverV2Protos.GetUserScoreListResponse>() {

			@Override
			public void onSucc(DiscoverV2Protos.GetUserScoreListResponse result) {
				final boolean hasMore = result.getHasMore();
				final ByteString offset = result.getOffsetIndex();
				List<DiscoverV2Protos.ItemScore> itemScoreList = result.getItemScoreList();
				List<com.dordania.proto.DiscoverV2Protos.Item> refItemList = result.getRefItemList();
				// Built the same way as in the learn list: the item list becomes a map by
				// base.itemId, and the last item wins on a duplicate id.
				HashMap<Long, Item> refItemMap = new HashMap<Long, Item>();
				for(com.dordania.proto.DiscoverV2Protos.Item _item : refItemList){
					Item item = Item.generateItem(_item);
					refItemMap.put(item.base.itemId, item);
				}
				
				final List<DItemScore> dItemScoreList = new ArrayList<DItemScore>();
				for (DiscoverV2Protos.ItemScore itemScore : itemScoreList) {
					DItemScore dItemScore = new DItemScore(itemScore);
					// DItemScore exposes its id as itemID, not itemId like the other models, so
					// this line cannot be copied unchanged from the other list handlers.
					dItemScore.item = refItemMap.get(dItemScore.itemID);
					dItemScoreList.add(dItemScore);
				}
				callback.broadcast(new CallbackHelper.Caller<LearnTrackCallback>() {

					@Override
					public void call(LearnTrackCallback cb) {
						cb.getUserScoreList(dItemScoreList, offset, hasMore);
					}
				});
			}

			@Override
			public void onFail(final Throwable th) {
				// Listeners get the throwable's message, which may be null, and then the throwable
				// is forwarded to handle.
				callback.broadcast(new CallbackHelper.Caller<LearnTrackCallback>() {

					@Override
					public void call(LearnTrackCallback cb) {
						cb.onFail(th.getMessage());
					}
				});
				
				handle.onHandleFail(th);
			}

			@Override
			public void onCancel() { }
		});
		
		return callback;
	}
	
	/**
	 * Mirrors fetcherUserScoreList with comment entries: 30 per page, a null offset for the first
	 * page, and items joined by id.
	 */
	public CallbackHelper<LearnTrackCallback> fetcherUserCommentList (long userId, ByteString offsetIndex) {
		final CallbackHelper<LearnTrackCallback> callback = new CallbackHelper<LearnTrackCallback>();
		DiscoverV2Protos.GetUserCommentListRequest.Builder requestBuilder = DiscoverV2Protos.GetUserCommentListRequest.newBuilder();
		requestBuilder.setUserId(userId);
		requestBuilder.setSize(30);
		if(offsetIndex != null) {
			requestBuilder.setOffsetIndex(offsetIndex);
		}
		
		ProtocolManager.getInstance().getUserCommentList(requestBuilder.build()).addCallback(new Callback<DiscoverV2Protos.GetUserCommentListResponse>() {

			@Override
			public void onSucc(DiscoverV2Protos.GetUserCommentListResponse result) {
				final boolean hasMore = result.getHasMore();
				final ByteString offset = result.getOffsetIndex();
				List<DiscoverV2Protos.ItemComment> itemCommentList = result.getItemCommentList();
				List<com.dordania.proto.DiscoverV2Protos.Item> refItemList = result.getRefItemList();
				HashMap<Long, Item> refItemMap = new HashMap<Long, Item>();
				for(com.dordania.proto.DiscoverV2Protos.Item _item : refItemList){
					Item item = Item.generateItem(_item);
					refItemMap.put(item.base.itemId, item);
				}
				
				final List<DItemComment> dItemCommentList = new ArrayList<DItemComment>();
				for (DiscoverV2Protos.ItemComment itemComment : itemCommentList) {
					DItemComment dItemComment = new DItemComment(itemComment);
					// An entry whose item is missing from refItemList ends up with a null item.
					dItemComment.item = refItemMap.get(dItemComment.itemId);
					dItemCommentList.add(dItemComment);
				}
				callback.broadcast(new CallbackHelper.Caller<LearnTrackCallback>() {

					@Override
					public void call(LearnTrackCallback cb) {
						cb.getUserCommentList(dItemCommentList, offset, hasMore);
					}
				});
			}

			@Override
			public void onFail(final Throwable th) {
				callback.broadcast(new CallbackHelper.Caller<LearnTrackCallback>() {

					@Override
					public void call(LearnTrackCallback cb) {
						cb.onFail(th.getMessage());
					}
				});
				
				handle.onHandleFail(th);
			}

			@Override
			public void onCancel() { }
		});
		
		return callback;
	}
	
	/**
	 * Mirrors the other fixed-size list fetchers with like entries, and returns the offset and
	 * hasMore for the next page.
	 */
	public CallbackHelper<LearnTrackCallback> fetcherUserLikeList (long userId, ByteString offsetIndex) {
		final CallbackHelper<LearnTrackCallback> callback = new CallbackHelper<LearnTrackCallback>();
		DiscoverV2Protos.GetUserLikeListRequest.Builder requestBuilder = DiscoverV2Protos.GetUserLikeListRequest.newBuilder();
		requestBuilder.setUserId(userId);
		requestBuilder.setSize(30);
		if(offsetIndex != null) {
			requestBuilder.setOffsetIndex(offsetIndex);
		}
		
		ProtocolManager.getInstance().getUserLikeList(requestBuilder.build()).addCallback(new Callback<DiscoverV2Protos.GetUserLikeListResponse>() {

			@Override
			public void onSucc(DiscoverV2Protos.GetUserLikeListResponse result) {
				final boolean hasMore = result.getHasMore();
				final ByteString offset = result.getOffsetIndex();
				List<DiscoverV2Protos.ItemLike> itemLikeList = result.getItemLikeList();
				List<com.dordania.proto.DiscoverV2Protos.Item> refItemList = result.getRefItemList();
				HashMap<Long, Item> refItemMap = new HashMap<Long, Item>();
				for(com.dordania.proto.DiscoverV2Protos.Item _item : refItemList){
					Item item = Item.generateItem(_item);
					refItemMap.put(item.base.itemId, item);
				}
				
				final List<DItemLike> dItemLikeList = new ArrayList<DItemLike>();
				for (DiscoverV2Protos.ItemLike itemLike : itemLikeList) {
					DItemLike dItemLike = new DItemLike(itemLike);
					// As in the other lists, an entry whose item is not in the response gets a
					// null item.
					dItemLike.item = refItemMap.get(dItemLike.itemId);
					dItemLikeList.add(dItemLike);
				}
				callback.broadcast(new CallbackHelper.Caller<LearnTrackCallback>() {

					@Override
					public void call(LearnTrackCallback cb) {
						cb.getUserLikeList(dItemLikeList, offset, hasMore);
					}
				});
			}

			@Override
			public void onFail(final Throwable th) {
				callback.broadcast(new CallbackHelper.Caller<LearnTrackCallback>() {

					@Override
					public void call(LearnTrackCallback cb) {
						cb.onFail(th.getMessage());
					}
				});
				
				handle.onHandleFail(th);
			}

			@Override
			public void onCancel() { }
		});
		
		return callback;
	}
	
	/**
	 * Starts a learning log for one item; the returned log id is what updateLearnItemLog later
	 * needs as its logId.
	 */
	public CallbackHelper<LearnTrackCallback> createLearnItemLog (long itemId) {
		final CallbackHelper<LearnTrackCallback> callback = new CallbackHelper<LearnTrackCallback>();
		DiscoverV2Protos.CreateLearnItemLogRequest.Builder requestBuilder = DiscoverV2Protos.CreateLearnItemLogRequest.newBuilder();
		requestBuilder.setItemId(itemId);
		
		ProtocolManager.getInstance().createLearnItemLog(requestBuilder.build()).addCallback(
				new Callback<DiscoverV2Protos.CreateLearnItemLogResponse>() {

					@Override
					public void onSucc(final DiscoverV2Protos.CreateLearnItemLogResponse result) {
						// A response that arrives but has a result other than SUCC is a
						// server-side rejection, reported through onFail with the server's fail
						// text instead of a log id.
						if (result.getResult() == DiscoverV2Protos.CreateLearnItemLogResponse.Result.SUCC) {
							// An absent logId is reported as 0. For example, a SUCC response
							// without the field broadcasts createLearnItemLog(0), so callers
							// cannot tell this from a real id of 0.
							final long logId = result.hasLogId() ? result.getLogId() : 0L;
							callback.broadcast(new CallbackHelper.Caller<LearnTrackCallback>() {

								@Override
								public void call(LearnTrackCallback cb) {
									cb.createLearnItemLog(logId);
								}
							});
						} else {
							callback.broadcast(new CallbackHelper.Caller<LearnTrackCallback>() {

								@Override
								public void call(LearnTrackCallback cb) {
									cb.onFail(result.getFailText());
								}
							});
						}
					}

					@Override
					public void onFail(final Throwable th) {
						// A transport failure only broadcasts the message; unlike the list
						// fetchers, it does not call handle.onHandleFail.
						callback.broadcast(new CallbackHelper.Caller<LearnTrackCallback>() {

							@Override
							public void call(LearnTrackCallback cb) {
								cb.onFail(th.getMessage());
							}
						});
					}

					@Override
					public void onCancel() { }
		});
		
		return callback;
	}
	
	/**
	 * Needs the logId returned by an earlier createLearnItemLog for the same item; the reply
	 * carries the learn duration from the server.
	 */
	public CallbackHelper<LearnTrackCallback> updateLearnItemLog (long itemId, long logId) {
		final CallbackHelper<LearnTrackCallback> callback = new CallbackHelper<LearnTrackCallback>();
		DiscoverV2Protos.UpdateLearnItemLogRequest.Builder requestBuilder = DiscoverV2Protos.UpdateLearnItemLogRequest.newBuilder();
		requestBuilder.setItemId(itemId);
		requestBuilder.setLogId(logId);
		
		ProtocolManager.getInstance().updateLearnItemLog(requestBuilder.build()).addCallback(
				new Callback<DiscoverV2Protos.UpdateLearnItemLogResponse>() {

					@Override
					public void onSucc(final DiscoverV2Protos.UpdateLearnItemLogResponse result) {
						if (result.getResult() == DiscoverV2Protos.UpdateLearnItemLogResponse.Result.SUCC) {
							callback.broadcast(new CallbackHelper.Caller<LearnTrackCallback>() {

								@Override
								public void call(LearnTrackCallback cb) {
									// The duration is read from the response inside call, so each
									// listener reads it from the same response object.
									cb.onUpdateLearnItemLog(result.getLearnDuration());
								}
							});
						} else {
							callback.broadcast(new CallbackHelper.Caller<LearnTrackCallback>() {

								@Override
								public void call(LearnTrackCallback cb) {
									// Server rejections wrap the fail text with
									// FailMsg.generateFailMsg and flag 0. The transport failure
									// below uses flag 1, so listeners can tell the two apart.
									cb.onFail(FailMsg.generateFailMsg(result.getFailText(), 0));
								}
							});
						}
					}

					@Override
					public void onFail(final Throwable th) {
						callback.broadcast(new CallbackHelper.Caller<LearnTrackCallback>() {

							@Override
							public void call(LearnTrackCallback cb) {
								// This path is reached when no usable response arrived at all, so
								// the throwable's message is wrapped with flag 1.
								cb.onFail(FailMsg.generateFailMsg(th.getMessage(), 1));
							}
						});
					}

					// Cancellation leaves listeners without any call, the same as in every other
					// method here.
					@Override
					public void onCancel() { }
				});
		
		return callback;
	}
}
