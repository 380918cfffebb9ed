/*
 * Reads rows from the table named after TeamTable and returns them as DTeam objects, either
 * directly from queryCore or through a callback from execute. The filter is chosen by setters:
 * setDirectTeamId selects teams whose parent_team_id matches, and setTeamId selects a team by
 * team_id. Both ids default to -1, which means not set.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MTeam;
import com.dordania.database.tables.TeamTable;
import com.dordania.models.DTeam;

import java.util.ArrayList;
import java.util.List;

public class QueryTeam implements IQueryOperator {

	private long teamId = -1;
	private long directTeamId = -1;
	protected IQueryCallback mCallback;

	
	public void setTeamId(long teamId){
		this.teamId = teamId;
	}
	
	public void setDirectTeamId(long teamId){
		this.directTeamId = teamId;
	}

	@Override
	public void execute() throws DBOperatorException {

		List<DTeam> resultList = queryCore();
		
		if (mCallback != null)
			mCallback.queryCallback(resultList);

	}

	/**
	 * Kept separate from execute, so code in the package or in subclasses can get the list
	 * synchronously without a callback.
	 */
	protected List<DTeam> queryCore() {

		List<DTeam> teamList = new ArrayList<DTeam>();

		SQLiteDatabase database = DordaNiaApplication.getSelf().getSQLiteHelper()
				.getReadableDatabase();
		
		StringBuilder buffer = new StringBuilder();
		buffer.append("SELECT * FROM ").append(TeamTable.class.getSimpleName()).append(" WHERE ");

		// For example, setDirectTeamId(7) yields SELECT * FROM TeamTable WHERE parent_team_id = 7
		// ;, which returns the children of team 7.
		if (directTeamId > -1) {
			buffer.append("parent_team_id").append(" = ").append(directTeamId);
		}
		
		if (teamId > -1) {
			buffer.append("team_id").append(" = ").append(teamId);
		}
		
		
		buffer.append(" ;");

		Cursor cursor = null;
		try {

			cursor = database.rawQuery(buffer.toString(), null);

			if (cursor != null && cursor.moveToFirst()) {

				do {
					
					// The cursor is closed in finally even if building an MTeam throws; the
					// exception then reaches the caller of execute.
					MTeam model = new MTeam(cursor);
					teamList.add(model.toDTeam());
				} while (cursor.moveToNext());
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return teamList;
	}

	public void setQueryListener(IQueryCallback<DTeam> handler) {
		this.mCallback = handler;
	}

	public interface IQueryCallback<T> {
		public void queryCallback(List<T> list);
	}

}
