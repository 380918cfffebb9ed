/*
 * Stand-in for Realm (io.realm.RealmResults, Realm Java 2.x): the objects a query found. Results
 * made on a looper thread stay live: after each commit they run their query again on that thread
 * and tell their listeners if the objects found, or their values, changed.
 */
package io.realm;

import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sortOrder;
    private final Watcher watcher = new Watcher();
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<RealmChangeListener<RealmResults<E>>>();
    private volatile List<E> rows = new ArrayList<E>();
    private Object seen;
    private boolean loaded;

    RealmResults(RealmQuery<E> query, String sortField, Sort sortOrder, boolean async) {
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        if (!async) load();
        if (watcher.handler != null) {
            query.store().watch(watcher);
            if (async) {
                watcher.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        watcher.check();
                    }
                });
            }
        }
    }

    /** Runs the query again; true when this is the first load or what was found changed. */
    private boolean load() {
        List<E> now = query.run(sortField, sortOrder);
        Object snapshot = RealmStore.snapshot(now, new IdentityHashMap<Object, Object>());
        boolean changed = !loaded || !snapshot.equals(seen);
        rows = now;
        seen = snapshot;
        loaded = true;
        return changed;
    }

    private final class Watcher extends RealmStore.Watcher {
        Watcher() {
            super(Looper.myLooper());
        }

        @Override
        void check() {
            // the results of a closed Realm hear of no more changes, as in Realm
            if (query.closed()) return;
            if (load()) {
                for (RealmChangeListener<RealmResults<E>> listener : listeners) listener.onChange(RealmResults.this);
            }
        }
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public boolean deleteAllFromRealm() {
        RealmStore store = query.store();
        store.checkWrite();
        List<E> deleted = rows;
        for (E row : deleted) store.remove((RealmObject) row);
        rows = new ArrayList<E>();
        return !deleted.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        if (watcher.handler == null) throw new IllegalStateException("Realm cannot be automatically updated on a thread without a looper.");
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
    }

    public void removeChangeListeners() {
        listeners.clear();
    }
}
