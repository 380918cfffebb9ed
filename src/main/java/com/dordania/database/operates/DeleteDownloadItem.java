/*
 * Deletes the DownloadInfoTable rows whose item_id is in the set of ids given at construction,
 * using one IN clause inside a transaction.
 */
package com.dordania.database.operates;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dordania.DordaNiaApplication;
import com.dordania.database.tables.DownloadInfoTable;
import com.dordania.utils.WZLog;

import java.util.HashSet;
import java.util.List;

/**
 * 根据Id从该表里删除文章相关信息
 */
public class DeleteDownloadItem implements IDBOperator {

	/**
	 * A set, so repeated ids appear once; for example, ids 5, 7, 5 build "item_id in ( 5,7 ) ;",
	 * and the order of 5 and 7 is not fixed.
	 */
	private HashSet<Long> itemIdHashSet = new HashSet<>();

	public DeleteDownloadItem(List<Long> itemIds ) {
		// Each element is unboxed, so a null list or a null element throws NullPointerException
		// here.
		for (long id: itemIds){
			itemIdHashSet.add(id);
		}
	}

	public DeleteDownloadItem(long... itemId ) {
		for (long id: itemId){
			itemIdHashSet.add(id);
		}
	}
	
	@Override
	public void execute() throws DBOperatorException {
		SQLiteDatabase sqLiteDatabase = DordaNiaApplication.getSelf().getSQLiteHelper().getReadableDatabase();
		boolean sqlValid = false;
		StringBuilder sqlStatement = new StringBuilder();

		// With no ids, no clause is built and execute touches nothing, which also keeps an empty
		// "in ( )" from being sent.
		if (!itemIdHashSet.isEmpty()) {
			sqlStatement.append("item_id");
			sqlStatement.append(" in ( ");
			sqlStatement.append(TextUtils.join(",", itemIdHashSet));
			sqlStatement.append(" ) ;");
			sqlValid = true;
		}

		if (sqlValid){
			sqLiteDatabase.beginTransaction();
			try {
				int effect = sqLiteDatabase.delete(DownloadInfoTable.class.getSimpleName(),
						sqlStatement.toString(),
						null);
				// effect is the number of rows deleted; it is only logged.
				WZLog.d("DeleteUser", "deleted lines :" + effect);
				sqLiteDatabase.setTransactionSuccessful();
			}finally {
				sqLiteDatabase.endTransaction();
			}
		}
	}
}
