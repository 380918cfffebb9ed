/*
 * Stand-in for Realm (io.realm, Realm Java 2.x), whose native core cannot load on the JVM: the
 * in-memory store behind one RealmConfiguration. It keeps the model objects themselves, by
 * class, for the life of the process.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    private static final Map<String, RealmStore> stores = new HashMap<String, RealmStore>();
    private static final Map<Class<?>, List<Field>> fieldCache = new ConcurrentHashMap<Class<?>, List<Field>>();

    /** Held by the thread that is in a write transaction, so writers take turns as in Realm. */
    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<Class<?>, List<RealmObject>>();
    private final List<WeakReference<Watcher>> watchers = new ArrayList<WeakReference<Watcher>>();

    static synchronized RealmStore of(RealmConfiguration configuration) {
        RealmStore store = stores.get(configuration.getPath());
        if (store == null) {
            store = new RealmStore();
            stores.put(configuration.getPath(), store);
        }
        return store;
    }

    /** Something that re-reads the store on its own looper after each commit (results, object listeners). */
    abstract static class Watcher {
        final Handler handler;

        Watcher(Looper looper) {
            handler = looper == null ? null : new Handler(looper);
        }

        abstract void check();
    }

    void watch(Watcher watcher) {
        synchronized (watchers) {
            watchers.add(new WeakReference<Watcher>(watcher));
        }
    }

    void unwatch(Watcher watcher) {
        synchronized (watchers) {
            for (Iterator<WeakReference<Watcher>> it = watchers.iterator(); it.hasNext(); ) {
                if (it.next().get() == watcher) it.remove();
            }
        }
    }

    /** After a commit every watcher looks again, on its own thread, and calls its listeners if what it watches changed. */
    void committed() {
        synchronized (watchers) {
            for (Iterator<WeakReference<Watcher>> it = watchers.iterator(); it.hasNext(); ) {
                final Watcher watcher = it.next().get();
                if (watcher == null) {
                    it.remove();
                } else {
                    watcher.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            watcher.check();
                        }
                    });
                }
            }
        }
    }

    void checkWrite() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    synchronized <E extends RealmModel> List<E> rows(Class<E> clazz) {
        List<RealmObject> table = tables.get(clazz);
        List<E> rows = new ArrayList<E>();
        if (table != null) {
            for (RealmObject row : table) rows.add(clazz.cast(row));
        }
        return rows;
    }

    synchronized void add(RealmObject object) {
        List<RealmObject> table = tables.get(object.getClass());
        if (table == null) {
            table = new ArrayList<RealmObject>();
            tables.put(object.getClass(), table);
        }
        table.add(object);
        object.store = this;
    }

    synchronized void remove(RealmObject object) {
        List<RealmObject> table = tables.get(object.getClass());
        for (Iterator<RealmObject> it = table.iterator(); it.hasNext(); ) {
            if (it.next() == object) it.remove();
        }
        object.removed = true;
    }

    synchronized void clear(Class<?> clazz) {
        List<RealmObject> table = tables.remove(clazz);
        if (table != null) {
            for (RealmObject row : table) row.removed = true;
        }
    }

    synchronized void clearAll() {
        for (Class<?> clazz : new ArrayList<Class<?>>(tables.keySet())) clear(clazz);
    }

    synchronized RealmObject find(Class<?> clazz, Field key, Object value) {
        for (RealmObject row : rows(clazz.asSubclass(RealmObject.class))) {
            if (same(get(key, row), value)) return row;
        }
        return null;
    }

    <E extends RealmModel> E create(Class<E> clazz, Object primaryKey) {
        checkWrite();
        Field key = primaryKey(clazz);
        if (key == null) throw new RealmException(clazz.getSimpleName() + " has no primary key defined");
        if (find(clazz, key, primaryKey) != null) throw new RealmException("Primary key value already exists: " + primaryKey);
        E object = newInstance(clazz);
        set(key, object, primaryKey instanceof Number && key.getType() == int.class ? ((Number) primaryKey).intValue() : primaryKey);
        add((RealmObject) object);
        return object;
    }

    /**
     * Copies an unmanaged object (and the objects and lists it links to) into the store. With
     * update, an object whose primary key is already stored has its fields overwritten in place,
     * so every held reference to it sees the new values; without update such a key is an error.
     */
    @SuppressWarnings("unchecked")
    <E extends RealmModel> E copy(E object, boolean update, Map<RealmModel, RealmModel> done) {
        checkWrite();
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        if (((RealmObject) object).store == this) return object;
        RealmModel copied = done.get(object);
        if (copied != null) return (E) copied;
        Class<E> clazz = (Class<E>) object.getClass();
        Field key = primaryKey(clazz);
        if (update && key == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
        E target = key == null ? null : (E) find(clazz, key, get(key, object));
        if (target != null && !update) throw new RealmException("Primary key value already exists: " + get(key, object));
        boolean isNew = target == null;
        if (isNew) target = newInstance(clazz);
        done.put(object, target);
        for (Field field : fields(clazz)) {
            Object value = get(field, object);
            if (value instanceof RealmList) {
                RealmList<RealmModel> list = new RealmList<RealmModel>();
                for (Object element : (RealmList<?>) value) list.add(copy((RealmModel) element, update, done));
                value = list;
            } else if (value instanceof RealmModel) {
                value = copy((RealmModel) value, update, done);
            }
            set(field, target, value);
        }
        if (isNew) add((RealmObject) target);
        return target;
    }

    /** What a listener compares: the values of an object, the objects it links to, or a list of them. */
    static Object snapshot(Object value, IdentityHashMap<Object, Object> seen) {
        if (value instanceof RealmObject) {
            List<Object> values = new ArrayList<Object>();
            values.add(System.identityHashCode(value));
            if (seen.put(value, value) != null) return values;
            values.add(((RealmObject) value).removed);
            for (Field field : fields(value.getClass())) values.add(snapshot(get(field, value), seen));
            return values;
        }
        if (value instanceof List) {
            List<Object> values = new ArrayList<Object>();
            for (Object element : (List<?>) value) values.add(snapshot(element, seen));
            return values;
        }
        return value instanceof byte[] ? Arrays.toString((byte[]) value) : value;
    }

    /** The stored fields of a model: those declared below RealmObject, neither static nor transient. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = fieldCache.get(clazz);
        if (fields == null) {
            fields = new ArrayList<Field>();
            for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Fields marked @Ignore pass this test, so they are stored, copied and
                    // compared here, whereas Realm leaves them out of the schema.
                    if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            fieldCache.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) return field;
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) return field;
        }
        return null;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.toString());
        }
    }

    static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.toString());
        }
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new RealmException("Could not create an instance of " + clazz.getSimpleName() + ": " + e);
        }
    }

    /** Equality as a query sees it: numbers by value whatever their boxed type. */
    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return ((Number) a).doubleValue() == ((Number) b).doubleValue();
            }
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    /** Sort order: null first, numbers by value, other values by their natural order. */
    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        if (a == null || b == null) return a == b ? 0 : (a == null ? -1 : 1);
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
