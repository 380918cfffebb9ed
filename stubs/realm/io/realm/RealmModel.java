/*
 * Stand-in for Realm (io.realm.RealmModel, Realm Java 2.x): marks a class that Realm stores.
 */
package io.realm;

public interface RealmModel {
}
