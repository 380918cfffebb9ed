/*
 * Stand-in for Realm (io.realm.RealmFieldType, Realm Java 2.x): the column types named by
 * io.realm.BoardRealmProxy.
 */
package io.realm;

/**
 * Realm's enum has more types.
 */
public enum RealmFieldType {
    INTEGER,
    BOOLEAN,
    STRING,
    OBJECT
}
