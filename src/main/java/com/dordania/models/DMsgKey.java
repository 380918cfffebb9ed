/*
 * Identifies a message by its id and type together, so it can serve as a key in hash-based
 * collections.
 */
package com.dordania.models;

public class DMsgKey {
	private long msgId = 0;
	private int msgType = 0;
	public DMsgKey(long msgId, int msgType) {
		this.msgId = msgId;
		this.msgType = msgType;
	}
	
	@Override
	public int hashCode() {
		// Equal keys build equal strings and so equal hashes; for example, id 42 with type 3
		// hashes the string "42_3".
		return (msgId + "_" + msgType).hashCode();
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof DMsgKey) {
			DMsgKey obj = (DMsgKey) o;
			return msgId == obj.msgId && msgType == obj.msgType;
		}
		return false;
	}
}
