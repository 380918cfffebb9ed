/*
 * Adds the TEXT columns level, org_des and position to the columns it inherits from UserTable.
 */
package com.dordania.database.tables;

public interface MarkUserTable extends UserTable{

    @Column(type = Column.Type.TEXT)
    String LEVEL = "level";

    @Column(type = Column.Type.TEXT)
    String ORG_DES = "org_des";

    @Column(type = Column.Type.TEXT)
    String POSITION = "position";
}
