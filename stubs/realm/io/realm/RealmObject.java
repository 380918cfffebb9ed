/*
 * Stand-in for Realm (io.realm.RealmObject, Realm Java 2.x): base of the stored models. A managed
 * object is the stored object itself; it stays valid until it is deleted, and its change
 * listeners are told after each commit that changed its values or those of the objects it links.
 */
package io.realm;

import android.os.Looper;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class RealmObject implements RealmModel {
    transient RealmStore store;
    transient boolean removed;
    private transient ObjectWatcher watcher;

    public final boolean isValid() {
        return store == null || !removed;
    }

    /**
     * Both this and the static isManaged below cast to RealmObject, so a model that only
     * implements RealmModel without extending RealmObject throws ClassCastException in this stub,
     * unlike Realm, which accepts such models.
     */
    public static <E extends RealmModel> boolean isValid(E object) {
        return ((RealmObject) object).isValid();
    }

    public final boolean isManaged() {
        return store != null;
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        return ((RealmObject) object).isManaged();
    }

    public final void deleteFromRealm() {
        if (store == null) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        if (removed) throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        store.checkWrite();
        store.remove(this);
    }

    @SuppressWarnings("unchecked")
    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        if (store == null) throw new IllegalArgumentException("Cannot add change listener on an unmanaged RealmObject (created outside of Realm)");
        if (Looper.myLooper() == null) throw new IllegalStateException("Realm cannot be automatically updated on a thread without a looper.");
        if (watcher == null) {
            watcher = new ObjectWatcher(this);
            store.watch(watcher);
        }
        if (!watcher.listeners.contains(listener)) watcher.listeners.add((RealmChangeListener<RealmModel>) (RealmChangeListener<?>) listener);
    }

    public final void removeChangeListener(RealmChangeListener listener) {
        if (watcher != null) {
            watcher.listeners.remove(listener);
            if (watcher.listeners.isEmpty()) removeChangeListeners();
        }
    }

    public final void removeChangeListeners() {
        if (watcher != null) {
            store.unwatch(watcher);
            watcher = null;
        }
    }

    private static final class ObjectWatcher extends RealmStore.Watcher {
        private final RealmObject object;
        private final List<RealmChangeListener<RealmModel>> listeners = new CopyOnWriteArrayList<RealmChangeListener<RealmModel>>();
        private Object seen;

        ObjectWatcher(RealmObject object) {
            super(Looper.myLooper());
            this.object = object;
            this.seen = RealmStore.snapshot(object, new IdentityHashMap<Object, Object>());
        }

        @Override
        void check() {
            Object now = RealmStore.snapshot(object, new IdentityHashMap<Object, Object>());
            if (now.equals(seen)) return;
            seen = now;
            for (RealmChangeListener<RealmModel> listener : listeners) listener.onChange(object);
        }
    }
}
