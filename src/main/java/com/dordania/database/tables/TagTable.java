/*
 * Declares the tag table's two columns, both flagged as primary-key parts.
 */
package com.dordania.database.tables;


public interface TagTable extends BaseTable {

	@Column(type=Column.Type.INTEGER, notnull = true, isPrimaryKey = true)
	String HOST_ID = "host_id";
	
	@Column(type=Column.Type.TEXT, notnull = true, isPrimaryKey = true)
	String TAG_NAME = "tag_name";

}
