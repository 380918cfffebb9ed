/*
 * Stand-in for Realm (io.realm.Realm, Realm Java 2.x), whose native core cannot load on the JVM.
 * An instance is a handle on the in-memory store of its configuration (RealmStore): it runs
 * transactions, copies objects in (or updates them by @PrimaryKey), creates, queries and deletes
 * them. Data lives for the life of the process.
 */
package io.realm;

import android.content.Context;

import io.realm.exceptions.RealmException;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Realm extends BaseRealm {
    private static RealmConfiguration defaultConfiguration;
    private static final ExecutorService asyncWriter = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "RealmAsyncTransaction");
            thread.setDaemon(true);
            return thread;
        }
    });

    private Realm(RealmConfiguration configuration) {
        super(configuration);
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        // Makes a new instance on every call, whereas Realm hands back one cached,
        // reference-counted instance per thread and configuration.
        return new Realm(defaultConfiguration);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<E>(this, clazz);
    }

    /** Runs the transaction and commits it; if it throws, the transaction is cancelled and the error passed on. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    /** Runs the transaction later on a background thread, with its own instance of this configuration. */
    public void executeTransactionAsync(final Transaction transaction) {
        // Returns nothing, while Realm's version returns a RealmAsyncTask that can cancel the
        // pending write.
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        checkIfValid();
        final RealmConfiguration configuration = this.configuration;
        asyncWriter.execute(new Runnable() {
            @Override
            public void run() {
                Realm realm = new Realm(configuration);
                try {
                    realm.executeTransaction(transaction);
                } finally {
                    realm.close();
                }
            }
        });
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkIfValid();
        return store.copy(object, false, new IdentityHashMap<RealmModel, RealmModel>());
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkIfValid();
        return store.copy(object, true, new IdentityHashMap<RealmModel, RealmModel>());
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkIfValid();
        List<E> copies = new ArrayList<E>();
        IdentityHashMap<RealmModel, RealmModel> done = new IdentityHashMap<RealmModel, RealmModel>();
        for (E object : objects) copies.add(store.copy(object, true, done));
        return copies;
    }

    /** Creates and stores an object whose primary key is primaryKeyValue; the key must not be stored yet. */
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkIfValid();
        return store.create(clazz, primaryKeyValue);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkIfValid();
        store.checkWrite();
        store.clear(clazz);
    }

    public void deleteAll() {
        checkIfValid();
        store.checkWrite();
        store.clearAll();
    }

    /** Realm-level listeners are the only ones this removes; nothing in the app adds one, so there is none to remove. */
    public void removeAllChangeListeners() {
        checkIfValid();
    }

    Table getTable(Class<? extends RealmModel> clazz) {
        // Always throws here; Realm returns the table that stores the class.
        throw new UnsupportedOperationException("The in-memory Realm stand-in keeps no tables.");
    }

    <E extends RealmModel> E createObjectInternal(Class<E> clazz, Object primaryKeyValue, boolean acceptDefaultValue, List<String> excludeFields) {
        // Always throws here; Realm makes and returns a managed proxy object.
        throw new UnsupportedOperationException("The in-memory Realm stand-in does not create proxies.");
    }
}
