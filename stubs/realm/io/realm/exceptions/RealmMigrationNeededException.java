/*
 * Stand-in for Realm (io.realm.exceptions.RealmMigrationNeededException, Realm Java 2.x).
 */
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String canonicalRealmPath, String detailMessage) {
        // The path argument is dropped in this stub; Realm's exception keeps it and returns it
        // from getPath.
        super(detailMessage);
    }
}
