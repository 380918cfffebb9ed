/*
 * Stand-in for Realm (io.realm.Property, Realm Java 2.x): one field of a class in a schema, as
 * io.realm.BoardRealmProxy declares it.
 */
package io.realm;

class Property {
    public static final boolean PRIMARY_KEY = true;
    public static final boolean REQUIRED = true;
    public static final boolean INDEXED = true;

    final String name;
    final RealmFieldType type;
    final boolean isPrimaryKey;
    final boolean isIndexed;
    final boolean isRequired;
    final RealmObjectSchema linkedTo;

    Property(String name, RealmFieldType type, boolean isPrimary, boolean isIndexed, boolean isRequired) {
        this(name, type, isPrimary, isIndexed, isRequired, null);
    }

    Property(String name, RealmFieldType type, RealmObjectSchema linkedTo) {
        this(name, type, false, false, false, linkedTo);
    }

    private Property(String name, RealmFieldType type, boolean isPrimary, boolean isIndexed, boolean isRequired, RealmObjectSchema linkedTo) {
        this.name = name;
        this.type = type;
        this.isPrimaryKey = isPrimary;
        this.isIndexed = isIndexed;
        this.isRequired = isRequired;
        this.linkedTo = linkedTo;
    }
}
