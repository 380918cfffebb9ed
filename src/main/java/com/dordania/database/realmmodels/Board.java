/*
 * Describes one board as a Realm record, keyed by boardId and holding display text, flags, post
 * counts, a comma-separated tag string and a link to a parent board. Values get in through the
 * plain setters or the realmSet$ methods, and both write the same fields. Values come out through
 * the public fields, the realmGet$ methods, or the getters for sortIndex and localCreateTime.
 * getTags is the only method that derives anything, and it turns the tag string into a list.
 */
package com.dordania.database.realmmodels;

import android.text.TextUtils;

import io.realm.BoardRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

public class Board extends RealmObject implements BoardRealmProxyInterface {
	/**
	 * As the Realm primary key, boardId identifies a single stored Board, so two objects with the
	 * same id refer to the same record.
	 */
	@PrimaryKey
	public int boardId;
	public String boardName;
	public String boardIcon;
	public String boardDesc;
	public boolean isLeafBoard;
	public boolean isHot;
	public int postTotalCount;
	public int postNewCount;
	/**
	 * Holds several tags in one string separated by commas; getTags splits it, and nothing here
	 * checks its format.
	 */
	public String tag;
	/**
	 * parentBoardId and parentBoard are written by separate setters, and nothing here keeps the id
	 * and the linked object in step.
	 */
	public int parentBoardId;
	public Board parentBoard;
	/**
	 * Private, unlike the fields above, so it is read and written only through
	 * getSortIndex/setSortIndex or realmGet$sortIndex/realmSet$sortIndex.
	 */
	private int sortIndex;
	private int localCreateTime;
	
	public int getSortIndex() {
		return sortIndex;
	}
	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}
	
	public int getLocalCreateTime() {
		return localCreateTime;
	}
	public void setLocalCreateTime(int localCreateTime) {
		this.localCreateTime = localCreateTime;
	}
	public void setBoardId(int boardId) {
		this.boardId = boardId;
	}
	
	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}
	
	public void setBoardIcon(String boardIcon) {
		this.boardIcon = boardIcon;
	}
	
	public void setBoardDesc(String boardDesc) {
		this.boardDesc = boardDesc;
	}
	
	public void setLeafBoard(boolean isLeafBoard) {
		this.isLeafBoard = isLeafBoard;
	}
	
	public void setHot(boolean isHot) {
		this.isHot = isHot;
	}
	
	public void setPostTotalCount(int postTotalCount) {
		this.postTotalCount = postTotalCount;
	}
	
	public void setPostNewCount(int postNewCount) {
		this.postNewCount = postNewCount;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public void setParentBoardId(int parentBoardId) {
		this.parentBoardId = parentBoardId;
	}
	
	public void setParentBoard(Board parentBoard) {
		this.parentBoard = parentBoard;
	}
	
	/**
	 * Builds a new list on every call and returns an empty list when tag is null or "". For tag
	 * "hot,new" it returns ["hot", "new"]. Pieces are added as split, with no trimming, so "a, b"
	 * yields "a" and " b".
	 */
	public List<String> getTags() {
		List<String> tags = new ArrayList<String>();
		if (!TextUtils.isEmpty(tag)) {
			for (String string : TextUtils.split(tag, ",")) {
				tags.add(string);
			}
		}
		return tags;
	}
	/**
	 * Appends parentBoard through its own toString, so the text nests the parent, then its parent,
	 * and so on up the chain.
	 */
	@Override
	public String toString() {
		return "Board{" +
				"boardId=" + boardId +
				", boardName='" + boardName + '\'' +
				", boardIcon='" + boardIcon + '\'' +
				", boardDesc='" + boardDesc + '\'' +
				", isLeafBoard=" + isLeafBoard +
				", isHot=" + isHot +
				", postTotalCount=" + postTotalCount +
				", postNewCount=" + postNewCount +
				", tag='" + tag + '\'' +
				", parentBoardId=" + parentBoardId +
				", parentBoard=" + parentBoard +
				", sortIndex=" + sortIndex +
				", localCreateTime=" + localCreateTime +
				'}';
	}

	// Accessors as Realm's bytecode transformer leaves them; callers use this form.
	public int realmGet$sortIndex() { return sortIndex; }
	public void realmSet$sortIndex(int value) { this.sortIndex = value; }
	/**
	 * Returns the linked parent object itself, not a value looked up through parentBoardId.
	 */
	public Board realmGet$parentBoard() { return parentBoard; }
	public void realmSet$parentBoard(Board value) { this.parentBoard = value; }
	public int realmGet$parentBoardId() { return parentBoardId; }
	public void realmSet$parentBoardId(int value) { this.parentBoardId = value; }
	public String realmGet$boardDesc() { return boardDesc; }
	public void realmSet$boardDesc(String value) { this.boardDesc = value; }
	public int realmGet$postNewCount() { return postNewCount; }
	public void realmSet$postNewCount(int value) { this.postNewCount = value; }
	public boolean realmGet$isLeafBoard() { return isLeafBoard; }
	public void realmSet$isLeafBoard(boolean value) { this.isLeafBoard = value; }
	public int realmGet$localCreateTime() { return localCreateTime; }
	public void realmSet$localCreateTime(int value) { this.localCreateTime = value; }
	public String realmGet$tag() { return tag; }
	public void realmSet$tag(String value) { this.tag = value; }
	public int realmGet$boardId() { return boardId; }
	public void realmSet$boardId(int value) { this.boardId = value; }
	public boolean realmGet$isHot() { return isHot; }
	public void realmSet$isHot(boolean value) { this.isHot = value; }
	public String realmGet$boardName() { return boardName; }
	public void realmSet$boardName(String value) { this.boardName = value; }
	public String realmGet$boardIcon() { return boardIcon; }
	public void realmSet$boardIcon(String value) { this.boardIcon = value; }
	public int realmGet$postTotalCount() { return postTotalCount; }
	public void realmSet$postTotalCount(int value) { this.postTotalCount = value; }
}
