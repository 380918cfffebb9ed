/*
 * Column names for group chat rows keyed by group_id, with every member kept in the single BLOB
 * column group_members.
 */
package com.dordania.database.tables;

public interface GroupChatTable extends BaseTable {

    @Column(type = Column.Type.INTEGER, isPrimaryKey = true, notnull = true, unique = true)
    String GROUP_ID = "group_id";

    @Column(type = Column.Type.TEXT)
    String GROUP_NAME = "group_name";

    @Column(type = Column.Type.BLOB)
    String GROUP_MEMBERS = "group_members";
}
