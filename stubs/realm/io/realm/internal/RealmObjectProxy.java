/*
 * Stand-in for Realm (io.realm.internal.RealmObjectProxy, Realm Java 2.x): what a generated
 * proxy such as io.realm.BoardRealmProxy implements. The in-memory store makes no proxies.
 */
package io.realm.internal;

import io.realm.ProxyState;
import io.realm.RealmModel;

public interface RealmObjectProxy extends RealmModel {
    ProxyState realmGet$proxyState();

    /** An unmanaged copy made by createDetachedCopy, with the shallowest depth it was reached at. */
    class CacheData<E extends RealmModel> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
