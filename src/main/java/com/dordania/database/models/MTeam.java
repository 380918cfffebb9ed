/*
 * Maps one team between a database row, the Team protobuf, ContentValues and a DTeam. A team links
 * to its parent by parentTeamId, and toDB queues an UpdateModelData keyed on team_id.
 */
package com.dordania.database.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.UpdateModelData;
import com.dordania.database.tables.TeamTable;
import com.dordania.models.DTeam;
import com.dordania.proto.UserProtos;

public class MTeam implements IModel {

	public int teamId = 0;
	public String teamName = "";
	/**
	 * Stays 0 when the protobuf has no parent team id.
	 */
	public int parentTeamId = 0;
	/**
	 * Filled only from a row; the protobuf constructor leaves it "".
	 */
	public String orgPath = "";

	public MTeam(Cursor c) {
		teamId = c.getInt(c.getColumnIndex("team_id"));
		parentTeamId = c.getInt(c.getColumnIndex("parent_team_id"));
		teamName = c.getString(c.getColumnIndex("team_name"));
		orgPath =c.getString(c.getColumnIndex("org_path"));
	}
	
	public MTeam(UserProtos.Team team) {
		super();
		this.teamId = team.getTeamId();
		this.teamName = team.getTeamName();
		if(team.hasParentTeamId()){
			this.parentTeamId = team.getParentTeamId();
		}
	}
	
	/**
	 * Copies id, name and parent only; orgPath is not carried into the DTeam.
	 */
	public DTeam toDTeam()
	{
		DTeam team = new DTeam();
		team.teamId = this.teamId;
		team.teamName = this.teamName;
		team.parentTeamId = this.parentTeamId;
		return team;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues revalue = new ContentValues();
		revalue.put("team_id", teamId);
		revalue.put("team_name", teamName);
		revalue.put("parent_team_id", parentTeamId);
		revalue.put("org_path", orgPath);
		return revalue;
	}

	@Override
	public void toDB() {
		// The team id is passed as text, so team 7 is matched as "7".
		UpdateModelData update = new UpdateModelData(TeamTable.class, "team_id", "" + teamId, toContentValues());
		DBOperateManager.getInstance().addOperator(update);
	}

}
