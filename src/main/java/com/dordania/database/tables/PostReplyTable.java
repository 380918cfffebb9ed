/*
 * Column names for post-reply records, with post_id and comment_id marked primary key, and
 * is_checked and arrive_time as INTEGER columns.
 */
package com.dordania.database.tables;

public interface PostReplyTable extends BaseTable {

    @Column(type = Column.Type.INTEGER, isPrimaryKey = true)
    String POST_ID = "post_id";

    @Column(type = Column.Type.INTEGER, isPrimaryKey = true)
    String COMMENT_ID = "comment_id";

    @Column(type = Column.Type.INTEGER)
    String IS_CHECKED = "is_checked";

    @Column(type = Column.Type.INTEGER)
    String ARRIVE_TIME = "arrive_time";
}
