/*
 * Thin wrapper over the Umeng MobclickAgent analytics API. It forwards lifecycle hooks and the
 * online-config refresh, and sends events. Events are sent either from the UMEvent enum with one
 * key/value attribute, or by a raw event name such as the COMMUNITY_ constants.
 */
package com.dordania.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UMengUtils {

	
	/**
	 * Each constant holds the event id string sent to the analytics service.
	 */
	public enum UMEvent{
		EVEN_COURSE_WARE("courseWare"),
		EVENT_COMMENT_SCORE("commentScore"),
		EVENT_SEARCH("search"),     //搜索功能
		EVENT_COMMUNITY("community");  //社区
		
		private String event;
		
		private UMEvent(String _event){
			event = _event;
		}
		
		public String getEvent(){
			return this.event;
		}
	}
	
	
	
	public static final String COMMUNITY_POST = "communityPost";              //帖子的查看
	public static final String COMMUNITY_SEND_POST = "communitySendPost";     //发送帖子
	public static final String COMMUNITY_SEND_REPLY = "communitySendReply";   //发送回复、回复回复
	public static final String COMMUNITY_BOARD = "communityBoard";            //板块查看
	
	
	public static void updateOnlineConfig(Context ctx) {
		MobclickAgent.updateOnlineConfig(ctx);
	}
	
	/**
	 * Umeng session tracking expects each onResume to be matched by an onPause for the same
	 * screen.
	 */
	public static void onUMengResume(Context ctx){
		MobclickAgent.onResume(ctx);
	}
	
	public static void onUMengPause(Context ctx){
		MobclickAgent.onPause(ctx);
	}
	
	public static void onEvent(Context ctx,UMEvent event, String key,String count){
		// The attribute map always holds one entry, with the count passed as a string value.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(key, count);
		MobclickAgent.onEvent(ctx, event.getEvent(), map);
	}
	
	public static void onEvent(Context ctx,String event){
		MobclickAgent.onEvent(ctx, event);
	}
	
}
