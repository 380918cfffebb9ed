/*
 * Stand-in for Realm (io.realm.Sort, Realm Java 2.x): the order of a sorted query.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
