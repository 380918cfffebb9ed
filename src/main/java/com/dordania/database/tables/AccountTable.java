/*
 * Column names and SQL types for user profile rows, keyed by the integer user_id, which is marked
 * primary key, not null and unique; the other columns are optional.
 */
package com.dordania.database.tables;

public interface AccountTable extends BaseTable {

    @Column(type = Column.Type.INTEGER, isPrimaryKey = true, notnull = true, unique = true)
    String USER_ID = "user_id";

    @Column(type = Column.Type.INTEGER)
    String GENDER = "gender";

    @Column(type = Column.Type.TEXT)
    String USER_NAME = "user_name";

    @Column(type = Column.Type.TEXT)
    String AVATAR_URL = "avatar_url";

    @Column(type = Column.Type.TEXT)
    String EMAIL = "email";

    @Column(type = Column.Type.TEXT)
    String EXPERIENCES = "experiences";

    @Column(type = Column.Type.TEXT)
    String INTEREST = "interest";

    @Column(type = Column.Type.TEXT)
    String LEVEL_ID = "level_id";

    /**
     * mobile_no_list and phone_no_list are single TEXT columns, so any list of numbers must be
     * encoded into one string before it is stored.
     */
    @Column(type = Column.Type.TEXT)
    String MOBILE_NO_LIST = "mobile_no_list";

    @Column(type = Column.Type.TEXT)
    String PHONE_NO_LIST = "phone_no_list";

    @Column(type = Column.Type.TEXT)
    String RAW_ID = "raw_id";

    @Column(type = Column.Type.TEXT)
    String SIGNATURE = "signature";

    @Column(type = Column.Type.INTEGER)
    String IS_EXPERT = "is_expert";
}
