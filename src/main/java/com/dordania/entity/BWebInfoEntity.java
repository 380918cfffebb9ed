/*
 * Serializable holder for a url and a title; toString prints both, and a null field shows as
 * "null".
 */
package com.dordania.entity;

import java.io.Serializable;

public class BWebInfoEntity implements Serializable  {

	private final String TAG = getClass().getSimpleName();
	
	public String url;
	public String title;
	
	@Override
	public String toString() {
		return " url:" + url + " title:" + title ;
	}
}
