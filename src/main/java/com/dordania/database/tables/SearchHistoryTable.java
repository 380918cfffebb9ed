/*
 * Column names for search history: key_word as a unique TEXT key and search_time as INTEGER.
 */
package com.dordania.database.tables;

public interface SearchHistoryTable extends BaseTable {

    @Column(type = Column.Type.TEXT, isPrimaryKey = true, unique = true)
    String SEARCH_WORD = "key_word";

    @Column(type = Column.Type.INTEGER)
    String SEARCH_TIME = "search_time";

}
