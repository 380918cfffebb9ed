/*
 * Stores one search history entry, the searched word and the time of the search, keyed by the word
 * in the search history table. toDB queues an UpdateModelData keyed on key_word, and
 * toUpdateValuesByTime gives just the time for refreshing an existing entry.
 */
package com.dordania.database.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.DBOperatorException;
import com.dordania.database.operates.UpdateModelData;
import com.dordania.database.tables.SearchHistoryTable;
import com.dordania.utils.StringUtils;

public class MSearchHistory implements IModel {

	public String word = "";
	public int time = 0;
	
	
	/**
	 * A blank key leaves word as "" and a negative time leaves time as 0, so bad input never
	 * reaches the fields here.
	 */
	public MSearchHistory(String key, int time){
		if(StringUtils.isNotBlank(key)){
			this.word = key;
		}
		if(time >= 0){
			this.time = time;
		}
	}
	
	public MSearchHistory(Cursor cursor){
		this.word = cursor.getString(cursor.getColumnIndex("key_word"));
		this.time = cursor.getInt(cursor.getColumnIndex("search_time"));
	}
	
	@Override
	public void toDB() throws DBOperatorException {
		
		UpdateModelData update = new UpdateModelData(SearchHistoryTable.class, 
				"key_word", this.word, this.toContentValues());
		DBOperateManager.getInstance().addOperator(update);
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues value = new ContentValues();
		value.put("key_word", this.word);
		value.put("search_time", this.time);	
		return value;
	}
	
	/**
	 * Holds only search_time, so an update with these values changes when a word was searched
	 * without touching the word.
	 */
	public ContentValues toUpdateValuesByTime() {
		ContentValues value = new ContentValues();
		value.put("search_time", this.time);
		return value;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

}
