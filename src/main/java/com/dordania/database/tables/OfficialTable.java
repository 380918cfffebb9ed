/*
 * Column names for official accounts keyed by official_id, with name, avatar and two description
 * TEXT columns.
 */
package com.dordania.database.tables;

public interface OfficialTable extends BaseTable {

    /**
     * This and the next constant add official_desc and function_desc as TEXT to an existing table;
     * each literal must match its column constant below.
     */
    String Sql_update_2_3_0 = "ALTER TABLE OfficialTable ADD COLUMN official_desc TEXT";

    String Sql_update_2_3_1 = "ALTER TABLE OfficialTable ADD COLUMN function_desc TEXT";

    @Column(type = Column.Type.INTEGER, isPrimaryKey = true, notnull = true)
    String OFFICIAL_ID = "official_id";

    @Column(type = Column.Type.TEXT)
    String OFFICIAL_NAME = "official_name";

    @Column(type = Column.Type.TEXT)
    String AVATAR = "avatar";

    @Column(type = Column.Type.TEXT)
    String OFFICIAL_DESC = "official_desc";

    @Column(type = Column.Type.TEXT)
    String FUNCTION_DESC = "function_desc";
}
