/*
 * Column names for positions: an integer position_id key and a TEXT position_name.
 */
package com.dordania.database.tables;

public interface PositionTable extends BaseTable {

    @Column(type = Column.Type.INTEGER, isPrimaryKey = true, notnull = true, unique = true)
    String POSITION_ID = "position_id";

    @Column(type = Column.Type.TEXT)
    String POSITION_NAME = "position_name";
}
