/*
 * Lists the user table's column names as constants, each annotated with its SQL type for
 * SqlBuilder.createTable, which SqLiteHelper runs for each table interface in its list. user_id is
 * the only column given the key, unique and non-null flags.
 */
package com.dordania.database.tables;


public interface UserTable extends BaseTable {

	@Column(type=Column.Type.INTEGER, isPrimaryKey = true, unique = true, notnull = true)
	public static final String USER_ID = "user_id";
	
	@Column(type=Column.Type.TEXT)
	public static final String USER_NAME = "user_name";
	
	@Column(type=Column.Type.TEXT)
	public static final String AVATAR_URL = "avatar_url";
	
	@Column(type=Column.Type.TEXT)
	public static final String RAW_ID = "raw_id";
	
	@Column(type=Column.Type.TEXT)
	public static final String EMAIL = "email";
	
	@Column(type=Column.Type.INTEGER)
	public static final String GENDER = "gender";
	
	@Column(type=Column.Type.TEXT)
	public static final String SIGNATURE = "signature";
	
	@Column(type=Column.Type.INTEGER)
	public static final String POSITION_ID = "position_id";
	
	@Column(type=Column.Type.INTEGER)
	public static final String LEVEL_ID = "level_id";
	
	@Column(type=Column.Type.TEXT)
	public static final String MOBILE_NO_LIST = "mobile_no_list";
	
	@Column(type=Column.Type.TEXT)
	public static final String PHONE_NO_LIST = "phone_no_list";
	
	@Column(type=Column.Type.TEXT)
	public static final String INTEREST = "interest";
	
	/**
	 * parent_team_id and org_path use the same names and types as the TeamTable columns, but
	 * renaming one here does not rename the other.
	 */
	@Column(type=Column.Type.INTEGER)
	public static final String PARENT_TEAM_ID = "parent_team_id";
	
	@Column(type = Column.Type.TEXT)
	public static final String ORG_PATH = "org_path";
	
	@Column(type=Column.Type.TEXT)
	public static final String MARK_NAME = "mark_name";
	
	@Column(type = Column.Type.INTEGER)
	public static final String IS_STAR = "is_star";

	@Column(type = Column.Type.INTEGER)
	public static final String IS_EXPERT = "is_expert";
	
}
