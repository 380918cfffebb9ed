/*
 * Stand-in for Realm (io.realm.RealmObjectSchema, Realm Java 2.x): the properties of one class
 * in a schema, as io.realm.BoardRealmProxy declares them. The in-memory store reads the model
 * classes themselves and does not use it.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmObjectSchema {
    final String className;
    final List<Property> properties = new ArrayList<Property>();

    RealmObjectSchema(String className) {
        this.className = className;
    }

    void add(Property property) {
        properties.add(property);
    }
}
