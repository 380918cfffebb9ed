/*
 * Column names, types and upgrade statements for group chat messages, keyed by group_chat_id and
 * msg_seq. A message body is spread over text, voice, image, card, discovery item and video
 * columns, and msg_group and meta_video are stored as BLOBs.
 */
package com.dordania.database.tables;

public interface GroupChatMsgTable extends BaseTable {

    /**
     * Adds discover_item_id as TEXT to an existing table; the name and type must stay in step with
     * DISCOVER_ITEM_ID below.
     */
    String Sql_update_1_2 = "ALTER TABLE GroupChatMsgTable ADD COLUMN discover_item_id TEXT";

    /**
     * Adds meta_video as BLOB to match META_VIDEO; like the statement above, it writes the table
     * name out literally.
     */
    String Sql_update_12_13 = "ALTER TABLE GroupChatMsgTable ADD COLUMN meta_video BLOB";

    @Column(type = Column.Type.INTEGER, isPrimaryKey = true, notnull = true)
    String GROUP_CHAT_ID = "group_chat_id";

    @Column(type = Column.Type.INTEGER, isPrimaryKey = true, notnull = true)
    String MSG_SEQ = "msg_seq";

    @Column(type = Column.Type.INTEGER)
    String MSG_FAKE_ID = "msg_fake_id";

    @Column(type = Column.Type.TEXT)
    String MSG_CONTENT = "msg_content";

    @Column(type = Column.Type.TEXT)
    String MSG_VOICE = "msg_voice";

    @Column(type = Column.Type.INTEGER)
    String MSG_VOICE_DURATION = "msg_voice_duration";

    @Column(type = Column.Type.TEXT)
    String MSG_IMAGE_URL = "msg_image_url";

    @Column(type = Column.Type.TEXT)
    String MSG_IMAGE_LOCAL_PATH = "msg_image_local_path";

    @Column(type = Column.Type.INTEGER)
    String MSG_TYPE = "msg_type";

    @Column(type = Column.Type.INTEGER)
    String MSG_TIME = "msg_time";

    @Column(type = Column.Type.INTEGER)
    String MSG_STATE = "msg_state";

    @Column(type = Column.Type.TEXT)
    String DISCOVER_ITEM_ID = "discover_item_id";

    @Column(type = Column.Type.INTEGER)
    String MSG_CARD_ID = "msg_card_id";

    @Column(type = Column.Type.BLOB)
    String MSG_GROUP = "msg_group";

    @Column(type = Column.Type.INTEGER)
    String FROM_USER_ID = "from_user_id";

    @Column(type = Column.Type.BLOB)
    String META_VIDEO = "meta_video";
}
