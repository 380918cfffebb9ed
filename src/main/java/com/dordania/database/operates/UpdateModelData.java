/*
 * Upserts a row for any BaseTable subclass. The table name is the class's simple name, and one key
 * column with a string value selects the row. DBOperateManager's existence check, using the same
 * key=? condition, decides between an update and a plain insert.
 */
package com.dordania.database.operates;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.tables.BaseTable;

public class UpdateModelData implements IDBOperator {
	Class<? extends BaseTable> tableClazz = null;
	String selectKey = "";
	String selectValue = "";
	ContentValues contentValues;
	
	public UpdateModelData(Class<? extends BaseTable> tableClazz, String selectKey, String selectValue, ContentValues contentValues) {
		this.tableClazz = tableClazz;
		this.selectKey = selectKey;
		this.selectValue = selectValue;
		this.contentValues = contentValues;
	}


	@Override
	public void execute() {
		boolean exist = DBOperateManager.getInstance().getDataExist(tableClazz, selectKey + "=?", selectValue);
		if (exist) {
			SQLiteDatabase sql = DordaNiaApplication.getSelf().getSQLiteHelper().getWritableDatabase();
			// The value is bound to the ? placeholder. For example, selectKey item_id and
			// selectValue "42" update WHERE item_id=?, with 42 passed as an argument rather than
			// in the SQL text.
			sql.update(tableClazz.getSimpleName(), contentValues, selectKey + "=?", new String[]{selectValue});
		} else {
			SQLiteDatabase sql = DordaNiaApplication.getSelf().getSQLiteHelper().getWritableDatabase();
			sql.insert(tableClazz.getSimpleName(), null, contentValues);
		}
	}
}
