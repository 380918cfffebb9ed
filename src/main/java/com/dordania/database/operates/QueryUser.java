/*
 * Loads users and fills in each one's level name, position name and a department description built
 * from its chain of teams. queryCore reads the users selected by an id set or by a parent team id,
 * or at most 200 users when no filter is set. While reading, it gathers every team id from each
 * user's orgPath along with the users' position and level ids. It then runs one IN query each for
 * teams, positions and levels, stores the rows in maps keyed by id, and converts each user to a
 * DUser filled from those maps. execute does the same work and hands the list to the callback.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MLevel;
import com.dordania.database.models.MPosition;
import com.dordania.database.models.MTeam;
import com.dordania.database.models.MUser;
import com.dordania.database.tables.LevelTable;
import com.dordania.database.tables.PositionTable;
import com.dordania.database.tables.TeamTable;
import com.dordania.database.tables.UserTable;
import com.dordania.models.DUser;
import com.dordania.utils.WZLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QueryUser implements IQueryOperator {

	/**
	 * Changed through addUserId; when a set is passed to the constructor, the caller's own set is
	 * stored, so later additions also change that set.
	 */
	private HashSet<Long> userIds = new HashSet<Long>();
	private long directTeamId = -1;
	private IQueryCallback mCallback;

	public QueryUser() {

	}

	/**
	 * A null set leaves the empty default in place, which makes the query fall back to the
	 * unfiltered path.
	 */
	public QueryUser(HashSet<Long> ids) {
		if (ids != null) {
			this.userIds = ids;
		}
	}

	public void addUserId(long userId) {
		this.userIds.add(userId);
	}

	public void setDirectTeamId(long teamId){
		this.directTeamId = teamId;
	}

	@Override
	public void execute() {

		List<DUser> resultUserList = queryCore();

		if (mCallback != null)
			mCallback.queryCallback(resultUserList);

	}

	public List<DUser> queryCore() {

		List<DUser> resultUserList = new ArrayList<DUser>();

		SQLiteDatabase database = DordaNiaApplication.getSelf().getSQLiteHelper()
				.getReadableDatabase();
		// 构造 sql
		StringBuilder buffer = new StringBuilder();
		buffer.append("SELECT * FROM ").append(UserTable.class.getSimpleName());
		boolean sqlValid = false;
		if (!this.userIds.isEmpty()) {
			buffer.append(" WHERE ");
			buffer.append("user_id").append(" in (")
					.append(TextUtils.join(",", this.userIds)).append(" )");
			sqlValid = true;
		}

		// directTeamId selects users whose parent_team_id matches; for example, 12 gives
		// parent_team_id = 12.
		if (directTeamId > -1) {
			buffer.append(" WHERE ");
			buffer.append("parent_team_id").append(" = ").append(directTeamId);
			sqlValid = true;
		}

		// With neither filter set, the query reads up to 200 users rather than the whole table.
		if (!sqlValid) {
			buffer.append(" LIMIT 200 ");
		}

		buffer.append(" ;");

		WZLog.d("QueryUser", buffer.toString());

		List<MUser> userList = new ArrayList<MUser>();

		Set<Integer> teamIdSet = new HashSet<Integer>();

		Set<Integer> positionIdSet = new HashSet<Integer>();

		Set<Integer> levelIdSet = new HashSet<Integer>();

		Cursor cursor = null;
		try {

			cursor = database.rawQuery(buffer.toString(), null);

			if (cursor != null && cursor.moveToFirst()) {

				do {
					MUser model = new MUser(cursor);

					userList.add(model);

					// orgPath is a comma-separated list of team ids; "3,,7" adds 3 and 7, because
					// empty pieces are skipped.
					String teamIdStr = model.orgPath;

					String[] teamIdList = TextUtils.split(teamIdStr, ",");

					for (String tId : teamIdList) {
						if (!TextUtils.isEmpty(tId)) {
							Integer id = Integer.parseInt(tId);
							teamIdSet.add(id);
						}
					}

					// Sets drop duplicates, so users who share a position or level add only one id
					// to the later IN lists.
					positionIdSet.add(model.positionId);
					levelIdSet.add(model.levelId);

				} while (cursor.moveToNext());
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// Reset so that each lookup stage starts with no cursor and its own finally closes only
		// the cursor it opened.
		cursor = null;

		HashMap<Integer, MTeam> refTeamsMap = new HashMap<Integer, MTeam>();

		// 构造 sql
		StringBuilder teamBuffer = new StringBuilder();
		teamBuffer.append("SELECT * FROM ").append(TeamTable.class.getSimpleName());
		teamBuffer.append(" WHERE ");
		teamBuffer.append("team_id").append(" in (")
					.append(TextUtils.join(",", teamIdSet)).append(" )");

		teamBuffer.append(";");

		WZLog.d("QueryUser", teamBuffer.toString());

		try {
			cursor = database.rawQuery(teamBuffer.toString(), null);

			if (cursor != null && cursor.moveToFirst()) {

				do {
					MTeam model = new MTeam(cursor);
					// Only teams named in some fetched user's orgPath end up in this map, and that
					// limits how far the chain walk below can reach.
					refTeamsMap.put(model.teamId, model);

				} while (cursor.moveToNext());
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		
		cursor = null;

		HashMap<Integer, MPosition> refPositionsMap = new HashMap<Integer, MPosition>();

		// 构造 sql
		StringBuilder positionBuffer = new StringBuilder();
		positionBuffer.append("SELECT * FROM ").append(PositionTable.class.getSimpleName());
		positionBuffer.append(" WHERE ");
		positionBuffer.append("position_id").append(" in (")
					.append(TextUtils.join(",", positionIdSet)).append(" )");

		positionBuffer.append(";");

		WZLog.d("QueryUser", positionBuffer.toString());

		try {
			cursor = database.rawQuery(positionBuffer.toString(), null);

			if (cursor != null && cursor.moveToFirst()) {

				do {
					MPosition model = new MPosition(cursor);
					refPositionsMap.put(model.positionId, model);

				} while (cursor.moveToNext());
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		
		cursor = null;

		HashMap<Integer, MLevel> refLevelsMap = new HashMap<Integer, MLevel>();

		// 构造 sql
		StringBuilder levelBuffer = new StringBuilder();
		levelBuffer.append("SELECT * FROM ").append(LevelTable.class.getSimpleName());
		levelBuffer.append(" WHERE ");
		levelBuffer.append("level_id").append(" in (")
					.append(TextUtils.join(",", levelIdSet)).append(" )");

		levelBuffer.append(";");

		WZLog.d("QueryUser", levelBuffer.toString());

		try {
			cursor = database.rawQuery(levelBuffer.toString(), null);

			if (cursor != null && cursor.moveToFirst()) {

				do {
					MLevel model = new MLevel(cursor);
					refLevelsMap.put(model.levelId, model);

				} while (cursor.moveToNext());
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		

		for (MUser tempUser : userList) {

			DUser duser = tempUser.toDUser();

			//处理职务层级
			if( null != refLevelsMap.get(tempUser.levelId) ){
				// A level or position id with no matching row leaves the DUser field as toDUser
				// set it.
				duser.level = refLevelsMap.get(tempUser.levelId).levelName;
			}
			
			//处理职位
			if( null != refPositionsMap.get(tempUser.positionId) ){
				duser.position = refPositionsMap.get(tempUser.positionId).positionName;
			}
			
			
			// 处理部门信息
			int parentTeamId = tempUser.parentTeamId;

			// The walk goes upward from the user's direct team, prepending each team found to
			// orgDes and adding its id to orgPathList, and it stops at the first id missing from
			// refTeamsMap. For parentTeamId 5, where team 5 is Sales with parent 2, team 2 is HQ
			// with parent 0, and 0 is absent, orgDes becomes HQ-Sales and orgPath becomes 5,2.
			StringBuilder orgDes = new StringBuilder();

			List<Integer> orgPathList = new ArrayList<Integer>();
			while (true) {

				MTeam mt = refTeamsMap.get(parentTeamId);
				
				if (null == mt) {
					StringBuilder orgPath = new StringBuilder();

					orgPath.append(TextUtils.join(",", orgPathList));

					// A user whose direct team is missing from the map is left with orgDes unset
					// on the DUser.
					if (!TextUtils.isEmpty(orgDes)) {
						duser.orgDes = orgDes.toString();
					}

					// Written to the MUser, which was already converted above, so only the model
					// carries this nearest-first path.
					tempUser.orgPath = orgPath.toString();

					// Each user is added only when its chain ends, so each one yields one DUser,
					// in the order the users were read.
					resultUserList.add(duser);

					break;
				}
				parentTeamId = mt.parentTeamId;
				if (orgDes.length() > 0) {
					orgDes.insert(0, "-");
				}

				orgDes.insert(0, mt.teamName);

				orgPathList.add(mt.teamId);
			}

		}

		return resultUserList;
	}

	public void setQueryListener(IQueryCallback<DUser> handler) {
		this.mCallback = handler;
	}

	public interface IQueryCallback<T> {
		public void queryCallback(List<T> list);

	}

}
