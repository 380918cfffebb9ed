package com.dordania.database;

import android.app.Application;
import android.os.Looper;

import com.dordania.database.realmmodels.DownloadFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The download watchdog in DordaNiaApplication writes each finished download by primary key, and
 * FragmentDownloaded lists the records through a live query on the main Realm. Those callers do
 * not compile yet, so this test makes their Realm calls itself, on the DownloadFile model.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadFileRealmTest {

    @Test
    public void downloadingAnItemAgainReplacesItsRecord() {
        // DordaNiaApplication.onCreate, then RealmManager.setupMainRealm
        Realm.init(RuntimeEnvironment.getApplication());
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .name("dordaniaMsg.realm")
                .build());
        Realm mainRealm = Realm.getDefaultInstance();

        // FragmentDownloaded.onViewCreated
        final RealmResults<DownloadFile> downloadFiles = mainRealm.where(DownloadFile.class).findAll();
        final List<Integer> seen = new ArrayList<>();
        downloadFiles.addChangeListener(new RealmChangeListener<RealmResults<DownloadFile>>() {
            @Override
            public void onChange(RealmResults<DownloadFile> element) {
                seen.add(element.size());
            }
        });

        watchdogSaves(new DownloadFile(7001L, "a.pdf", "pdf", "/sdcard/a.pdf", 100, false), "first");
        shadowOf(Looper.getMainLooper()).idle();
        watchdogSaves(new DownloadFile(7001L, "a.pdf", "pdf", "/sdcard/a2.pdf", 200, true), "second");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, seen.size());
        List<DownloadFile> records = new ArrayList<>();
        for (DownloadFile file : downloadFiles) {
            if (file.realmGet$itemId() == 7001L) records.add(file);
        }
        assertEquals(1, records.size());
        DownloadFile record = records.get(0);
        assertTrue(record.realmGet$isDownload());
        assertEquals("/sdcard/a2.pdf", record.realmGet$filePath());
        assertEquals(200, record.realmGet$size());
        assertEquals("second", record.realmGet$showName());
        assertEquals(record, mainRealm.where(DownloadFile.class).equalTo("itemId", 7001L).findFirst());
    }

    /** What the watchdog's onWangWang does for a finished download. */
    private static void watchdogSaves(final DownloadFile file, final String showName) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                file.realmSet$showName(showName);
                realm.copyToRealmOrUpdate(file);
            }
        });
        realm.close();
    }
}
