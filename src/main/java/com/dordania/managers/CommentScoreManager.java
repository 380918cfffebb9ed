/*
 * Turns the comment, score and like calls for items into protobuf requests, sends each through the
 * ProtocolManager singleton, and reports the outcome to listeners. Each public method builds a
 * fresh CallbackHelper, starts the request and returns the helper at once, so callers register
 * their CommentScoreCallback on it before the response arrives. A successful reply is broadcast to
 * every registered listener through a matching CommentScoreCallback method. A transport failure,
 * or a reply whose result is not SUCC, goes to the inherited onHandleFail together with a message.
 * No state is kept between calls, so the methods can be called in any order.
 */
package com.dordania.managers;

import com.google.protobuf.ByteString;
import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CallbackHelper;
import com.dordania.callbacks.CallbackHelper.Caller;
import com.dordania.callbacks.CommentScoreCallback;
import com.dordania.models.DComment;
import com.dordania.network.Callback;
import com.dordania.proto.DiscoverV2Protos.CommentItemRequest;
import com.dordania.proto.DiscoverV2Protos.CommentItemResponse;
import com.dordania.proto.DiscoverV2Protos.DeleteCommentRequest;
import com.dordania.proto.DiscoverV2Protos.DeleteCommentResponse;
import com.dordania.proto.DiscoverV2Protos.GetItemCommentListRequest;
import com.dordania.proto.DiscoverV2Protos.GetItemCommentListResponse;
import com.dordania.proto.DiscoverV2Protos.GetUserCommentListRequest;
import com.dordania.proto.DiscoverV2Protos.GetUserCommentListResponse;
import com.dordania.proto.DiscoverV2Protos.ItemComment;
import com.dordania.proto.DiscoverV2Protos.LikeItemRequest;
import com.dordania.proto.DiscoverV2Protos.LikeItemResponse;
import com.dordania.proto.DiscoverV2Protos.ScoreItemRequest;
import com.dordania.proto.DiscoverV2Protos.ScoreItemResponse;
import com.dordania.protocols.ProtocolManager;
import com.dordania.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless apart from the application reference: every request owns its own helper and anonymous
 * response listener.
 */
public class CommentScoreManager extends BaseManager {
	
	@SuppressWarnings("unused")
	private final DordaNiaApplication app;
	
	public CommentScoreManager(DordaNiaApplication app) {
		this.app = app;
	}
	
	/**
	 * Sends one score for one item; on SUCC the listeners get only the item id back, not the
	 * score.
	 */
	public CallbackHelper<CommentScoreCallback> scoreItem(final long itemId, final int score) {
		final CallbackHelper<CommentScoreCallback> callback = new CallbackHelper<CommentScoreCallback>();
		
		final ScoreItemRequest.Builder request = ScoreItemRequest.newBuilder();
		
		request.setItemId(itemId);
		request.setScore(score);
		
		// The request is built before dispatch, so the builder is not touched again afterwards;
		// the listener fires later with the reply.
		ProtocolManager.getInstance().scoreItemV2(request.build()).addCallback(new Callback<ScoreItemResponse>() {
			@Override
			public void onFail(Throwable th) {
				// Transport errors pass the throwable and its message; the server-side failure
				// paths below pass null for the throwable instead.
				onHandleFail(callback, th, th.getMessage());
			}
			
			@Override
			public void onSucc(ScoreItemResponse result) {
				// Any result other than SUCC is treated as a failure, using the failure text the
				// server sent.
				if (result.getResult() == ScoreItemResponse.Result.SUCC) {
					callback.broadcast(new Caller<CommentScoreCallback>() {
						@Override
						public void call(CommentScoreCallback cb) {
							cb.scoreItem(itemId);
						}
					});
				} else {
					onHandleFail(callback, null, result.getFailText());
				}
			}
			
			// A cancelled request notifies nobody, so listeners registered on the returned helper
			// hear nothing in that case.
			@Override
			public void onCancel() {
				
			}
		});
		
		return callback;
	}
	
