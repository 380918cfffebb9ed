/*
 * Shared fields for post and comment reply notifications; each subclass writes and reads them in
 * its own Parcel code.
 */
package com.dordania.models;

import android.os.Parcelable;

public abstract class DPushReplyBase implements Parcelable {
	public int post_id = 0;
	public int comment_id = 0;
	public int arrive_time = 0;
	public boolean isChecked = false;
}
