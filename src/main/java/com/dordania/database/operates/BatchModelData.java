/*
 * Generic batch upsert. It keeps IModel items and, on execute, inserts each one's ContentValues
 * into the table named by the simple name of the given BaseTable class, in one transaction,
 * replacing conflicting rows.
 */
package com.dordania.database.operates;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.IModel;
import com.dordania.database.tables.BaseTable;

import java.util.ArrayList;
import java.util.Collection;

public class BatchModelData<T extends IModel> implements IDBOperator {

	Collection<T> modelDataList = new ArrayList<T>();
	
	/**
	 * Only its simple name is used; for example, a class named UserTable targets the table
	 * "UserTable".
	 */
	private Class clazz;
	
	public BatchModelData (Collection<T> dataList, Class<? extends BaseTable> clazz){
		// Null or empty data just leaves the list empty, and clazz is still stored. A null clazz
		// fails in execute only when the list has items, because getSimpleName is called per item.
		if(dataList == null || dataList.isEmpty()){
			
		}else {
			modelDataList.addAll(dataList);
		}
		this.clazz = clazz;
	}
	
	@Override
	public void execute() throws DBOperatorException {
		SQLiteDatabase sqLiteDatabase = DordaNiaApplication.getSelf().getSQLiteHelper().getWritableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			for(T data : modelDataList){
				ContentValues contentValues = data.toContentValues();
				sqLiteDatabase.insertWithOnConflict(clazz.getSimpleName()
						, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
			}
			sqLiteDatabase.setTransactionSuccessful();
		}finally {
			sqLiteDatabase.endTransaction();
		}
	}

}
