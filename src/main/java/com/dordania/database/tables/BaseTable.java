/*
 * Marker interface with no members that most of the table column interfaces here extend.
 */
package com.dordania.database.tables;

public interface BaseTable {
}
