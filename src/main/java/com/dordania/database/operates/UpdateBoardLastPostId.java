/*
 * Stores a board's last post id. If BoardTable already holds a row with the board's id, that row
 * is updated with the values from toContentValuesUpdateLastPostId; otherwise the full row from
 * toContentValues is inserted through InsertOperator. The lookup cursor only tests whether the row
 * exists, and it is closed in finally after either branch finishes.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MBoard;
import com.dordania.database.tables.BoardTable;
import com.dordania.utils.WZLog;

public class UpdateBoardLastPostId implements IDBOperator {

	/**
	 * Supplies both the board_id used for the lookup and the update and the values that are
	 * written.
	 */
	private MBoard board;

	public UpdateBoardLastPostId(MBoard postModel) {
		this.board = postModel;
	}

	@Override
	public void execute() throws DBOperatorException {

		SQLiteDatabase database = DordaNiaApplication.getSelf().getSQLiteHelper()
				.getReadableDatabase();

		StringBuilder sqlQuery = new StringBuilder();
		sqlQuery.append("SELECT * FROM ").append("BoardTable").append(
				" WHERE ");
		sqlQuery.append("board_id").append(" = ")
				.append(board.boardId);

		Cursor cursor = null;
		try {

			cursor = database.rawQuery(sqlQuery.toString(), null);
			if (cursor != null && cursor.moveToFirst()) {
				// update
				StringBuilder sqlStatement = new StringBuilder();
				sqlStatement.append("board_id").append(" = ")
						.append(board.boardId);
				// The where clause is built from the same id as the lookup, so for boardId 4 it
				// updates the rows matching board_id = 4; the affected count is only logged.
				int affect = database.update("BoardTable",
						board.toContentValuesUpdateLastPostId(), sqlStatement.toString(),
						null);
				WZLog.d("UpdateMsgModel", "affect = " + affect);

			} else {
				// insert
				InsertOperator insertOperator = new InsertOperator(
						BoardTable.class, board.toContentValues());
				// Exceptions from the insert pass out of execute after the cursor is closed.
				insertOperator.execute();
			}

		} finally {

			if (cursor != null) {
				cursor.close();
			}
		}

	}

}
