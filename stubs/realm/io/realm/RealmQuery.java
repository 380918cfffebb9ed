/*
 * Stand-in for Realm (io.realm.RealmQuery, Realm Java 2.x): the conditions of a query over the
 * objects of one class in the in-memory store, and the finds that run it.
 */
package io.realm;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<Field>();
    private final List<Object> values = new ArrayList<Object>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    private RealmQuery<E> equal(String fieldName, Object value) {
        fields.add(RealmStore.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equal(fieldName, value);
    }

    boolean closed() {
        return realm.isClosed();
    }

    /** The stored objects that meet every condition, in stored order or sorted by sortField. */
    List<E> run(String sortField, final Sort sortOrder) {
        realm.checkIfValid();
        List<E> rows = realm.store.rows(clazz);
        for (Iterator<E> it = rows.iterator(); it.hasNext(); ) {
            E row = it.next();
            for (int i = 0; i < fields.size(); i++) {
                if (!RealmStore.same(RealmStore.get(fields.get(i), row), values.get(i))) {
                    it.remove();
                    break;
                }
            }
        }
        if (sortField != null) {
            final Field field = RealmStore.field(clazz, sortField);
            Collections.sort(rows, new Comparator<E>() {
                @Override
                public int compare(E a, E b) {
                    int order = RealmStore.compare(RealmStore.get(field, a), RealmStore.get(field, b));
                    return sortOrder == Sort.DESCENDING ? -order : order;
                }
            });
        }
        return rows;
    }

    public E findFirst() {
        List<E> rows = run(null, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<E>(this, null, null, false);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return new RealmResults<E>(this, fieldName, sortOrder, false);
    }

    /** Returns empty results that are filled, and their listeners told, on this thread's looper. */
    public RealmResults<E> findAllAsync() {
        checkLooper();
        return new RealmResults<E>(this, null, null, true);
    }

    public RealmResults<E> findAllSortedAsync(String fieldName, Sort sortOrder) {
        checkLooper();
        return new RealmResults<E>(this, fieldName, sortOrder, true);
    }

    private void checkLooper() {
        if (Looper.myLooper() == null) throw new IllegalStateException("Async queries need a Looper thread.");
    }

    RealmStore store() {
        return realm.store;
    }
}
