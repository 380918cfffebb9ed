/*
 * Outcome of sending a group chat message, either SEND_SUCC or FAIL. It carries the message, plus
 * an optional failure text and a fakeId, both set by chaining setters after generateEvent.
 */
package com.dordania.evenets;

import com.dordania.database.models.MGroupChatMsg;

public final class GroupMsgEvent {

	private final EventType event;

	private final MGroupChatMsg msg;

	private String failMsg ;

	private int fakeId ;

	public EventType getEvent() {
		return event;
	}

	public String getFailMsg() {
		return failMsg;
	}

	public MGroupChatMsg getMsg() {
		return msg;
	}

	public int getFakeId() {
		return fakeId;
	}

	private GroupMsgEvent(EventType event, MGroupChatMsg msg) {
		this.event = event;
		this.msg = msg;
	}

	public static GroupMsgEvent generateEvent(EventType event, MGroupChatMsg msg) {
		return new GroupMsgEvent(event, msg);
	}

	public GroupMsgEvent setFailMsg(String msg) {
		// Ignored unless the event is FAIL, so a success event never carries failure text.
		if (event.equals(EventType.FAIL)) {
			this.failMsg = msg;
		}
		return this;
	}

	public GroupMsgEvent setFakeId(int fakeId) {
		this.fakeId = fakeId;
		return this;
	}

	public static enum EventType {
		SEND_SUCC ,  // 组聊发送成功
		FAIL ;
	}
}
