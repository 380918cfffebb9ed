/*
 * Deletes user rows chosen by a set of user ids, by an organisation team id inside each row's org
 * path, or by either. Ids are gathered through the setters before execute. Execute calls
 * deleteCore, which builds the where text and deletes in one transaction.
 */
package com.dordania.database.operates;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dordania.DordaNiaApplication;
import com.dordania.database.tables.UserTable;
import com.dordania.utils.WZLog;

import java.util.HashSet;

public class DeleteUser implements IDBOperator {

	private HashSet<Long> userIdHashSet = new HashSet<Long>();
	private int orgTeamId = -1;
	
	public void setUserIdHashSet(HashSet<Long> userIdHashSet) {
		// A null set is ignored, and the current set is kept.
		if (userIdHashSet != null) {
			this.userIdHashSet = userIdHashSet;
		}
	}
	public void addUserId(long userId) {
		userIdHashSet.add(userId);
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
		StringBuilder sqlStatement = new StringBuilder();
		boolean sqlValid = false;
		if (!userIdHashSet.isEmpty()) {
			sqlStatement.append("user_id").append(" in ( ")
			.append(TextUtils.join(",", userIdHashSet)).append(" ) ;");
			sqlValid = true;
		}
		if (orgTeamId > -1) {
			if (sqlValid) {
				// Drops the trailing semicolon of the id clause before joining with OR. For
				// example, ids {4} and org id 2 give: user_id in ( 4 ) OR org_path LIKE '%,2,%' ;
				sqlStatement.setLength(sqlStatement.length() - 1);
				sqlStatement.append("OR ");
			}
			sqlStatement.append("org_path").append(" LIKE ").append("'")
			.append("%").append(",").append(orgTeamId).append(",").append("%").append("' ;");
			sqlValid = true;
		}
		// False when no filter is set, with nothing deleted.
		if (!sqlValid) {
			return false;
		}else {
			WZLog.d("DeleteUser", sqlStatement.toString());
			sqLiteDatabase.beginTransaction();
			try {
				int rows =  sqLiteDatabase.delete(UserTable.class.getSimpleName(), sqlStatement.toString(), null);
				WZLog.d("DeleteUser","deleted lines :" + rows);
				sqLiteDatabase.setTransactionSuccessful();
			} finally {
				sqLiteDatabase.endTransaction();
			}
			return true;
		}
	}
}
