/*
 * Stand-in for Realm (io.realm.internal.SharedRealm, Realm Java 2.x): the native Realm file that
 * io.realm.BoardRealmProxy makes and checks its table in. The in-memory store has no native
 * file, so these throw.
 */
package io.realm.internal;

public final class SharedRealm {
    private SharedRealm() {
    }

    /**
     * Each method throws in this stub; Realm's SharedRealm answers from its native file.
     */
    public String getPath() {
        throw Table.noNativeCore();
    }

    public boolean hasTable(String name) {
        throw Table.noNativeCore();
    }

    public Table getTable(String name) {
        throw Table.noNativeCore();
    }
}
