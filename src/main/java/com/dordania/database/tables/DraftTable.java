/*
 * Column names for saved drafts, marked primary key on mode_type and draft_id, with TEXT content
 * and an INTEGER modify_time.
 */
package com.dordania.database.tables;

public interface DraftTable extends BaseTable {

    @Column(type = Column.Type.INTEGER, isPrimaryKey = true, notnull = true)
    String MODE_TYPE = "mode_type";

    @Column(type = Column.Type.INTEGER, isPrimaryKey = true, notnull = true)
    String DRAFT_ID = "draft_id";

    @Column(type = Column.Type.INTEGER)
    String MODIFY_TIME = "modify_time";

    @Column(type = Column.Type.TEXT)
    String CONTENT = "content";
}
