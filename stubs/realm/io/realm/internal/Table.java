/*
 * Stand-in for Realm (io.realm.internal.Table, Realm Java 2.x): a native table, with the members
 * io.realm.BoardRealmProxy calls. The in-memory store keeps model objects, not tables, so these
 * throw.
 */
package io.realm.internal;

import io.realm.RealmFieldType;

public class Table {
    /**
     * Every member below throws this exception, where Realm's Table reads or changes a native
     * table, so any proxy code that reaches a Table here fails.
     */
    static UnsupportedOperationException noNativeCore() {
        return new UnsupportedOperationException("The in-memory Realm stand-in has no native tables.");
    }

    private Table() {
    }

    public String getName() { throw noNativeCore(); }
    public long getNativeTablePointer() { throw noNativeCore(); }
    public long getColumnCount() { throw noNativeCore(); }
    public String getColumnName(long columnIndex) { throw noNativeCore(); }
    public long getColumnIndex(String columnName) { throw noNativeCore(); }
    public RealmFieldType getColumnType(long columnIndex) { throw noNativeCore(); }
    public boolean isColumnNullable(long columnIndex) { throw noNativeCore(); }
    public long addColumn(RealmFieldType type, String name, boolean isNullable) { throw noNativeCore(); }
    public long addColumnLink(RealmFieldType type, String columnName, Table table) { throw noNativeCore(); }
    public Table getLinkTarget(long columnIndex) { throw noNativeCore(); }
    public boolean hasSameSchema(Table table) { throw noNativeCore(); }
    public void addSearchIndex(long columnIndex) { throw noNativeCore(); }
    public boolean hasSearchIndex(long columnIndex) { throw noNativeCore(); }
    public void setPrimaryKey(String columnName) { throw noNativeCore(); }
    public long getPrimaryKey() { throw noNativeCore(); }
    public long addEmptyRowWithPrimaryKey(Object primaryKeyValue, boolean validation) { throw noNativeCore(); }
    public Row getUncheckedRow(long index) { throw noNativeCore(); }
    public long findFirstLong(long columnIndex, long value) { throw noNativeCore(); }
    public long findFirstNull(long columnIndex) { throw noNativeCore(); }
    public void setLong(long columnIndex, long rowIndex, long value, boolean isDefault) { throw noNativeCore(); }
    public void setBoolean(long columnIndex, long rowIndex, boolean value, boolean isDefault) { throw noNativeCore(); }
    public void setString(long columnIndex, long rowIndex, String value, boolean isDefault) { throw noNativeCore(); }
    public void setLink(long columnIndex, long rowIndex, long value, boolean isDefault) { throw noNativeCore(); }
    public void setNull(long columnIndex, long rowIndex, boolean isDefault) { throw noNativeCore(); }

    public static void throwDuplicatePrimaryKeyException(Object value) { throw noNativeCore(); }
    public static long nativeFindFirstInt(long nativeTablePtr, long columnIndex, long value) { throw noNativeCore(); }
    public static void nativeSetLong(long nativeTablePtr, long columnIndex, long rowIndex, long value, boolean isDefault) { throw noNativeCore(); }
    public static void nativeSetBoolean(long nativeTablePtr, long columnIndex, long rowIndex, boolean value, boolean isDefault) { throw noNativeCore(); }
    public static void nativeSetString(long nativeTablePtr, long columnIndex, long rowIndex, String value, boolean isDefault) { throw noNativeCore(); }
    public static void nativeSetNull(long nativeTablePtr, long columnIndex, long rowIndex, boolean isDefault) { throw noNativeCore(); }
    public static void nativeSetLink(long nativeTablePtr, long columnIndex, long rowIndex, long value, boolean isDefault) { throw noNativeCore(); }
    public static void nativeNullifyLink(long nativeTablePtr, long columnIndex, long rowIndex) { throw noNativeCore(); }
}
