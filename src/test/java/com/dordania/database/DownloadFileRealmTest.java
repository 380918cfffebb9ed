/*
 * Serves documents of a requested size from a local HTTP server and starts two downloads of the
 * same item through AndroidDownloader. A single Realm query, made once, is then polled until the
 * item's record shows the size of each download. The await helper waits for that size and also
 * checks that item 7001 never has more than one record, so the second download must replace the
 * first record rather than add a new one.
 */
package com.dordania.database;

import com.dordania.Host;
import com.dordania.database.realmmodels.DownloadFile;
import com.dordania.managers.DownloadedFileManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import io.realm.RealmResults;
import talrofen.androiddownloader.AndroidDownloader;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A document downloads as the detail pages start it; the app's download watchdog writes its record
 * to Realm by primary key, and the downloaded list (a query on the main Realm, as
 * FragmentDownloaded makes it) and DownloadedFileManager see it. Downloading the item again
 * replaces the record.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DownloadFileRealmTest {

    @Test
    public void downloadingAnItemAgainReplacesItsRecord() throws IOException {
        // Port 0 lets the system pick a free loopback port, which getAddress reads back to build
        // the URL.
        HttpServer docs = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        docs.createContext("/doc/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                // The last path segment gives the body length, so url + 100 requests /doc/100 and
                // receives 100 zero bytes; a segment that is not a number throws
                // NumberFormatException in the handler.
                byte[] body = new byte[Integer.parseInt(path.substring(path.lastIndexOf('/') + 1))];
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        docs.start();
        String url = "http://127.0.0.1:" + docs.getAddress().getPort() + "/doc/";
        Host host = new Host();
        host.run(300);
        // The query is made once and iterated again on every poll in await, so the same results
        // object has to reflect later writes to the main Realm.
        RealmResults<DownloadFile> downloaded = RealmManager.getMainRealm().where(DownloadFile.class).findAll();

        AndroidDownloader.getInstance().setupDownload(7001L, url + 100, "document", "md5a", "pdf", "第一版", "a.png", false);
        DownloadFile record = await(host, downloaded, 100);
        assertEquals("第一版", record.realmGet$showName());
        // The two setupDownload calls differ in URL, md5, name, image and the final flag; of
        // these, only the change of the flag from false to true is checked against
        // isFileDownloaded.
        assertFalse(DownloadedFileManager.getInstance().isFileDownloaded(7001L));

        AndroidDownloader.getInstance().setupDownload(7001L, url + 300, "document", "md5b", "pdf", "第二版", "b.png", true);
        record = await(host, downloaded, 300);
        assertEquals("第二版", record.realmGet$showName());
        // The stored path must equal the path that getFilePath derives from the second download's
        // type, md5 and extension, which shows the record now points at the new file.
        assertEquals(AndroidDownloader.getInstance().getFilePath("document", "md5b", "pdf"), record.realmGet$filePath());
        assertTrue(DownloadedFileManager.getInstance().isFileDownloaded(7001L));
        docs.stop(0);
    }

    /** Waits for the item's one record to have the given size, and returns it. */
    private static DownloadFile await(Host host, RealmResults<DownloadFile> downloaded, int size) {
        DownloadFile found = null;
        // The loop makes up to 50 rounds of host.run(100) and stops early once the item's record
        // has the wanted size.
        for (int i = 0; i < 50 && (found == null || found.realmGet$size() != size); i++) {
            host.run(100);
            found = null;
            for (DownloadFile file : downloaded) {
                if (file.realmGet$itemId() == 7001L) {
                    // Each round scans every record; a second record for item 7001 fails the test
                    // at once, and this is how replacement rather than insertion is checked.
                    assertTrue("one record per item", found == null);
                    found = file;
                }
            }
        }
        assertEquals(size, found.realmGet$size());
        return found;
    }
}
