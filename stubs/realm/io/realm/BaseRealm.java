/*
 * Stand-in for Realm (io.realm, Realm Java 2.x): the part of a Realm instance shared with the
 * generated proxies. The in-memory store does not use proxies, so the proxy-only members here
 * (the object context, get by row) only let io.realm.BoardRealmProxy compile.
 */
package io.realm;

import android.content.Context;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;

import java.io.Closeable;
import java.util.List;

abstract class BaseRealm implements Closeable {
    static Context applicationContext;
    static final ThreadLocal<RealmObjectContext> objectContext = new ThreadLocal<RealmObjectContext>() {
        @Override
        protected RealmObjectContext initialValue() {
            return new RealmObjectContext();
        }
    };

    final long threadId = Thread.currentThread().getId();
    final RealmConfiguration configuration;
    final RealmStore store;
    final RealmSchema schema = new RealmSchema();
    private boolean closed;
    private boolean inTransaction;

    BaseRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.of(configuration);
    }

    public String getPath() {
        return configuration.getPath();
    }

    void checkIfValid() {
        // Only a closed instance is refused here; Realm also throws when an instance is used from
        // another thread than its own, and threadId is never checked in this stub.
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (inTransaction) cancelTransaction();
        // Realm counts the instances open on a thread and closes at the last close; this stub
        // marks the instance closed at once.
        closed = true;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction.");
        store.writeLock.lock();
        inTransaction = true;
    }

    /** Ends the write and lets every results and object listener look for changes. */
    public void commitTransaction() {
        checkIfValid();
        if (!inTransaction) throw new IllegalStateException("Changes cannot be committed outside of a write transaction.");
        inTransaction = false;
        try {
            store.committed();
        } finally {
            store.writeLock.unlock();
        }
    }

    /** Ends the write without notifying. The store keeps what was written (it has no undo log). */
    public void cancelTransaction() {
        checkIfValid();
        if (!inTransaction) throw new IllegalStateException("Can't cancel a non existing write transaction.");
        inTransaction = false;
        store.writeLock.unlock();
    }

    <E extends RealmModel> E get(Class<E> clazz, long rowIndex, boolean acceptDefaultValue, List<String> excludeFields) {
        // Realm returns the object bound to the row; this stub always throws.
        throw new UnsupportedOperationException("The in-memory Realm stand-in keeps no rows for proxies.");
    }

    /** The context a generated proxy reads while it is constructed. */
    static final class RealmObjectContext {
        private BaseRealm realm;
        private Row row;
        private ColumnInfo columnInfo;
        private boolean acceptDefaultValue;
        private List<String> excludeFields;

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue;
            this.excludeFields = excludeFields;
        }

        BaseRealm getRealm() {
            return realm;
        }

        public Row getRow() {
            return row;
        }

        public ColumnInfo getColumnInfo() {
            return columnInfo;
        }

        public boolean getAcceptDefaultValue() {
            return acceptDefaultValue;
        }

        public List<String> getExcludeFields() {
            return excludeFields;
        }

        public void clear() {
            set(null, null, null, false, null);
        }
    }
}
