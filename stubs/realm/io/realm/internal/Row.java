/*
 * Stand-in for Realm (io.realm.internal.Row, Realm Java 2.x): a row of a native table, as
 * io.realm.BoardRealmProxy reads and writes it. The in-memory store has no rows, so nothing
 * implements this.
 */
package io.realm.internal;

/**
 * Declares only some of the methods of Realm's Row interface.
 */
public interface Row {
    Table getTable();

    long getIndex();

    long getLong(long columnIndex);

    boolean getBoolean(long columnIndex);

    String getString(long columnIndex);

    long getLink(long columnIndex);

    boolean isNullLink(long columnIndex);

    void setLong(long columnIndex, long value);

    void setBoolean(long columnIndex, boolean value);

    void setString(long columnIndex, String value);

    void setLink(long columnIndex, long value);

    void nullifyLink(long columnIndex);

    void setNull(long columnIndex);
}
