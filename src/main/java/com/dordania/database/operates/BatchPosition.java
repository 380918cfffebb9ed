/*
 * Upserts MPosition objects into PositionTable. The constructor copies the input in order, and
 * execute inserts each object's ContentValues with CONFLICT_REPLACE inside one transaction.
 */
package com.dordania.database.operates;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MPosition;

import java.util.ArrayList;
import java.util.Collection;

public class BatchPosition implements IDBOperator {

	Collection<MPosition> positionList = new ArrayList<MPosition>();
	
	public BatchPosition (Collection<MPosition> msgList){
		// Null or empty input leaves positionList empty, so execute opens and commits an empty
		// transaction.
		if(msgList == null || msgList.isEmpty()){
			return;
		}
		positionList.addAll(msgList);
	}
	
	@Override
	public void execute() throws DBOperatorException {
		SQLiteDatabase sqLiteDatabase = DordaNiaApplication.getSelf().getSQLiteHelper().getWritableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			for(MPosition msg : positionList){
				ContentValues contentValues = msg.toContentValues();
				sqLiteDatabase.insertWithOnConflict("PositionTable"
						, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
			}
			// Only reached when no insert threw. Otherwise endTransaction undoes all rows of this
			// batch.
			sqLiteDatabase.setTransactionSuccessful();
		}finally {
			sqLiteDatabase.endTransaction();
		}
	}

}
