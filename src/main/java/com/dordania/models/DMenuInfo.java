/*
 * Describes one context-menu entry as a display label plus an integer action code. The code is
 * meant to be one of the constants below, which are distinct and run from 1 to 12, so a caller can
 * switch on it to run the chosen action.
 */
package com.dordania.models;

public class DMenuInfo {

	/** 重新发送 */
	public static final int RESEND_MSG = 1;
	/** 创建多人聊天 */
	public static final int CREATE_GROUP = 2;
	/** 删除会话 */
	public static final int DELETE_CONVERSATION = 3;
	/** 置顶会话 */
	public static final int SET_TOP = 4;
	/** 取消置顶 */
	public static final int CANCEL_TOP = 5;
	/** 复制消息 */
	public static final int COPY_MSG = 6;
	/** 删除失败消息 */
	public static final int DELETE_FAIL_MSG = 7;
	public static final int DELETE_EXP = 8;
	/** 评论发现消息排行的帖子 */
	public static final int COMMENT_RANKING_DISCOVER_MSG = 9;
	/** 评论发现消息的帖子 */
	public static final int COMMENT_DISCOVER_MSG = 10;
	/** 分享发现item */
	public static final int SHARE_DISCOVER_ITEM = 11;
	/** 消息转发 */
	public static final int MSG_FORWARD = 12;
	
	public String menuName;
	public int menuCode;

}
