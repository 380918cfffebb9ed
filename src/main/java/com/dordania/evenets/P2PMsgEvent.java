/*
 * Outcome of sending a one-to-one chat message, SEND_SUCC or FAIL. It holds the message and a
 * fakeId, plus a failure text on failure only; the last two are set by chained setters.
 */
package com.dordania.evenets;

import com.dordania.database.models.MP2PChatMsg;

public final class P2PMsgEvent {

	private final EventType event;

	private final MP2PChatMsg msg;

	private String failMsg;

	private int fakeId;

	public EventType getEvent() {
		return event;
	}

	public String getFailMsg() {
		return failMsg;
	}

	public MP2PChatMsg getMsg() {
		return msg;
	}

	public int getFakeId() {
		return fakeId;
	}

	private P2PMsgEvent(EventType event, MP2PChatMsg msg) {
		this.event = event;
		this.msg = msg;
	}

	public static P2PMsgEvent generateEvent(EventType event, MP2PChatMsg msg) {
		return new P2PMsgEvent(event, msg);
	}

	public P2PMsgEvent setFailMsg(String msg) {
		// On SEND_SUCC the text is dropped, so getFailMsg returns null.
		if (event.equals(EventType.FAIL)) {
			this.failMsg = msg;
		}
		return this;
	}

	public P2PMsgEvent setFakeId(int fakeId) {
		this.fakeId = fakeId;
		return this;
	}

	public static enum EventType {
		SEND_SUCC , FAIL ;
	}
}
