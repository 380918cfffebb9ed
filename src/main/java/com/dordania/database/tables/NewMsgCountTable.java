/*
 * Column names for unread-message counts, marked primary key on msg_mode and target_id, with the
 * count held in new_msg_count.
 */
package com.dordania.database.tables;

public interface NewMsgCountTable {

    @Column(type = Column.Type.INTEGER, isPrimaryKey = true, notnull = true)
    String MSG_MODE = "msg_mode";

    @Column(type = Column.Type.INTEGER, isPrimaryKey = true, notnull = true)
    String TARGET_ID = "target_id";

    @Column(type = Column.Type.INTEGER)
    String NEW_MSG_COUNT = "new_msg_count";
}
