/*
 * Column names, types and upgrade statements for official-account messages, keyed by official_id
 * and msg_seq. Besides text, voice, image and card columns, it records whether a message came from
 * the user, links to a discovery item or community post, and holds video metadata as a BLOB.
 */
package com.dordania.database.tables;

public interface OfficialMsgTable extends BaseTable {

    /**
     * Adds community_post_id as INTEGER to an existing table; its name and type must match
     * COMMUNITY_POST_ID.
     */
    String Sql_update_9_10 = "ALTER TABLE OfficialMsgTable ADD COLUMN community_post_id INTEGER";

    /**
     * Adds meta_video as BLOB, matching META_VIDEO; the table name is written out literally.
     */
    String Sql_update_12_13 = "ALTER TABLE OfficialMsgTable ADD COLUMN meta_video BLOB";

    @Column(type = Column.Type.INTEGER, isPrimaryKey = true, notnull = true)
    String OFFICIAL_ID = "official_id";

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

    @Column(type = Column.Type.INTEGER)
    String MSG_CARD_ID = "msg_card_id";

    /**
     * is_from_user is the only sender marker in this table, which has no from_user_id column.
     */
    @Column(type = Column.Type.INTEGER)
    String IS_FROM_USER = "is_from_user";

    @Column(type = Column.Type.INTEGER)
    String DISCOVER_ITEM_ID = "discover_item_id";

    @Column(type = Column.Type.INTEGER)
    String COMMUNITY_POST_ID = "community_post_id";

    @Column(type = Column.Type.BLOB)
    String META_VIDEO = "meta_video";
}
