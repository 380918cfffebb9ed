/*
 * Stand-in for Realm (io.realm.RealmSchema, Realm Java 2.x): the classes of a schema, by name,
 * as io.realm.BoardRealmProxy builds them. The in-memory store keeps no column info.
 */
package io.realm;

import io.realm.internal.ColumnInfo;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {
    private final Map<String, RealmObjectSchema> classes = new HashMap<String, RealmObjectSchema>();

    public boolean contains(String className) {
        return classes.containsKey(className);
    }

    public RealmObjectSchema create(String className) {
        RealmObjectSchema schema = new RealmObjectSchema(className);
        classes.put(className, schema);
        return schema;
    }

    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        // Always throws here; Realm returns the column info of the class.
        throw new UnsupportedOperationException("The in-memory Realm stand-in keeps no column info.");
    }
}
