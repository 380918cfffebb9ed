/*
 * Column names and types for per-account records, with user_id and company_key both marked primary
 * key and not null, and response_config stored as a BLOB.
 */
package com.dordania.database.tables;

public interface AccountInfoTable extends BaseTable {

    @Column(type = Column.Type.INTEGER, isPrimaryKey = true, notnull = true)
    String USER_ID = "user_id";

    @Column(type = Column.Type.TEXT, isPrimaryKey = true, notnull = true)
    String COMPANY_KEY = "company_key";

    @Column(type = Column.Type.BLOB)
    String RESPONSE_CONFIG = "response_config";

    @Column(type = Column.Type.INTEGER)
    String LATS_USED_TIME = "last_user_time";
}
