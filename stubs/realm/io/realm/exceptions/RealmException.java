/*
 * Stand-in for Realm (io.realm.exceptions.RealmException, Realm Java 2.x).
 */
package io.realm.exceptions;

public class RealmException extends RuntimeException {
    /**
     * Only the message constructor is declared here; Realm's RealmException also has one that
     * takes a cause.
     */
    public RealmException(String detailMessage) {
        super(detailMessage);
    }
}
