/*
 * Stores one comment reply, matching an existing row by the combination of post_id, comment_id and
 * reply_comment_id. A raw SELECT on all three columns picks the path. If any row comes back, those
 * rows are updated with the reply's content values; otherwise the same values are inserted through
 * InsertOperator. The cursor is closed in a finally block whichever branch runs or throws.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MCommentReply;
import com.dordania.database.tables.CommentReplyTable;
import com.dordania.utils.WZLog;

public class UpdateCommentReplyModel implements IDBOperator {
    private MCommentReply mCommentReply = null;

    public UpdateCommentReplyModel(MCommentReply commentReplyModel) {
        mCommentReply = commentReplyModel;
    }

    @Override
    public void execute() throws DBOperatorException {
        SQLiteDatabase sql = DordaNiaApplication.getSelf().getSQLiteHelper()
                .getReadableDatabase();
        // The three ids are appended as they print. For example, 5, 9 and 0 give WHERE post_id = 5
        // and comment_id = 9 and reply_comment_id = 0.
        StringBuilder sqlStatement = new StringBuilder();
        sqlStatement.append("SELECT * FROM ");
        sqlStatement.append("CommentReplyTable WHERE ");
        sqlStatement.append("post_id");
        sqlStatement.append(" = ");
        sqlStatement.append(mCommentReply.post_id);
        sqlStatement.append(" and ");
        sqlStatement.append("comment_id");
        sqlStatement.append(" = ");
        sqlStatement.append(mCommentReply.comment_id);
        sqlStatement.append(" and ");
        sqlStatement.append("reply_comment_id");
        sqlStatement.append(" = ");
        sqlStatement.append(mCommentReply.reply_comment_id);
        Cursor cursor = null;
        try {
            cursor = sql.rawQuery(sqlStatement.toString(), null);
            if (cursor != null && cursor.moveToFirst()) {
                // The update filter repeats the SELECT condition, so every row that matched the
                // lookup is overwritten, not only the first.
                StringBuilder where_Statement = new StringBuilder();
                where_Statement.append("post_id");
                where_Statement.append(" = ");
                where_Statement.append(mCommentReply.post_id);
                where_Statement.append(" and ");
                where_Statement.append("comment_id");
                where_Statement.append(" = ");
                where_Statement.append(mCommentReply.comment_id);
                where_Statement.append(" and ");
                where_Statement.append("reply_comment_id");
                where_Statement.append(" = ");
                where_Statement.append(mCommentReply.reply_comment_id);
                // The table name comes from CommentReplyTable's simple name, while the SELECT
                // spells it as a literal, so the two must stay equal. Both branches write the same
                // full value set.
                int effect = sql.update(CommentReplyTable.class.getSimpleName(),
                        mCommentReply.toContentValues(),
                        where_Statement.toString(), null);
                WZLog.d("UpdateCommentReplyModel", "affect = " + effect);
            } else {
                InsertOperator insertOperator = new InsertOperator(
                        CommentReplyTable.class, mCommentReply.toContentValues());
                insertOperator.execute();
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

    }
}
