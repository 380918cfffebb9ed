/*
 * Column names for prompt data keyed by module_id and category_id, with prompt_index stored as a
 * BLOB.
 */
package com.dordania.database.tables;

public interface DiscoveryPromptTable extends BaseTable {

    @Column(type = Column.Type.INTEGER, isPrimaryKey = true, notnull = true)
    String MODULE_ID = "module_id";

    @Column(type = Column.Type.INTEGER, isPrimaryKey = true, notnull = true)
    String CATEGORY_ID = "category_id";

    @Column(type = Column.Type.BLOB)
    String PROMPT_INDEX = "prompt_index";
}
