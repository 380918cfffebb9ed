/*
 * Opens a per-user SQLite database and builds or migrates its schema. On first open, onCreate runs
 * SqlBuilder.createTable for each table interface in DBTables. On an older file, onUpgrade walks
 * version steps from the stored version up to DB_VERSION, adding columns, adding new tables or
 * dropping old ones. The last helper constructed is kept in a static field for getInstance. Both
 * database getters are overridden to block, polling, while another thread holds the database lock.
 */
package com.dordania.database.tablesUtils;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;

import com.dordania.database.tables.AccountTable;
import com.dordania.database.tables.BoardTable;
import com.dordania.database.tables.CommentReplyTable;
import com.dordania.database.tables.ConversationTable;
import com.dordania.database.tables.DiscoveryPromptTable;
import com.dordania.database.tables.DownloadInfoTable;
import com.dordania.database.tables.DraftTable;
import com.dordania.database.tables.GroupChatMsgTable;
import com.dordania.database.tables.GroupChatTable;
import com.dordania.database.tables.LevelTable;
import com.dordania.database.tables.MarkUserTable;
import com.dordania.database.tables.NewMsgCountTable;
import com.dordania.database.tables.OfficialMsgTable;
import com.dordania.database.tables.OfficialTable;
import com.dordania.database.tables.P2PChatMsgTable;
import com.dordania.database.tables.PositionTable;
import com.dordania.database.tables.PostReplyTable;
import com.dordania.database.tables.SearchHistoryTable;
import com.dordania.database.tables.TagTable;
import com.dordania.database.tables.TeamTable;
import com.dordania.database.tables.UserTable;
import com.dordania.utils.WZLog;

/**
 * 继承SqLiteOpenHelper抽象类
 */
public class SqLiteHelper extends SQLiteOpenHelper {

    /**
     * Set by every constructor call, so getInstance returns the helper made last, or null until
     * one has been made.
     */
    private static SqLiteHelper ourInstance;

    /**
     * 数据库名字
     */
    private static final String DB_NAME = "dordania_data.db";

    /**
     * 数据库的版本
     */
    private static final int DB_VERSION = 14;

    /**
     * 当前的类名,用于打印日志
     */
    private static String TAG = "SqLiteHelper";


    /**
     * 初始化数据库需要加载的实体类
     */
    private final Class[] DBTables = {UserTable.class, MarkUserTable.class, AccountTable.class,
            TeamTable.class, PositionTable.class, LevelTable.class, ConversationTable.class,
            P2PChatMsgTable.class, GroupChatTable.class, GroupChatMsgTable.class, OfficialTable.class
            , OfficialMsgTable.class, BoardTable.class, PostReplyTable.class, CommentReplyTable.class,
            DiscoveryPromptTable.class, DownloadInfoTable.class, TagTable.class, NewMsgCountTable.class,
            DraftTable.class, SearchHistoryTable.class};

    /**
     * @param context 上下文
     * @param userId  用户的id
     */
    public SqLiteHelper(Context context, long userId) {

        // The file name is prefixed with the user id, so each user gets a separate database; for
        // userId 42 the file is 42dordania_data.db.
        super(context, (userId) + DB_NAME, null, DB_VERSION);
        WZLog.d(TAG, "onCreate");
        // Overwriting the static reference means that constructing a helper for another user
        // switches what getInstance hands out.
        ourInstance = this;

    }

    public static synchronized SqLiteHelper getInstance() {
        return ourInstance;
    }

    /**
     * 返回数据库表的class类
     *
     * @return 数据库的class类
     */
    public Class[] getDBTables() {

        // Returns the array the helper holds, not a copy, and onCreate iterates that same array.
        return DBTables;
    }

