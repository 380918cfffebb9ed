/*
 * Turns a table interface into its CREATE TABLE statement by reflection. Each field that carries
 * @Column adds one column definition, built from the field's value (the column name) and the
 * annotation's type, notnull and unique settings. Fields marked as primary key are gathered into
 * one composite PRIMARY KEY clause at the end.
 */
package com.dordania.database.tablesUtils;

import com.dordania.database.tables.Column;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds table SQL from a table interface: the table is named after the interface, and each
 * String constant marked with @Column is a column named by its value.
 */
public class SqlBuilder {

    /**
     * Only static methods; not meant to be instantiated.
     */
    private SqlBuilder() {
    }

    /**
     * E.g. TagTable gives "CREATE TABLE IF NOT EXISTS TagTable (host_id INTEGER NOT NULL,
     * tag_name TEXT NOT NULL, PRIMARY KEY (host_id, tag_name))". Columns follow the declaration
     * order; all key columns together form the primary key.
     */
    public static String createTable(Class<?> table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        sql.append(table.getSimpleName()).append(" (");
        List<String> primaryKeys = new ArrayList<String>();
        boolean first = true;
        for (Field field : table.getDeclaredFields()) {
            Column column = field.getAnnotation(Column.class);
            if (column == null) {
                continue;
            }
            String name;
            try {
                // get(null) reads a static field, which interface constants are, and its value
                // becomes the column name; an access failure is rethrown unchecked.
                name = (String) field.get(null);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            // first keeps the separator off the first column, so two columns give "a INTEGER, b
            // TEXT".
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(name).append(' ').append(column.type().name());
            if (column.notnull()) {
                sql.append(" NOT NULL");
            }
            if (column.unique()) {
                sql.append(" UNIQUE");
            }
            if (column.isPrimaryKey()) {
                primaryKeys.add(name);
            }
        }
        // With no key columns no PRIMARY KEY clause is written; with no @Column fields at all the
        // parentheses stay empty, "()".
        if (!primaryKeys.isEmpty()) {
            sql.append(", PRIMARY KEY (");
            for (int i = 0; i < primaryKeys.size(); i++) {
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append(primaryKeys.get(i));
            }
            sql.append(')');
        }
        sql.append(')');
        return sql.toString();
    }
}
