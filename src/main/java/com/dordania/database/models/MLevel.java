/*
 * Maps a user level between a database row, a UserProtos.Level message and ContentValues, and
 * queues its save on DBOperateManager as an update keyed by level_id.
 */
package com.dordania.database.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.UpdateModelData;
import com.dordania.database.tables.LevelTable;
import com.dordania.proto.UserProtos;

public class MLevel  implements IModel{

	public int levelId = 0;
	public String levelName = "";
	
	public MLevel(Cursor cursor) {
		levelId = cursor.getInt(cursor.getColumnIndex("level_id"));
		levelName = cursor.getString(cursor.getColumnIndex("level_name"));
	}
	
	public MLevel(UserProtos.Level dLevel){
		levelId = dLevel.getLevelId();
		levelName = dLevel.getLevelName();
	}
	
	@Override
	public ContentValues toContentValues() {
		ContentValues revalue = new ContentValues();
		
		revalue.put("level_id", levelId);
		revalue.put("level_name", levelName);
		
		return revalue;
	}

	@Override
	public void toDB() {
		// The key value is passed as a string alongside the full value set; for example, level 3
		// becomes "3".
		final ContentValues contentValues = toContentValues();
        
        UpdateModelData updateModelData = new UpdateModelData(
        		LevelTable.class, 
                "level_id", 
                levelId + "", 
                contentValues);
        DBOperateManager.getInstance().addOperator(updateModelData);
	}

}
