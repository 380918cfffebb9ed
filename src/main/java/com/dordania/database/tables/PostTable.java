/*
 * Column names and types for forum posts keyed by post_id. Board, author, counters, flags and
 * times are INTEGER columns, and the post body in post_part is a BLOB. Four constants hold ALTER
 * statements about the sticky and recommend fields.
 */
package com.dordania.database.tables;

public interface PostTable extends BaseTable {

    @Column(type = Column.Type.INTEGER, isPrimaryKey = true, notnull = true, unique = true)
    String POST_ID = "post_id";

    @Column(type = Column.Type.INTEGER)
    String BOARD_ID = "board_id";

    /**
     * The constant is spelled PSOT_TITLE, but the column it names is post_title; callers must use
     * the constant as spelled.
     */
    @Column(type = Column.Type.TEXT)
    String PSOT_TITLE = "post_title";

    /**
     * create_time, stick_time and recommend_time are INTEGER columns, so times are stored as
     * numbers.
     */
    @Column(type = Column.Type.INTEGER)
    String CREATE_TIME = "create_time";

    @Column(type = Column.Type.INTEGER)
    String STATE = "state";

    @Column(type = Column.Type.INTEGER)
    String CREATE_USER_ID = "create_user_id";

    @Column(type = Column.Type.BLOB)
    String POST_PART = "post_part";

    @Column(type = Column.Type.INTEGER)
    String COMMENT_COUNT = "comment_count";

    @Column(type = Column.Type.INTEGER)
    String LIKE_COUNT = "like_count";

    @Column(type = Column.Type.INTEGER)
    String IS_HOT = "is_hot";

    @Column(type = Column.Type.INTEGER)
    String IS_LIKE = "is_like";

    @Column(type = Column.Type.INTEGER)
    String STICKY_TIME = "stick_time";

    @Column(type = Column.Type.INTEGER)
    String RECOMMEND_TIME = "recommend_time";

    @Column(type = Column.Type.INTEGER)
    String IS_STICKY = "is_sticky";

    @Column(type = Column.Type.INTEGER)
    String IS_RECOMMEND = "is_recommend";

    String Sql_update_4_5_0 = "ALTER TABLE PostTable MENU_LIST COLUMN STICKY_TIME INTEGER";

    String Sql_update_4_5_1 = "ALTER TABLE PostTable MENU_LIST COLUMN RECOMMEND_TIME INTEGER";

    String Sql_update_4_5_2 = "ALTER TABLE PostTable MENU_LIST COLUMN IS_STICKY INTEGER";

    String Sql_update_4_5_3 = "ALTER TABLE PostTable MENU_LIST COLUMN IS_RECOMMEND INTEGER";
}
