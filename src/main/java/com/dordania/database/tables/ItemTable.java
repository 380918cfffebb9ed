/*
 * Declares no columns; it only extends the BaseTable marker.
 */
package com.dordania.database.tables;

public interface ItemTable extends BaseTable {
}
