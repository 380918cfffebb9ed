/*
 * Column names and SQL types for discussion-board rows keyed by board_id. Each String constant is
 * a column name, and its Column annotation gives the type and key flags.
 */
package com.dordania.database.tables;

public interface BoardTable extends BaseTable {

    @Column(type = Column.Type.INTEGER, isPrimaryKey = true, notnull = true, unique = true)
    String BOARD_ID = "board_id";

    @Column(type = Column.Type.INTEGER)
    String PARENT_BOARD_ID = "parent_board_id";

    @Column(type = Column.Type.TEXT)
    String BOARD_NAME = "board_name";

    @Column(type = Column.Type.TEXT)
    String BOARD_DESC = "board_desc";

    @Column(type = Column.Type.TEXT)
    String BOARD_ICON = "board_icon";

    @Column(type = Column.Type.INTEGER)
    String POST_TOTAL_COUNT = "post_total_count";

    /**
     * is_leaf_board and is_hot are INTEGER columns, because SQLite has no separate boolean type.
     */
    @Column(type = Column.Type.INTEGER)
    String IS_LEAF_BOARD = "is_leaf_board";

    @Column(type = Column.Type.INTEGER)
    String IS_HOT = "is_hot";

    @Column(type = Column.Type.INTEGER)
    String LAST_POST_ID = "last_post_id";

    @Column(type = Column.Type.INTEGER)
    String POST_NEW_COUNT = "post_new_count";
}
