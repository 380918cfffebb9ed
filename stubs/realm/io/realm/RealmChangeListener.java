/*
 * Stand-in for Realm (io.realm.RealmChangeListener, Realm Java 2.x): told, on the thread that
 * added it, after a commit that changed what it watches.
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}
