/*
 * Column names for comment-reply records, with post_id, comment_id and reply_comment_id all marked
 * primary key and none of the three marked notnull.
 */
package com.dordania.database.tables;

public interface CommentReplyTable extends BaseTable {

    @Column(type = Column.Type.INTEGER, isPrimaryKey = true)
    String POST_ID = "post_id";

    @Column(type = Column.Type.INTEGER, isPrimaryKey = true)
    String COMMENT_ID = "comment_id";

    @Column(type = Column.Type.INTEGER, isPrimaryKey = true)
    String REPLY_COMMENT_ID = "reply_comment_id";

    @Column(type = Column.Type.INTEGER)
    String IS_CHECKED = "is_checked";

    @Column(type = Column.Type.INTEGER)
    String ARRIVE_TIME = "arrive_time";
}
