/*
 * Pairs a host id with a tag name, read from a row or built directly, and converts it to
 * ContentValues or a DTag. toDB hands the write to an UpdateTag operator on DBOperateManager.
 */
package com.dordania.database.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.UpdateTag;
import com.dordania.models.DTag;

public class MTag implements IModel {
	private int hostId = 0;
	
	/**
	 * Stays null if the constructor is given null, and is then put into the values as null.
	 */
	private String tagName = null;

	public MTag(int hostId, String tagName) {
		super();
		this.hostId = hostId;
		this.tagName = tagName;
	}
	
	public MTag(Cursor c) {
		this.hostId = c.getInt(c.getColumnIndex("host_id"));
		this.tagName = c.getString(c.getColumnIndex("tag_name"));
	}

	@Override
	public void toDB() {
		UpdateTag updateTag = new UpdateTag(this);
		DBOperateManager.getInstance().addOperator(updateTag);
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("host_id", this.hostId);
		cv.put("tag_name", this.tagName);
		return cv;
	}

	public int getHostId() {
		return hostId;
	}
	
	public String getTagName() {
		return tagName;
	}
	
	/**
	 * DTag builds itself from this model, so the getters here are what it can read.
	 */
	public DTag toDTag() {
		return new DTag(this);
	}
}
