/*
 * Keeps the app's Realm access in one place. mainRealm is opened once by setupMainRealm and must
 * be open before checkDelay's runnable fires. Every write goes through write(), which opens a
 * fresh default instance on the calling thread, runs one transaction and closes it. checkDelay
 * matches the stored DownloadFile records against the files on disk and hands the surviving
 * records to DownloadedFileManager, and logoutRealm wipes every table.
 */
package com.dordania.database;

import android.text.format.DateUtils;

import com.dordania.common.WZGlobal;
import com.dordania.database.realmmodels.DownloadFile;
import com.dordania.managers.DownloadedFileManager;
import com.dordania.utils.WZLog;

import io.realm.Realm;
import io.realm.RealmModel;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's Realm: the main instance, opened on the UI thread at start-up and kept open for the
 * queries and change listeners of the views, and the writes the managers make from any thread.
 * Each write opens its own instance and closes it, since an instance belongs to its thread.
 */
public class RealmManager {
    private static final String TAG = "RealmManager";

    /** The downloaded-file check waits until start-up is over. */
    private static final long CHECK_DELAY = 5 * DateUtils.SECOND_IN_MILLIS;

    /**
     * Set only by setupMainRealm and never closed here; it is null until that call, so
     * getMainRealm and checkDelay's runnable need that call to have run first.
     */
    private static Realm mainRealm;

    /** Opens the main Realm; runs on the UI thread after Realm.init and setDefaultConfiguration. */
    public static void setupMainRealm() {
        mainRealm = Realm.getDefaultInstance();
    }

    public static Realm getMainRealm() {
        return mainRealm;
    }

    /**
     * A little after start-up, checks the downloaded-file records against the disk: a record whose
     * file is gone is deleted, the others are handed to DownloadedFileManager.
     */
    public static void checkDelay() {
        WZGlobal.post2UIDelay(new Runnable() {
            @Override
            public void run() {
                // This uses mainRealm, so it must run on the thread that opened it, since a Realm
                // instance can't be used from another thread.
                mainRealm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // The live results are copied into a list first, so deleteFromRealm inside
                        // the loop doesn't change the collection being walked.
                        for (DownloadFile file : new ArrayList<>(realm.where(DownloadFile.class).findAll())) {
                            if (new File(file.realmGet$filePath()).exists()) {
                                DownloadedFileManager.getInstance().addDownloadFile(file);
                            } else {
                                WZLog.d(TAG, "[checkDelay] file is gone, record deleted: " + file);
                                // Allowed only because this runs inside executeTransaction.
                                file.deleteFromRealm();
                            }
                        }
                    }
                });
            }
        }, CHECK_DELAY);
    }

    /** Writes the object, replacing the stored one with the same primary key. */
    public static <E extends RealmModel> void copyToRealmOrUpdateData(final E object) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(object);
            }
        });
    }

    /** Writes every object of the collection in one transaction, each replacing the one stored under its key. */
    public static <E extends RealmModel> void updateRealmObjectCollection(final Iterable<E> objects, String description) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(objects);
            }
        });
        WZLog.d(TAG, "[updateRealmObjectCollection] " + description);
    }

    /** 清空所有数据: deletes everything stored in Realm when the account logs out. */
    public static void logoutRealm() {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.deleteAll();
            }
        });
        WZLog.d(TAG, "[logoutRealm] realm cleared");
    }

    /**
     * Any thread may call this. The close in finally releases the per-call instance even when the
     * transaction throws; executeTransaction cancels the write and rethrows, so nothing is half
     * stored.
     */
    private static void write(Realm.Transaction transaction) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(transaction);
        } finally {
            realm.close();
        }
    }
}
