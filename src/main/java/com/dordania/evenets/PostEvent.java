/*
 * Event for an action on a post, identified by post id and created through generateEvent. An error
 * message and an accepted flag can be chained on afterwards, whatever the event type.
 */
package com.dordania.evenets;

/**
 * 讨论事件
 */
public class PostEvent {

	/**
	 * Null until setError is called; setError does not check the event type.
	 */
	private String mErrorMsg;
	public final int postId;
	public final EventType eventType;

	public static enum EventType {
		/**
		 * The codes run 0 to 7 in declaration order, so getTypeValue returns 7 for REWARD_ACCEPT.
		 */
		UN_KNOW(0), DELETE(1), CREATE(2), CREATE_FAIL(3), HELPFUL_POST(4), COMMENT(5), FAIL(6), REWARD_ACCEPT(7), ;

		private int typeValue;

		EventType(int typeValue) {
			this.typeValue = typeValue;
		}

		public int getTypeValue() {
			return typeValue;
		}
	}

	// 采纳与否
	private boolean isHelpful;

	private PostEvent(int postId, EventType eventType) {
		this.postId = postId;
		this.eventType = eventType;
	}

	public static PostEvent generateEvent(int postId, EventType eventType) {
		return new PostEvent(postId, eventType);
	}

	public PostEvent setError(String error) {
		mErrorMsg = error;
		return this;
	}

	public String getErrorMsg() {
		return mErrorMsg;
	}

	public boolean isHelpful() {
		return isHelpful;
	}

	public PostEvent setHelpful(boolean isHelpful) {
		this.isHelpful = isHelpful;
		return this;
	}

	@Override
	public String toString() {
		return "PostEvent{" + "postId=" + postId + ", eventType=" + eventType + ", mErrorMsg='" + mErrorMsg + '\''
				+ ", isHelpful=" + isHelpful + '}';
	}
}
