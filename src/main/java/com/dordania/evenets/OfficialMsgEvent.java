/*
 * Result of sending an official-account message, either SEND_SUCC or FAIL, built through
 * generateEvent and then filled in by chained setters that each return this. The response list
 * applies only to success and the failure text only to failure, while fakeId is accepted for
 * either.
 */
package com.dordania.evenets;

import com.dordania.database.models.MOfficialMsg;
import com.dordania.models.DChatMsg;

import java.util.List;

public final class OfficialMsgEvent {

	private final EventType event;

	private final MOfficialMsg msg;

	private String failMsg;

	private int fakeId;

	private List<DChatMsg> responseMsgList;

	public EventType getEvent() {
		return event;
	}

	public String getFailMsg() {
		return failMsg;
	}

	public MOfficialMsg getMsg() {
		return msg;
	}

	public int getFakeId() {
		return fakeId;
	}

	public List<DChatMsg> getResponseMsgList() {
		return responseMsgList;
	}

	private OfficialMsgEvent(EventType event, MOfficialMsg msg) {
		this.event = event;
		this.msg = msg;
	}

	public static OfficialMsgEvent generateEvent(EventType event, MOfficialMsg msg) {
		return new OfficialMsgEvent(event, msg);
	}

	public OfficialMsgEvent setResponseMsgList(List<DChatMsg> msgList) {
		// A null list is also ignored, so any earlier list is kept, and getResponseMsgList returns
		// null if no list was ever set.
		if (event.equals(EventType.SEND_SUCC) && msgList != null) {
			responseMsgList = msgList;
		}
		return this;
	}

	public OfficialMsgEvent setFailMsg(String msg) {
		if (event.equals(EventType.FAIL)) {
			this.failMsg = msg;
		}
		return this;
	}

	public OfficialMsgEvent setFakeId(int fakeId) {
		this.fakeId = fakeId;
		return this;
	}

	public static enum EventType {
		SEND_SUCC , FAIL ;
	}
}
