/*
 * Deletes team rows selected by a set of team ids, by an organisation team id found inside each
 * row's org path, or by both. Callers fill the id set or set the org id before execute. Execute
 * delegates to deleteCore, which builds the where clause and runs the delete in a transaction.
 */
package com.dordania.database.operates;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dordania.DordaNiaApplication;
import com.dordania.database.tables.TeamTable;
import com.dordania.utils.WZLog;

import java.util.HashSet;

public class DeleteTeam implements IDBOperator{

	private HashSet<Integer> teamIdHashSet = new HashSet<Integer>();
	/**
	 * -1 means no org filter, and any value of 0 or more enables it.
	 */
	private int orgTeamId = -1;
	
	public void setTeamIdHashSet(HashSet<Integer> teamIdHashSet) {
		this.teamIdHashSet = teamIdHashSet;
	}
	public void addTeamId(int teamId) {
		teamIdHashSet.add(teamId);
	}
	public void setOrgTeamId(int orgTeamId) {
		this.orgTeamId = orgTeamId;
	}
	@Override
	public void execute() throws DBOperatorException {
		deleteCore();
	}
	
	public boolean deleteCore(){
		SQLiteDatabase sqLiteDatabase = DordaNiaApplication.getSelf().getSQLiteHelper().getReadableDatabase();
		boolean sqlValid = false;
		StringBuilder sqlStatement = new StringBuilder();
		// An empty id set adds no condition; both conditions set means rows matching
		// either condition are deleted.
		if (!teamIdHashSet.isEmpty()) {
			sqlStatement.append("team_id").append(" in ( ")
			.append(TextUtils.join(",", teamIdHashSet)).append(" )");
			sqlValid = true;
		}
		if (orgTeamId > -1) {
			if (sqlValid) {
				sqlStatement.append(" OR ");
			}
			// This matches the id wrapped in commas anywhere in org_path. For example, ids {3,5}
			// with org id 7 give: team_id in ( 3,5 ) OR org_path LIKE '%,7,%'.
			sqlStatement.append("org_path").append(" LIKE ").append("'")
			.append("%").append(",").append(orgTeamId).append(",").append("%").append("'");
			sqlValid = true;
		}
		// Returns false when neither filter is set, and nothing is deleted. True means the delete
		// ran, even if it removed zero rows.
		if (!sqlValid) {
			return false;
		}else {
			WZLog.d("DeleteTeam", sqlStatement.toString());
			sqLiteDatabase.beginTransaction();
			try {
				int rows =  sqLiteDatabase.delete(TeamTable.class.getSimpleName(), sqlStatement.toString(), null);
				WZLog.d("DeleteTeam","deleted lines :" + rows);
				sqLiteDatabase.setTransactionSuccessful();
			} finally {
				sqLiteDatabase.endTransaction();
			}
			return true;
		}
	}
}