	/**
	 * isLike true or false is sent as given, so the same call both likes and unlikes; the flag is
	 * echoed back to listeners on success.
	 */
	public CallbackHelper<CommentScoreCallback> likeItem(final long itemId, final boolean isLike) {
		final CallbackHelper<CommentScoreCallback> callbackHelper = new CallbackHelper<CommentScoreCallback>();
		
		final LikeItemRequest.Builder request = LikeItemRequest.newBuilder();
		
		request.setItemId(itemId).setIsLike(isLike);
		ProtocolManager.getInstance().likeItmeV2(request.build()).addCallback(new Callback<LikeItemResponse>() {
			
			@Override
			public void onSucc(LikeItemResponse result) {
				if (result.getResult() == LikeItemResponse.Result.SUCC) {
					callbackHelper.broadcast(new Caller<CommentScoreCallback>() {
						
						@Override
						public void call(CommentScoreCallback cb) {
							cb.likeItem(itemId, isLike);
						}
					});
				} else {
					onHandleFail(callbackHelper, null, result.getFailText());
				}
			}
			
			@Override
			public void onCancel() {
				
			}

			@Override
			public void onFail(Throwable th) {
				onHandleFail(callbackHelper, th, th.getMessage());
			}
		});
		return callbackHelper;	
	}
	
	/**
	 * Fetches one page of an item's comments. Pass null for offsetIndex to get the first page,
	 * then pass the offset from the previous reply to get the next page.
	 */
	public CallbackHelper<CommentScoreCallback> getItemCommentList(final long itemId, final ByteString offsetIndex) {
		final CallbackHelper<CommentScoreCallback> callback = new CallbackHelper<CommentScoreCallback>();
		
		final GetItemCommentListRequest.Builder request = GetItemCommentListRequest.newBuilder();
		
		request.setItemId(itemId);
		// Page size is fixed at 30 comments per request.
		request.setSize(30);
		// With a null offset the field is left unset, which asks for the first page.
		if(offsetIndex != null){
			request.setOffsetIndex(offsetIndex);
		}
		
		ProtocolManager.getInstance().getItemCommentList(request.build()).addCallback(new Callback<GetItemCommentListResponse>() {
			@Override
			public void onFail(Throwable th) {
				onHandleFail(callback, th, th.getMessage());
			}
			
			@Override
			public void onSucc(GetItemCommentListResponse result) {
				final boolean hasMore = result.getHasMore();
				final ByteString offset = result.getOffsetIndex();
				int userCnt = 0;
				int itemCnt = 0;
				// The counts are optional in the reply; when absent they stay 0, so listeners
				// cannot tell "absent" from "zero".
				if(result.hasItemCommentCnt()){
					itemCnt = result.getItemCommentCnt();
				}
				if(result.hasItemCommentUserCnt()){
					userCnt = result.getItemCommentUserCnt();
				}
				// Copies into final locals so the anonymous Caller below can capture them.
				final int finalItemCommentUserCnt = userCnt;
				final int finalItemCommentCnt = itemCnt;
				
				final List<DComment> commentList = new ArrayList<>();
				final List<ItemComment> comments = result.getItemCommentList();
				
				// Every protobuf comment is wrapped in a DComment, in reply order; an empty page
				// gives an empty list, which is still broadcast.
				for(ItemComment comment : comments) {
					DComment dComment = new DComment(comment);
					commentList.add(dComment);
				}
				
				// Listeners get the page, both counts, the next offset and hasMore; paging should
				// stop when hasMore is false.
				callback.broadcast(new Caller<CommentScoreCallback>() {
					@Override
					public void call(CommentScoreCallback cb) {
						cb.getItemCommentList(commentList, finalItemCommentCnt, finalItemCommentUserCnt, offset, hasMore);
					}
				});
			}
			
			@Override
			public void onCancel() {
				
			}
		});
		
		return callback;
	}
	
