/*
 * Runs one update on a BaseTable subclass, using the class's simple name as the table name, with
 * values, selection and arguments supplied by the caller. The update runs inside a transaction.
 * Any exception is printed and logged rather than rethrown, and endTransaction then rolls back,
 * since setTransactionSuccessful was never reached.
 */
package com.dordania.database.operates;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.tables.BaseTable;
import com.dordania.utils.WZLog;

public class UpdateUserOperator implements IDBOperator{

    String table,selection;
    String[]selectionArgs;
    ContentValues values;
    private String TAG = "UpdateUserOperator";


    /**
     * Calling with no selection arguments gives an empty array, which fits a selection without ?
     * placeholders.
     */
    public UpdateUserOperator(Class<? extends BaseTable> clazz,ContentValues values,String selection,String ...selectionArgs){
        this.table = clazz.getSimpleName();
        this.values = values;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    @Override
    public void execute() {
        WZLog.d(TAG,"begin UpdateUserOperator");
        SQLiteDatabase db = DordaNiaApplication.getSelf().getSQLiteHelper().getWritableDatabase();
        try{
            db.beginTransaction();

            int flag = db.update(table, values, selection, selectionArgs);
            WZLog.d(TAG,"update item affect num: " + flag);

            db.setTransactionSuccessful();
        }catch(Exception e){
            e.printStackTrace();
            WZLog.d(TAG,"update item error " + e.getMessage());
        }finally{
            db.endTransaction();
        }

        WZLog.d(TAG,"end UpdateUserOperator");
    }
}
