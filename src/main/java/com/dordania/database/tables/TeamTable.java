/*
 * Declares team table columns: a non-null, unique team id key, plus a parent team id, team name
 * and org path.
 */
package com.dordania.database.tables;


public interface TeamTable extends BaseTable {

	@Column(type=Column.Type.INTEGER, isPrimaryKey = true, unique = true, notnull = true)
	String TEAM_ID = "team_id";
	
	@Column(type=Column.Type.INTEGER)
	String PARENT_TEAM_ID = "parent_team_id";
	
	@Column(type = Column.Type.TEXT)
	String TEAM_NAME = "team_name";
	
	@Column(type = Column.Type.TEXT)
	String ORG_PATH = "org_path";
}
