/*
 * Holds the new-message count for one target and message mode, read from or written to a row whose
 * count column is new_msg_count. setMsgCount changes the count in place, and msgCountKey joins
 * target and mode into one lookup string.
 */
package com.dordania.database.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.dordania.database.operates.DBOperatorException;

public class MNewMsgCount implements IModel {

    private long targetId = 0;
    private int msgMode = 0;
    private int msgCount = 0;

    public MNewMsgCount(long targetId, int msgMode, int msgCount) {
        this.targetId = targetId;
        this.msgMode = msgMode;
        this.msgCount = msgCount;
    }

    public MNewMsgCount(Cursor cursor) {
        targetId = cursor.getLong(cursor.getColumnIndex("target_id"));
        msgMode = cursor.getInt(cursor.getColumnIndex("msg_mode"));
        // The count comes from the new_msg_count column, the same name toContentValues writes, so
        // a row round-trips into msgCount.
        msgCount = cursor.getInt(cursor.getColumnIndex("new_msg_count"));
    }

    public long getTargetId() {
        return targetId;
    }

    public int getMsgMode() {
        return msgMode;
    }

    public int getMsgCount() {
        return msgCount;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues contents = new ContentValues();
        contents.put("target_id", targetId);
        contents.put("msg_mode", msgMode);
        contents.put("new_msg_count", msgCount);
        return contents;
    }

    @Override
    public void toDB() throws DBOperatorException {

    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    /**
     * Joins id and mode with an underscore, e.g. targetId 42 and msgMode 1 give "42_1", so one
     * target under different modes gets different keys.
     */
    public String msgCountKey(){
        return targetId + "_" + msgMode;
    }

    @Override
    public String toString() {
        return "MNewMsgCount{" +
                "targetId=" + targetId +
                ", msgMode=" + msgMode +
                ", msgCount=" + msgCount +
                "}";
    }
}
