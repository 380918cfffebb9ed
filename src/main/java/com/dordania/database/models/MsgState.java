/*
 * Defines the integer codes kept with a message: its send state, both as the State enum and as
 * plain int constants with the same values; its content type, from TEXT 0 to COMMUNITY_POST 8; and
 * its chat mode, from MODE_P2P 0 to MODE_OFFICIAL 3.
 */
package com.dordania.database.models;

public class MsgState {

	/*
	消息的发送状态
	 */
	public static enum State {
		STATE_SENDING(-1), STATE_SUCC(0), STATE_FAILED(1);

		private int stateValue;

		private State(int value) {
			this.stateValue = value;
		}

		public int getStateValue() {
			return stateValue;
		}

	}

	/*
	消息的类型
	 */
	public static final int TEXT = 0;
	public static final int VOICE = 1;
	public static final int USER_CARD = 2;
	public static final int IMAGE = 3;
	public static final int VIDEO = 4;
	public static final int GROUP = 5;
	public static final int FILE = 6;
	public static final int DISCOVER_ITEM = 7;
	public static final int COMMUNITY_POST = 8;

	/*1对1模式 */
	public static final int MODE_P2P = 0;
	/*多人群组模式*/
	public static final int MODE_GROUP = 1;
	/*小秘*/
	public static final int MODE_TEAM = 2;
	/*公众号*/
	public static final int MODE_OFFICIAL = 3;

	/**
	 * These use the same numbers as State, so State.STATE_FAILED.getStateValue() == STATE_FAILED,
	 * which is 1.
	 */
	public static final int STATE_SENDING = -1;
	public static final int STATE_SUCC = 0;
	public static final int STATE_FAILED = 1;
}
