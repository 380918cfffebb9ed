/*
 * Stores a prompt index blob per module and category, converting between a protobuf ByteString and
 * the byte array held in the prompt_index column. toDB queues an UpdateDiscoveryPrompt on the
 * DBOperateManager singleton.
 */
package com.dordania.database.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.protobuf.ByteString;
import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.UpdateDiscoveryPrompt;

public class MDiscoveryPrompt implements IModel{

    public int moduleId = 0;
    
    public int categoryId = 0;
    
    public ByteString pormptIndex;
    
    public MDiscoveryPrompt(int moduleId, int categoryId, ByteString pormptIndex){
        this.moduleId = moduleId;
        this.categoryId = categoryId;
        this.pormptIndex = pormptIndex;
    }
    
    public MDiscoveryPrompt(Cursor cursor){
        
        this.moduleId = cursor.getInt(cursor.getColumnIndex("module_id"));
        this.categoryId = cursor.getInt(cursor.getColumnIndex("category_id"));
        // The blob is copied into a new ByteString, so the result does not share the cursor's
        // array.
        this.pormptIndex = ByteString.copyFrom(cursor.getBlob(cursor.getColumnIndex("prompt_index")));
    }
    
    @Override
    public ContentValues toContentValues() {
        ContentValues revalue = new ContentValues();
        revalue.put("module_id", moduleId);
        revalue.put("category_id", categoryId);
        // pormptIndex has no default, so it must be set before this call or toByteArray fails on
        // null.
        revalue.put("prompt_index", pormptIndex.toByteArray());
        
        return revalue;
        
    }

    @Override
    public void toDB() {
        UpdateDiscoveryPrompt operate = new UpdateDiscoveryPrompt(this);
        DBOperateManager.getInstance().addOperator(operate);
    }

}
