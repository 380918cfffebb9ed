package com.dordania.database;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.database.models.MNewMsgCount;
import com.dordania.database.tablesUtils.SqLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A logged-in user's store: the helper creates every table from its @Column schema, and a row
 * stored again under the same key replaces the old one (one unread counter per target and mode).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SqLiteHelperTest {

    @Test
    public void userDatabaseHasEveryTableAndItsKeys() {
        SqLiteHelper helper = new SqLiteHelper(RuntimeEnvironment.getApplication(), 42);
        SQLiteDatabase db = helper.getWritableDatabase();
        for (Class table : helper.getDBTables()) {
            Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{table.getSimpleName()});
            assertTrue(table.getSimpleName(), c.moveToFirst());
            c.close();
        }

        db.insertWithOnConflict("NewMsgCountTable", null, new MNewMsgCount(7, 0, 1).toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
        db.insertWithOnConflict("NewMsgCountTable", null, new MNewMsgCount(7, 0, 3).toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
        db.insertWithOnConflict("NewMsgCountTable", null, new MNewMsgCount(7, 1, 2).toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
        Cursor c = db.rawQuery("SELECT * FROM NewMsgCountTable ORDER BY msg_mode", null);
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals(3, new MNewMsgCount(c).getMsgCount());
        c.close();
    }
}
