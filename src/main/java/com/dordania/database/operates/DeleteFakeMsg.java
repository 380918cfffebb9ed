/*
 * Removes every row whose msg_fake_id equals the given fake id from the table named by the class's
 * simple name, passing the id as a bound argument.
 */
package com.dordania.database.operates;

import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.tables.BaseTable;

/**
 * 删除本地数据库中的伪消息
 */

public class DeleteFakeMsg implements IDBOperator {


    private Class table;
    private int msgFakeId;

    /**
     * 删除时必须提供表和伪消息id
     */
    public DeleteFakeMsg(Class<? extends BaseTable> table, int fakeId){
        this.table = table;
        this.msgFakeId = fakeId;
    }

    @Override
    public void execute() throws DBOperatorException {
        SQLiteDatabase sqLiteDatabase = DordaNiaApplication.getSelf().getSQLiteHelper().getWritableDatabase();
        // Runs outside any transaction and ignores the returned count of deleted rows.
        sqLiteDatabase.delete(table.getSimpleName(), "msg_fake_id = ?", new String[]{""+msgFakeId});
    }
}