	/**
	 * Same paging scheme as getItemCommentList (30 per page, null offset for the first page), but
	 * lists the comments written by one user.
	 */
	public CallbackHelper<CommentScoreCallback> GetUserCommentList(final long userId, final ByteString offsetIndex) {
		final CallbackHelper<CommentScoreCallback> callback = new CallbackHelper<CommentScoreCallback>();
		
		final GetUserCommentListRequest.Builder request = GetUserCommentListRequest.newBuilder();
		
		request.setUserId(userId);
		request.setSize(30);
		if(offsetIndex != null){
			request.setOffsetIndex(offsetIndex);
		}
		
		ProtocolManager.getInstance().getUserCommentList(request.build()).addCallback(new Callback<GetUserCommentListResponse>() {
			@Override
			public void onFail(Throwable th) {
				onHandleFail(callback, th, th.getMessage());
			}
			
			@Override
			public void onSucc(GetUserCommentListResponse result) {
				final boolean hasMore = result.getHasMore();
				final ByteString offset = result.getOffsetIndex();
				
				final List<DComment> commentList = new ArrayList<>();
				final List<ItemComment> comments = result.getItemCommentList();
				
				for(ItemComment comment : comments) {
					DComment dComment = new DComment(comment);
					commentList.add(dComment);
				}
				
				callback.broadcast(new Caller<CommentScoreCallback>() {
					@Override
					public void call(CommentScoreCallback cb) {
						// Reuses the item-list callback; the user reply is not read for counts, so
						// both counts are always reported as 0.
						cb.getItemCommentList(commentList, 0, 0, offset, hasMore);
					}
				});
			}
			
			@Override
			public void onCancel() {
				
			}
		});
		
		return callback;
	}
	
	/**
	 * Posts a new comment on an item and, on success, reports the id the server assigned to it.
	 */
	public CallbackHelper<CommentScoreCallback> commentItem(final long itemId, final String content) {
		final CallbackHelper<CommentScoreCallback> callback = new CallbackHelper<CommentScoreCallback>();
		final CommentItemRequest.Builder request = CommentItemRequest.newBuilder();
		
		request.setItemId(itemId);
		request.setCommentText(content);
		ProtocolManager.getInstance().commentItem(request.build()).addCallback(new Callback<CommentItemResponse>() {
			@Override
			public void onFail(Throwable th) {
				onHandleFail(callback, th, th.getMessage());
			}
			
			@Override
			public void onSucc(CommentItemResponse result) {
				if(result.getResult() == CommentItemResponse.Result.SUCC) {
					if(result.hasCommentId()) {
						// This local shadows the itemId parameter: it holds the new comment's id,
						// and that id is what cb.commentItem receives.
						final long itemId = result.getCommentId();
						callback.broadcast(new Caller<CommentScoreCallback>() {
							@Override
							public void call(CommentScoreCallback cb) {
								cb.commentItem(itemId);
							}
						});
					} else {
						// A SUCC reply that carries no comment id is still reported as a failure,
						// with a local string resource as its message.
						onHandleFail(callback, null, StringUtils.getString(R.string.tip3));
					}
				} else {
					onHandleFail(callback, null, result.getFailText());
				}
			}
			
			@Override
			public void onCancel() {
				
			}
		});
		return callback;
	}
	
	/**
	 * Deletes one comment from one item; both ids are sent.
	 */
	public CallbackHelper<CommentScoreCallback> deleteComment(final long itemId, final long commentId) {
		final CallbackHelper<CommentScoreCallback> callback = new CallbackHelper<CommentScoreCallback>();
		final DeleteCommentRequest.Builder request = DeleteCommentRequest.newBuilder();
		
		request.setCommentId(commentId);
		request.setItemId(itemId);
		ProtocolManager.getInstance().deleteComment(request.build()).addCallback(new Callback<DeleteCommentResponse>() {
			@Override
			public void onFail(Throwable th) {
				onHandleFail(callback, th, th.getMessage());
			}
			
			@Override
			public void onSucc(DeleteCommentResponse result) {
				if(result.getResult() == DeleteCommentResponse.Result.SUCC) {
					callback.broadcast(new Caller<CommentScoreCallback>() {
						@Override
						public void call(CommentScoreCallback cb) {
							// Listeners receive the item id here, not the deleted comment's id, so
							// they must track the comment themselves if they need it.
							cb.deleteItemComment(itemId);
						}
					});
				} else {
					onHandleFail(callback, null, result.getFailText());
				}
			}
			
			@Override
			public void onCancel() {
				
			}
		});
		return callback;
	}
	
	
}
