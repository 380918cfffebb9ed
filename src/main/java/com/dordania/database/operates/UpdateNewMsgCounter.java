/*
 * Keeps the new-message count for a target and message mode in NewMsgCountTable. Either
 * constructor captures the target id, mode and count plus the ContentValues to write. execute
 * deletes the row when the count is zero and otherwise writes the values with CONFLICT_REPLACE,
 * then logs the operation through toString.
 */
package com.dordania.database.operates;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MNewMsgCount;
import com.dordania.utils.WZLog;

public class UpdateNewMsgCounter implements IDBOperator {
    private int msgCount;
    private int msgMode;
    private long targetId;
    private ContentValues contents = new ContentValues();

    public UpdateNewMsgCounter(long targetId, int msgMode, int msgCount) {
        super();
        this.targetId = targetId;
        this.msgMode = msgMode;
        this.msgCount = msgCount;

        contents.put("target_id", targetId);
        contents.put("msg_mode", msgMode);
        contents.put("new_msg_count", msgCount);
    }

    /**
     * Here the written values come from the model's own toContentValues, while the fields used for
     * the zero check and the delete come from its getters.
     */
    public UpdateNewMsgCounter(MNewMsgCount msgCount) {
        this.targetId = msgCount.getTargetId();
        this.msgMode = msgCount.getMsgMode();
        this.msgCount = msgCount.getMsgCount();

        contents = msgCount.toContentValues();
    }

    @Override
    public void execute() throws DBOperatorException {
        SQLiteDatabase sql = DordaNiaApplication.getSelf().getSQLiteHelper().getWritableDatabase();

        // A zero count removes the row; otherwise the row is inserted or replaced
        if (msgCount == 0) {
            // For example, targetId 8 and msgMode 1 give DELETE FROM NewMsgCountTable WHERE
            // target_id = 8 AND msg_mode = 1; with no such row nothing is deleted.
            String sqlStatement = "DELETE FROM " + "NewMsgCountTable" + "  WHERE " + "target_id" + " = "
                    + targetId + " AND " + "msg_mode" + " = " + msgMode;
            sql.execSQL(sqlStatement);
        } else {
            // CONFLICT_REPLACE removes any row that collides on a unique or primary key before
            // inserting. So if those columns form such a key, repeated counts for one target
            // replace each other instead of piling up.
            sql.insertWithOnConflict("NewMsgCountTable", null, contents, SQLiteDatabase.CONFLICT_REPLACE);

        }
        WZLog.d("UpdateNewMsgCounter", this.toString());
    }

    @Override
    public String toString() {
        return "UpdateNewMsgCounter{" +
                "msgCount=" + msgCount +
                ", msgMode=" + msgMode +
                ", targetId=" + targetId +
                '}';
    }
}
