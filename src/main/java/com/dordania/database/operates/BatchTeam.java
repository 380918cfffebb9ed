/*
 * Saves MTeam objects into TeamTable: the constructor copies them in order, and execute inserts
 * each with CONFLICT_REPLACE inside a single transaction, so the batch is written whole or not at
 * all.
 */
package com.dordania.database.operates;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MTeam;

import java.util.ArrayList;
import java.util.Collection;

public class BatchTeam implements IDBOperator {

	Collection<MTeam> teamList = new ArrayList<MTeam>();
	
	public BatchTeam (Collection<MTeam> msgList){
		// Null or empty input keeps teamList empty, so execute writes nothing.
		if(msgList == null || msgList.isEmpty()){
			return;
		}
		teamList.addAll(msgList);
	}
	
	@Override
	public void execute() throws DBOperatorException {
		SQLiteDatabase sqLiteDatabase = DordaNiaApplication.getSelf().getSQLiteHelper().getWritableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			for(MTeam msg : teamList){
				ContentValues contentValues = msg.toContentValues();
				sqLiteDatabase.insertWithOnConflict("TeamTable"
						, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
			}
			// Reached only if every insert returned. If one throws, endTransaction rolls back the
			// batch.
			sqLiteDatabase.setTransactionSuccessful();
		}finally {
			sqLiteDatabase.endTransaction();
		}
	}

}
