/*
 * Column names and types for download records: item identity and description, file metadata,
 * progress, saved path and a saved video position. item_id is marked primary key, not null and
 * unique, and item_category is also marked primary key and not null.
 */
package com.dordania.database.tables;

/**
 * 下载数据表
 */

public interface DownloadInfoTable extends BaseTable {

    @Column(type = Column.Type.INTEGER, isPrimaryKey = true, notnull = true, unique = true)
    String ITEM_ID = "item_id";

    @Column(type = Column.Type.INTEGER, isPrimaryKey = true, notnull = true)
    String ITEM_CATEGORY = "item_category";

    @Column(type = Column.Type.TEXT)
    String ITEM_NAME = "item_name";

    @Column(type = Column.Type.TEXT)
    String ITEM_DESC = "item_desc";

    @Column(type = Column.Type.INTEGER)
    String FILE_TIME = "file_time";

    @Column(type = Column.Type.INTEGER)
    String FILE_SIZE = "file_size";

    @Column(type = Column.Type.TEXT)
    String FILE_TYPE = "file_type";

    @Column(type = Column.Type.TEXT)
    String FILE_URL = "file_url";

    @Column(type = Column.Type.INTEGER)
    String IS_AUTH_URL = "is_auth_url";

    @Column(type = Column.Type.TEXT)
    String ITEM_ICON = "item_icon";

    @Column(type = Column.Type.TEXT)
    String CHECK_MD5 = "check_md5";

    /**
     * completed_size is INTEGER like file_size, so download progress can be compared as whole
     * numbers.
     */
    @Column(type = Column.Type.INTEGER)
    String COMPLETED_SIZE = "completed_size";

    @Column(type = Column.Type.TEXT)
    String FILE_SAVED_PATH = "file_saved_path";

    @Column(type = Column.Type.INTEGER)
    String IS_DOWNLOAD = "is_download";

    @Column(type = Column.Type.INTEGER)
    String IS_DOWNLOAD_FULL = "is_download_full";

    @Column(type = Column.Type.INTEGER)
    String DOWNLOAD_TYPE = "download_type";

    @Column(type = Column.Type.INTEGER)
    String LAST_VIDEO_POSITION = "last_video_position";

    /**
     * Adds last_video_position as INTEGER to an existing table. The literal hard-codes both the
     * table name and the column name, so it must change if LAST_VIDEO_POSITION's value or type
     * does.
     */
    String Sql_update_13_14 = "ALTER TABLE DownloadInfoTable ADD COLUMN last_video_position INTEGER";
}
