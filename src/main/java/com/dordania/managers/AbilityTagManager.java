/*
 * Sends ability-tag requests to the server and reports each outcome to callers. Each public method
 * builds a protobuf request, hands it to the ProtocolManager singleton, and returns a fresh
 * CallbackHelper straight away, before any reply arrives. The reply is handled later in an
 * anonymous Callback. Success is broadcast to every registered AbilityTagCallback. Server-side
 * rejections and transport errors both go through the inherited onHandleFail, so they are
 * delivered the same way. No state is kept between calls; each request owns its own helper.
 */
package com.dordania.managers;

import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.AbilityTagCallback;
import com.dordania.callbacks.CallbackHelper;
import com.dordania.models.DUserAbilityTag;
import com.dordania.network.Callback;
import com.dordania.proto.UserProtos;
import com.dordania.proto.DordaniaProtos;
import com.dordania.protocols.ProtocolManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AbilityTagManager extends BaseManager{
	DordaNiaApplication app;
	public AbilityTagManager(DordaNiaApplication app) {
		this.app = app;
	}
	/**
	 * 创建能力标签
	 * @param userId 用户Id
	 * @param tagName 标签名称
	 * @return
	 */
	public CallbackHelper<AbilityTagCallback> createAbilityTag(long userId, final String tagName){
		// A new helper per call, so listeners registered on one request never hear about another.
		final CallbackHelper<AbilityTagCallback> callback = new CallbackHelper<AbilityTagCallback>();
		UserProtos.CreateAbilityTagRequest.Builder requestBuilder = UserProtos.CreateAbilityTagRequest.newBuilder();
		requestBuilder.setUserId(userId);
		requestBuilder.setTagName(tagName);
		// The returned helper is the only channel for the result; addCallback wires the
		// asynchronous reply to it.
		ProtocolManager.getInstance().createAbilityTag(requestBuilder.build()).addCallback(new Callback<UserProtos.CreateAbilityTagResponse>() {
			@Override
			public void onSucc(UserProtos.CreateAbilityTagResponse response) {
				// A delivered reply can still carry a non-SUCC result, which is routed to failure
				// with the server's failText and a null throwable.
				if (response.getResult() == UserProtos.CreateAbilityTagResponse.Result.SUCC) {
					callback.broadcast(new CallbackHelper.Caller<AbilityTagCallback>() {
						@Override
						public void call(AbilityTagCallback callback) {
							callback.createUserAbilityTag(tagName);
						}
					});
				}else{
					onHandleFail(callback, null, response.getFailText());
				}
				
			}
			
			@Override
			public void onFail(Throwable t) {
				// Transport errors pass both the throwable and its message, so BaseManager can
				// special-case IllegalStateException.
				onHandleFail(callback, t, t.getMessage());
			}

			// Cancellation broadcasts nothing, so listeners on this helper get neither success nor
			// failure.
			@Override
			public void onCancel() {
				
			}
		});
		return callback;
		
	}
	
	
	/**
	 * 请求该用户的能力标签列表
	 * @param userId
	 * @return
	 */
	public CallbackHelper<AbilityTagCallback> requestUserAbilityTag(final long userId){
		final CallbackHelper<AbilityTagCallback> callback = new CallbackHelper<AbilityTagCallback>();
		UserProtos.GetUserAbilityTagRequest.Builder requestBuilder = UserProtos.GetUserAbilityTagRequest.newBuilder();
		requestBuilder.setUserId(userId);
		ProtocolManager.getInstance().getUserAbilityTag(requestBuilder.build()).addCallback(new Callback<UserProtos.GetUserAbilityTagResponse>() {
			@Override
			public void onSucc(UserProtos.GetUserAbilityTagResponse t) {
				// No result code is checked here: every tag in the reply is wrapped as a
				// DUserAbilityTag, and an empty reply broadcasts an empty list.
				final List<DUserAbilityTag> list = new ArrayList<DUserAbilityTag>();
				List<UserProtos.UserAbilityTag> tempList = t.getAbilityTagList();
				for (UserProtos.UserAbilityTag userAbilityTag : tempList) {
					DUserAbilityTag dUserAbilityTag = new DUserAbilityTag(userAbilityTag);
					list.add(dUserAbilityTag);
				}
				callback.broadcast(new CallbackHelper.Caller<AbilityTagCallback>() {
					
					@Override
					public void call(AbilityTagCallback callback) {
						callback.getUserAbilityTagSucc(list);
					}
				});
			}
			
			@Override
			public void onFail(Throwable t) {
				onHandleFail(callback, t, t.getMessage());
			}
			
			@Override
			public void onCancel() {
				
			}
		});
		return callback;
		
	}
	
	
	/**
	 * 标记或删除标签关联
	 * @param userId 用户Id
	 * @param tagName 标签名称
	 * @param isTag 是否标记（是->true 否->false）
	 * @return
	 */
	public  CallbackHelper<AbilityTagCallback> tagUserAbility(long userId, final String tagName, final boolean isTag){
		final CallbackHelper<AbilityTagCallback> callback = new CallbackHelper<AbilityTagCallback>();
		UserProtos.TagUserAbilityRequest.Builder requestBuilder = UserProtos.TagUserAbilityRequest.newBuilder();
		requestBuilder.setUserId(userId);
		requestBuilder.setTagName(tagName);
		// Per the method's own doc, true asks the server to mark the tag and false to remove the
		// association; the same flag is echoed back to listeners on success.
		requestBuilder.setIsTag(isTag);
		ProtocolManager.getInstance().tagUserAbility(requestBuilder.build()).addCallback(new Callback<UserProtos.TagUserAbilityResponse>() {
			@Override
			public void onSucc(UserProtos.TagUserAbilityResponse response) {
				if (response.getResult() == UserProtos.TagUserAbilityResponse.Result.SUCC){
					callback.broadcast(new CallbackHelper.Caller<AbilityTagCallback>() {
						@Override
						public void call(AbilityTagCallback callback) {
							callback.tagUserAbility(tagName, isTag);
						}
					});
				}else{
					onHandleFail(callback, null, response.getFailText());
				}
				
			}
			
			@Override
			public void onFail(Throwable t) {
				onHandleFail(callback, t, t.getMessage());
			}

			@Override
			public void onCancel() {
				
			}
		});
		return callback;
		
	}
	
	
	/**
	 * 删除能力标签
	 * @param tagNameList 标签名称列表
	 * @return
	 */
	public CallbackHelper<AbilityTagCallback> deleteUserAbilityTag(final HashSet<String> tagNameList){
		final CallbackHelper<AbilityTagCallback> callback = new CallbackHelper<AbilityTagCallback>();
		UserProtos.DeleteAbilityTagRequest.Builder requestBuilder = UserProtos.DeleteAbilityTagRequest.newBuilder();
		// Taking a HashSet means each name is added to the repeated tagName field at most once; an
		// empty set sends a request with no names.
		for (String name : tagNameList) {
			requestBuilder.addTagName(name);
		}
		ProtocolManager.getInstance().deleteAbilityTag(requestBuilder.build()).addCallback(new Callback<DordaniaProtos.EmptyResponse>() {
			@Override
			public void onSucc(DordaniaProtos.EmptyResponse response) {
					// An EmptyResponse has no result code, so any delivered reply counts as
					// success. Listeners receive the caller's own set object, not a copy, so later
					// changes to it are visible to them.
					callback.broadcast(new CallbackHelper.Caller<AbilityTagCallback>() {
						@Override
						public void call(AbilityTagCallback callback) {
							callback.deleteUserAbilityTag(tagNameList);
						}
					});
			}
			
			@Override
			public void onFail(Throwable t) {
				onHandleFail(callback, t, t.getMessage());
			}

			@Override
			public void onCancel() {
				
			}
		});
		return callback;
		
	}
	
	/**
	 * There are no fields beyond the application reference, so there is nothing to release.
	 */
	@Override
	public void recycle() {
		
	}
}
