/*
 * Column names and types for conversation-list rows. conversation_id and msg_mode are both marked
 * as not-null primary-key columns, and the rest describe a message (content, type, sequence, time,
 * state, sender) plus a new-message counter and a top value.
 */
package com.dordania.database.tables;

public interface ConversationTable extends BaseTable {

    @Column(type = Column.Type.INTEGER, isPrimaryKey = true, notnull = true)
    String CONVERSATION_ID = "conversation_id";

    @Column(type = Column.Type.INTEGER, isPrimaryKey = true, notnull = true)
    String MSG_MODE = "msg_mode";

    @Column(type = Column.Type.TEXT)
    String MSG_CONTENT = "msg_content";

    @Column(type = Column.Type.INTEGER)
    String MSG_TYPE = "msg_type";

    @Column(type = Column.Type.INTEGER)
    String MSG_SEQ = "msg_seq";

    @Column(type = Column.Type.INTEGER)
    String MSG_TIME = "msg_time";

    @Column(type = Column.Type.INTEGER)
    String MSG_STATE = "msg_state";

    @Column(type = Column.Type.INTEGER)
    String FROM_USER_ID = "from_user_id";

    @Column(type = Column.Type.INTEGER)
    String NEW_MSG_COUNTER = "new_msg_counter";

    @Column(type = Column.Type.INTEGER)
    String TOP = "top";
}
