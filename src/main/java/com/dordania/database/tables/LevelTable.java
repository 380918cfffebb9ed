/*
 * Column names for levels: an integer level_id key and a TEXT level_name.
 */
package com.dordania.database.tables;

public interface LevelTable extends BaseTable {

    @Column(type = Column.Type.INTEGER, isPrimaryKey = true, notnull = true, unique = true)
    String LEVEL_ID = "level_id";

    @Column(type = Column.Type.TEXT)
    String LEVEL_NAME = "level_name";


}
