/*
 * Holds one draft keyed by mode type and draft id. It is built either from explicit values or from
 * a cursor row, and flattened back to column values for storage. draftKey gives a single string
 * key for the pair.
 */
package com.dordania.database.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.dordania.database.operates.DBOperatorException;

public class Draft implements IModel{
    
    public int modeType = 0;
    
    public long draftId = 1;
    
    public int modifyTime = 0;
    
    public String content = "";
    
    /**
     * modifyTime is not set here and stays 0.
     */
    public Draft(int modeType, long draftId, String content) {
        this.modeType = modeType;
        this.draftId = draftId;
        this.content = content;
    }
    
    public Draft(Cursor cursor) {
        this.modeType = cursor.getInt(cursor.getColumnIndex("mode_type"));
        this.draftId = cursor.getLong(cursor.getColumnIndex("draft_id"));
        this.modifyTime = cursor.getInt(cursor.getColumnIndex("modify_time"));
        this.content = cursor.getString(cursor.getColumnIndex("content"));
    }

    @Override
    public void toDB() throws DBOperatorException {
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("mode_type", modeType);
        cv.put("draft_id", draftId);
        cv.put("modify_time", modifyTime);
        cv.put("content", content);
        
        return cv;
    }
    
    /**
     * Joins the two parts with an underscore, e.g. modeType 2 and draftId 15 give "2_15".
     */
    public String draftKey() {
        return modeType + "_" + draftId;
    }

}
