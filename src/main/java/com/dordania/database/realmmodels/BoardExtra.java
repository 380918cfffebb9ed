/*
 * Stores a byte array against a board id as a Realm record keyed by that id. The constructor and
 * setters set both fields, and the getter hands the array back as stored.
 */
package com.dordania.database.realmmodels;

import io.realm.BoardExtraRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Arrays;

public class BoardExtra extends RealmObject implements BoardExtraRealmProxyInterface {
	@PrimaryKey
	private int boardId;
	
	/**
	 * Kept as the exact array reference passed in. getPromptIndex returns that same reference, so
	 * changes made to it by a caller show through this object.
	 */
	private byte[] promptIndex;

	public BoardExtra() {
		
	}
	
	public BoardExtra(int boardId, byte[] promptIndex) {
		this.boardId = boardId;
		this.promptIndex = promptIndex;
	}

	public int getBoardId() {
		return boardId;
	}
	
	public void setBoardId(int boardId) {
		this.boardId = boardId;
	}
	
	public byte[] getPromptIndex() {
		return promptIndex;
	}
	
	public void setPromptIndex(byte[] promptIndex) {
		this.promptIndex = promptIndex;
	}

	/**
	 * Arrays.toString lists every byte, so a long array gives a long string, and a null array
	 * prints "null".
	 */
	@Override
	public String toString() {
		return "BoardExtra{" +
				"boardId=" + boardId +
				", promptIndex=" + Arrays.toString(promptIndex) +
				'}';
	}

	// Accessors as Realm's bytecode transformer leaves them; callers use this form.
	public byte[] realmGet$promptIndex() { return promptIndex; }
	public void realmSet$promptIndex(byte[] value) { this.promptIndex = value; }
	public int realmGet$boardId() { return boardId; }
	public void realmSet$boardId(int value) { this.boardId = value; }
}
