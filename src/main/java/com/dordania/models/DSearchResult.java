/*
 * Wraps one row of search results: a TYPE_ constant saying what the row is and, where needed, a
 * Parcelable payload.
 */
package com.dordania.models;

import android.os.Parcelable;

public class DSearchResult {
	public static final int TYPE_USER = 0;
	public static final int TYPE_DISCOVER = 1;
	public static final int TYPE_POST = 2;
	public static final int TYPE_TITLE = 3;//标题
	public static final int TYPE_MORE = 4;
	
	public int resultType = 0;
	public Parcelable resultData;
	/**
	 * Not set by the constructor, so it has to be assigned separately.
	 */
	public String title;
	
	
	public DSearchResult(int type, Parcelable data) {
		resultType = type;
		resultData = data;
	}
}
