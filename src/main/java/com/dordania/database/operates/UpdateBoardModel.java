/*
 * Writes one board to the local database as an upsert keyed on board_id. A SELECT checks whether a
 * row with that id exists, then either updates it with the board's update-only values or hands the
 * full value set to InsertOperator. After the row is written, every tag in the board's tags list
 * stores itself, so tags are saved on both paths.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MBoard;
import com.dordania.database.models.MTag;
import com.dordania.database.tables.BoardTable;
import com.dordania.utils.WZLog;

public class UpdateBoardModel implements IDBOperator {
    private MBoard board;

    public UpdateBoardModel(MBoard boardModel) {
        board = boardModel;
    }

    @Override
    public void execute() throws DBOperatorException {
        SQLiteDatabase sql = DordaNiaApplication.getSelf().getSQLiteHelper().getReadableDatabase();
        StringBuilder sqlStatement = new StringBuilder();
        sqlStatement.append("SELECT * FROM BoardTable WHERE ");
        sqlStatement.append("board_id");
        sqlStatement.append(" = ");
        sqlStatement.append(board.boardId);

        Cursor cursor = null;
        try {
            cursor = sql.rawQuery(sqlStatement.toString(), null);
            if (cursor != null && cursor.moveToFirst()) {
                StringBuilder where_Statement = new StringBuilder();
                where_Statement.append("board_id");
                where_Statement.append(" = ");
                where_Statement.append(board.boardId);
                int effect = sql.update("BoardTable", board.toContentValuesUpdate(),
                        where_Statement.toString(), null);
                WZLog.d("UpdateMsgModel", "affect = " + effect);
            } else {
                // A board seen for the first time gets every column from toContentValues, not just
                // the narrower update set.
                InsertOperator insertOperator = new InsertOperator(BoardTable.class, board.toContentValues());
                insertOperator.execute();
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        // Runs after the cursor is closed and whichever branch ran; an empty tags list stores
        // nothing.
        for (MTag mTag : board.tags)
            mTag.toDB();
    }

}
