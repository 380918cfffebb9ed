/*
 * Singleton SQLiteOpenHelper for the account-info database; on first creation it builds every
 * table listed in DBTables from SQL generated by SqlBuilder. Both database getters are
 * synchronized and wait until no other thread holds the database lock before returning it.
 */
package com.dordania.database.accountInfos;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;

import com.dordania.DordaNiaApplication;
import com.dordania.database.tables.AccountInfoTable;
import com.dordania.database.tablesUtils.SqlBuilder;
import com.dordania.utils.WZLog;

/**
 * @description: db.helper
 */
public class AccountInfoSqLiteHelper extends SQLiteOpenHelper {
    /**
     * Version 1; onUpgrade only logs, so raising this number changes no schema by itself.
     */
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "dordania_account_info.db";
    private static AccountInfoSqLiteHelper ourInstance;
    // 所有表的class struct
    private final Class[] DBTables = {
            AccountInfoTable.class
    };
    private static String TAG = "SqLiteHelper";

    /**
     * Synchronized lazy creation so concurrent first calls share one helper bound to the
     * application context.
     */
    public synchronized static AccountInfoSqLiteHelper getInstance() {
        if (ourInstance == null) {
            ourInstance = new AccountInfoSqLiteHelper(DordaNiaApplication.getSelf());
        }

        return ourInstance;
    }

    private AccountInfoSqLiteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        WZLog.d(TAG,"onCreate");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {// 创建数据库时调用
        WZLog.d(TAG,"onCreate start");
        // A failing CREATE stops the later tables in DBTables; the error is logged and rethrown
        // so the partial schema is rolled back.
        try {
            for (Class table : DBTables) {
                String sql = SqlBuilder.createTable(table);
                WZLog.d(TAG,"create table sql :"+sql);
                db.execSQL(sql);// 创建所有表
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            WZLog.e(TAG, "create table error :" + sqle.getMessage());
            throw sqle;
        }
        WZLog.d(TAG,"onCreate end");
    }

    /**
     * Logs the old version only; no tables are altered or migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        WZLog.d(TAG,"update database");
        WZLog.d(TAG,"db version :"+oldVersion);
    }


    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = super.getWritableDatabase();

        // Waits in 10 ms steps while isDbLockedByOtherThreads reports true.
        while (db.isDbLockedByOtherThreads()) {
            SystemClock.sleep(10);
        }

        return db;
    }

    /**
     * Same lock-wait loop as getWritableDatabase, applied to the readable handle.
     */
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = super.getReadableDatabase();

        while (db.isDbLockedByOtherThreads()) {
            SystemClock.sleep(10);
        }

        return db;
    }

}
