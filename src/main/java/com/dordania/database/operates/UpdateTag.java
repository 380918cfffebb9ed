/*
 * Inserts or updates a tag identified by host id and tag name. A query on the writable database,
 * with both values bound as arguments, chooses between updating matching TagTable rows and
 * inserting through InsertOperator. One selection string serves both the lookup and the update, so
 * the two always address the same rows.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MTag;
import com.dordania.database.tables.TagTable;

public class UpdateTag implements IDBOperator {

    private MTag tag = null;

    public UpdateTag(MTag tag) {
        this.tag = tag;
    }

    @Override
    public void execute() throws DBOperatorException {
        SQLiteDatabase db = DordaNiaApplication.getSelf().getSQLiteHelper().getWritableDatabase();
        StringBuilder sb = new StringBuilder();
        sb.append("host_id= ? and ");
        sb.append("tag_name");
        sb.append(" = ?");

        Cursor cursor = db.query(TagTable.class.getSimpleName(), null, sb.toString(), new String[] { String.valueOf(tag.getHostId()), tag.getTagName() }, null, null, null);

        try {
            // Only the existence of a first row is tested, and the update's affected count is not
            // checked.
            if (cursor != null && cursor.moveToFirst()) {
                db.update(TagTable.class.getSimpleName(), tag.toContentValues(), sb.toString(), new String[] { String.valueOf(tag.getHostId()), tag.getTagName() });
            } else {
                // 如果没有相应的tag则创建相应的tag
                InsertOperator op = new InsertOperator(TagTable.class, tag.toContentValues());
                op.execute();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

}
