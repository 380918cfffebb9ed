/*
 * Caches drafts in memory, keyed by draftKey(), and mirrors saves and deletes to the SQLite table
 * DraftTable. getDraft sees stored drafts only after loadDrafts has filled the cache from the
 * table, or after saveDraft. recycler empties the cache without touching the table.
 */
package com.dordania.managers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.database.models.Draft;
import com.dordania.database.tablesUtils.SqLiteHelper;
import com.dordania.utils.WZLog;

import java.util.HashMap;

public class DraftBox {

    private static DraftBox instance;

    private HashMap<String, Draft> draftMap;

    private DraftBox() {
        draftMap = new HashMap<String, Draft>();
    }

    public synchronized static DraftBox getInstance() {
        if (instance == null) {
            instance = new DraftBox();
        }
        return instance;
    }

    public void loadDrafts() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = SqLiteHelper.getInstance().getReadableDatabase();
            String sql = "SELECT * FROM DraftTable";
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Draft draft = new Draft(cursor);
                    String key = draft.draftKey();
                    // Rows yielding the same key overwrite each other, so the last one read stays.
                    draftMap.put(key, draft);
                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void saveDraft(Draft draft) {
        String key = draft.draftKey();
        draftMap.put(key, draft);
        SQLiteDatabase db = SqLiteHelper.getInstance().getWritableDatabase();
        // CONFLICT_REPLACE turns the save of a draft whose row conflicts with an existing one into
        // a replacement instead of an error.
        db.insertWithOnConflict("DraftTable", null, draft.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Draft getDraft(int modeType, long draftId) {
        // The key is rebuilt by hand: mode 2 and id 15 give "2_15". This finds a draft only if
        // draftKey() yields the same string.
        String key = modeType + "_" + draftId;
        return draftMap.get(key);
    }

    public void deleteDraft(Draft draft) {
        String key = draft.draftKey();
        draftMap.remove(key);
        SQLiteDatabase db = SqLiteHelper.getInstance().getWritableDatabase();
        // Rows are matched on mode_type and draft_id; affect is the number deleted, 0 if none
        // matched.
        int affect = db.delete("DraftTable", "mode_type=" + draft.modeType + " AND draft_id=" + draft.draftId, null);
        WZLog.d("DraftBox", "affected:" + affect);
    }

    public void recycler() {
        draftMap.clear();
    }
}