    /**
     * 创建数据表
     *
     * @param db SQLiteDatebase 类
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        WZLog.d(TAG, "onCreate start");

        // A single try wraps the whole loop, so the first failing CREATE stops the remaining
        // tables; the error is logged and rethrown so the partial schema is rolled back.
        try {
            // Tables are created in DBTables order. A table added to that list must also get a
            // step in onUpgrade, because SQLiteOpenHelper runs onCreate only when the file does
            // not exist yet.
            for (Class dbtable : DBTables) {
                String sql = SqlBuilder.createTable(dbtable);
                WZLog.d(TAG, "create table sql :" + sql);
                db.execSQL(sql);
            }

        } catch (SQLException sqle) {
            sqle.printStackTrace();
            WZLog.e(TAG, "create table error :" + sqle.getMessage());
            throw sqle;
        }

        WZLog.d(TAG, "onCreate end");
    }

    /**
     * 数据库的升级操作
     *
     * @param oldVersion 旧版本的数据库版本号
     * @param newVersion 新版本的数据库版本号
     * @param db         SQLiteDatabase实体类
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step matches one version and then raises oldVersion, so the ifs fall through in
        // sequence: a version-3 file runs every step from 3 to 4 up to 13 to 14 in one call. Steps
        // must stay in ascending order, and raising DB_VERSION needs a matching step that ends at
        // the new value.
        WZLog.d(TAG, "update database");

        // 1 to 2
        if (oldVersion == 1) {

            // Table names here must equal the names SqlBuilder.createTable gave these tables.
            // SQLite's ADD COLUMN fails if the column already exists, so each step must run only
            // once per file, which the version chain ensures.
            db.execSQL("ALTER TABLE P2PChatMsgTable ADD COLUMN discover_item_id TEXT");
            db.execSQL("ALTER TABLE GroupChatMsgTable ADD COLUMN discover_item_id TEXT");
            oldVersion++;
        }
        // 2. 表新增列
        // 2 to 3
        if (oldVersion == 2) {
            db.execSQL("ALTER TABLE OfficialTable ADD COLUMN official_desc TEXT");
            db.execSQL("ALTER TABLE OfficialTable ADD COLUMN function_desc TEXT");
            oldVersion++;
        }

        // 3. 添加新表
        // 3 to 4
        if (oldVersion == 3) {
            String sql = SqlBuilder.createTable(BoardTable.class);
            WZLog.d(TAG, "create table sql :" + sql);
            db.execSQL(sql);
            oldVersion++;
        }
        // 4 to 5
        if (oldVersion == 4) {
            String sql = SqlBuilder.createTable(PostReplyTable.class);
            WZLog.d(TAG, "create table sql :" + sql);
            db.execSQL(sql);
            sql = SqlBuilder.createTable(CommentReplyTable.class);
            WZLog.d(TAG, "create table sql :" + sql);
            db.execSQL(sql);
            oldVersion++;
        }
        //5 to 6
        if(oldVersion == 5){
            String sql = SqlBuilder.createTable(DiscoveryPromptTable.class);
            WZLog.d(TAG,"create table sql :"+ sql);
            db.execSQL(sql);
            oldVersion++;
        }
        //6 to 7,7 to 8 删除旧表
        if (oldVersion == 6 || oldVersion == 7) {
            // Versions 6 and 7 need the same work, so both drop the two old tables and jump
            // straight to 8. IF EXISTS keeps the drop from failing when a table is already gone.
            String sql = "DROP TABLE IF EXISTS ItemTable ;";
            db.execSQL(sql);
            sql = "DROP TABLE IF EXISTS DownloadTable ;";
            db.execSQL(sql);
            oldVersion = 8;
        }
        //8 to 9
        if (oldVersion == 8) {
            String sql = SqlBuilder.createTable(DownloadInfoTable.class);
            WZLog.d(TAG, "create table sql :" + sql);
            db.execSQL(sql);
            oldVersion++;
        }
        //9 to 10
        if (oldVersion == 9) {
            /**
             * 添加 tag表
             */
            String sql = SqlBuilder.createTable(TagTable.class);
            WZLog.d(TAG, "create table sql: " + sql);
            db.execSQL(sql);

            /**
             * officialMsg 添加 community_post_id 字段
             */
            sql = "ALTER TABLE OfficialMsgTable ADD COLUMN community_post_id INTEGER";
            db.execSQL(sql);
            WZLog.d(TAG, "update table 9 to 10: " + sql);

            /**
             * 添加 NewMsgCount 表
             */
            sql = SqlBuilder.createTable(NewMsgCountTable.class);
            WZLog.d(TAG, "create table sql :" + sql);
            db.execSQL(sql);

            oldVersion++;
        }

        //10 to 11
        if (oldVersion == 10) {
            /**
             * 添加 DraftTable
             */
            String sql = SqlBuilder.createTable(DraftTable.class);
            WZLog.d(TAG, "create table sql :" + sql);
            db.execSQL(sql);

            oldVersion++;
        }

        //11 to 12
        if (oldVersion == 11) {

            String sql = SqlBuilder.createTable(SearchHistoryTable.class);
            WZLog.d(TAG, "create table sql :" + sql);
            db.execSQL(sql);

            oldVersion++;
        }
        //12 to 13
        if(oldVersion == 12){
           // meta_video is added to all three message tables in one step, so they share the column
           // from version 13 on.
           db.execSQL("ALTER TABLE P2PChatMsgTable ADD COLUMN meta_video BLOB");
           db.execSQL("ALTER TABLE GroupChatMsgTable ADD COLUMN meta_video BLOB");
           db.execSQL("ALTER TABLE OfficialMsgTable ADD COLUMN meta_video BLOB");
           oldVersion++;
        }
        //13 to 14
        if(oldVersion == 13){
            db.execSQL("ALTER TABLE DownloadInfoTable ADD COLUMN last_video_position INTEGER");
            oldVersion++;
        }
        /**
         * 后续的升级操作在此添加
         */
        WZLog.d(TAG, "db version :" + oldVersion);
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        // Opening runs onCreate or onUpgrade first when needed; the method then polls every 10 ms
        // until no other thread holds the lock. Because both getters are synchronized on the
        // helper, other callers wait for the whole poll.
        SQLiteDatabase database = super.getWritableDatabase();

        //wait while the database is locked by other threads
        while (database.isDbLockedByOtherThreads()) {
            SystemClock.sleep(10);
        }

        return database;
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {

        // Same polling as getWritableDatabase; since both share the helper's monitor, a reader
        // waits while a writer is polling.
        SQLiteDatabase database = super.getReadableDatabase();

        //wait while the database is locked by other threads
        while (database.isDbLockedByOtherThreads()) {
            SystemClock.sleep(10);
        }

        return database;
    }
}
