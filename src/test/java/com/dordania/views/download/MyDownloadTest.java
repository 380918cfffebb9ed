/*
 * The tests download items from the detail page's bottom bar and follow each download through a
 * Recorder that is registered with the downloader singleton under the item id. They then check My
 * downloads, reached from the mine tab through the training page, using its adapter and its
 * laid-out rows. The downloader and DownloadedFileManager singletons can keep files from earlier
 * runs in the process, so checks look items up by id instead of relying on fixed counts. The
 * package-visible helpers download, openDownloaded and back are reused in the same order by each
 * test: download, return to main, open the list.
 */
package com.dordania.views.download;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dordania.DordaNiaApplication;
import com.dordania.Host;
import com.dordania.R;
import com.dordania.database.realmmodels.DownloadFile;
import com.dordania.managers.DownloadedFileManager;
import com.dordania.views.activitys.ActivityDiscoveryDetail;
import com.dordania.views.activitys.ActivitySettingNotifyDownload;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.banner.BannerItemView;
import com.dordania.views.components.player.WzMediaPlayer;
import com.dordania.views.discovery.bottombar.ActivityMyTrain;
import com.dordania.views.discovery.download.ActivityMyDownload;
import com.dordania.views.discovery.download.FragmentDownloadedAdapter;
import com.dordania.views.subscription.MySubscriptionTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import talrofen.androiddownloader.AndroidDownloader;
import talrofen.androiddownloader.DogMsg;
import talrofen.androiddownloader.WatchDog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Downloads from an item's detail page (the bottom bar's download button of a video and an audio
 * item), and My downloads: the downloaded list, opening a downloaded item, with the stand-in
 * stopped too, deleting one, and its pages after the device is turned.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MyDownloadTest {

    /**
     * Item ids of the video and audio items; each also serves as the key under which its Recorder
     * is registered.
     */
    private static final long VIDEO = 103L;
    private static final long AUDIO = 104L;

    /** What the downloader tells the watchers of one task, in order. */
    private static class Recorder implements WatchDog {
        /**
         * Messages are appended in the order they are delivered, and they are read only after the
         * host has run.
         */
        final List<DogMsg> msgs = new ArrayList<DogMsg>();

        @Override
        public void onWangWang(DogMsg msg) {
            msgs.add(msg);
        }
    }

    @Test
    public void downloadsFromDetailPage() {
        Host host = new Host();
        FragmentActivityMain main = host.login("D1002", "lina123");
        for (long itemId : new long[] { VIDEO, AUDIO }) {
            Recorder recorder = download(host, main, itemId);
            // Only DOWNLOADING messages give percents. More than five of them, with the last above
            // the first, shows that progress came in steps; for example 3, 20, 41, 60, 80, 97
            // passes, while a single jump to 100 fails.
            List<Integer> percents = new ArrayList<Integer>();
            for (DogMsg msg : recorder.msgs) {
                if (msg.state == DogMsg.State.DOWNLOADING) {
                    percents.add(msg.downloadPercent);
                }
            }
            assertTrue(percents.toString(), percents.size() > 5 && percents.get(0) < percents.get(percents.size() - 1));
            // The last message must be SUCC, and the file at its path must have exactly the size
            // it reports.
            DogMsg last = recorder.msgs.get(recorder.msgs.size() - 1);
            assertEquals(DogMsg.State.SUCC, last.state);
            assertTrue(new File(last.filePath).length() == last.size);
            // done: the bottom bar no longer offers the download, and the file is kept; the audio
            // page showed the progress on that button
            TextView button = (TextView) host.current().findViewById(R.id.fragment_discovery_bottom_bar_view_downloadicon);
            assertEquals(View.GONE, button.getVisibility());
            if (itemId == AUDIO) {
                // Only the audio page is checked for the button text; it still holds the last
                // reported percent, so 97 gives 下载进度97%.
                assertEquals("下载进度" + percents.get(percents.size() - 1) + "%", button.getText().toString());
            }
            assertTrue(DownloadedFileManager.getInstance().isFileDownloaded(itemId));
            back(host, main);
        }
        ListView downloaded = openDownloaded(host, main);
        // (the process may keep other downloads of earlier runs)
        assertTrue(find(downloaded, VIDEO) != null && find(downloaded, AUDIO) != null);
        // finished tasks have left the downloading page
        assertEquals(0, ((ListView) host.current().findViewById(R.id.downloading_list_view)).getAdapter().getCount());
        String screen = host.screen();
        assertTrue(screen, screen.contains("产品演示视频") && screen.contains("销售话术音频"));
    }

    @Test
    public void opensAndDeletesDownloads() {
        Host host = new Host();
        FragmentActivityMain main = host.login("D1002", "lina123");
        main.findViewById(R.id.main_tab_discover).performClick();
        download(host, main, VIDEO);
        back(host, main);
        download(host, main, AUDIO);
        back(host, main);

        // the downloaded video opens on its local file
        ListView downloaded = openDownloaded(host, main);
        // The rows and the total count are taken before any change; the count is compared again
        // after the delete.
        DownloadFile video = find(downloaded, VIDEO);
        DownloadFile audio = find(downloaded, AUDIO);
        int count = downloaded.getAdapter().getCount();
        // Tapping the row's container opens the item, and the player must be set to the local file
        // path stored for the download, not to the server address.
        row(downloaded, video).findViewById(R.id.item_list_download_container).performClick();
        host.run(2000);
        assertTrue(host.screen(), host.current() instanceof ActivityDiscoveryDetail);
        WzMediaPlayer player = (WzMediaPlayer) host.current().findViewById(R.id.fragment_media_mediaplayer);
        assertEquals(video.realmGet$filePath(), player.getCurrentUrl());
        host.current().finish();
        host.run(300);

        // edit, mark the audio, delete: the video stays, the audio's page offers the download again
        host.current().findViewById(R.id.page_title_more_txt).performClick();
        host.run(200);
        // The audio's path is saved before the delete so that the file on disk can be checked
        // afterwards.
        String path = audio.realmGet$filePath();
        // select all, then none: the button's label says which comes next
        TextView selectAll = (TextView) host.current().findViewById(R.id.fragment_downloaded_select_all);
        selectAll.performClick();
        host.run(200);
        // The button's label names the next action, so after selecting all it reads inverse
        // select, and after the second tap it reads select all again; the audio is then the only
        // row marked.
        assertEquals(host.current().getString(R.string.inverse_select), selectAll.getText().toString());
        assertTrue(row(downloaded, video).findViewById(R.id.item_list_downloaded_cb).isShown());
        selectAll.performClick();
        host.run(200);
        assertEquals(host.current().getString(R.string.all_select), selectAll.getText().toString());
        row(downloaded, audio).findViewById(R.id.item_list_downloaded_cb).performClick();
        host.run(200);
        host.current().findViewById(R.id.fragment_downloaded_itemdelete).performClick();
        host.run(500);
        assertEquals(count - 1, downloaded.getAdapter().getCount());
        assertTrue(find(downloaded, VIDEO) != null && find(downloaded, AUDIO) == null);
        // The delete removes the file itself as well as the row.
        assertFalse(new File(path).exists());
        String screen = host.screen();
        assertTrue(screen, screen.contains("产品演示视频") && !screen.contains("销售话术音频"));
        back(host, main);
        // Opening the audio's detail page directly shows that, with the file gone, the bottom bar
        // offers the download again.
        main.startActivity(new Intent(main, ActivityDiscoveryDetail.class).putExtra("itemId", AUDIO));
        host.run(2000);
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.fragment_discovery_bottom_bar_view_downloadicon).getVisibility());
        back(host, main);

        // with the stand-in stopped, the discovery page's banner opens the video on its local file
        main.findViewById(R.id.main_tab_discover).performClick();
        View banner = null;
        // Polls up to 20 times, 300 each, until a banner item with the given intro text is laid
        // out; the loop ends as soon as one is found.
        for (int i = 0; i < 20 && (banner = banner(main.getWindow().getDecorView(), "产品演示")) == null; i++) {
            host.run(300);
        }
        // The server is stopped only after the banner is found, so the banner is on screen, and
        // the detail page can only play the video from its local file.
        host.server.stop();
        banner.performClick();
        host.run(2000);
        assertTrue(host.screen(), host.current() instanceof ActivityDiscoveryDetail);
        player = (WzMediaPlayer) host.current().findViewById(R.id.fragment_media_mediaplayer);
        assertEquals(video.realmGet$filePath(), player.getCurrentUrl());
    }

    /** Turned, My downloads still edits the page shown and still turns to the other page. */
    @Test
    public void pagesAfterTurning() {
        Host host = new Host();
        FragmentActivityMain main = host.login("D1002", "lina123");
        download(host, main, VIDEO);
        back(host, main);
        openDownloaded(host, main);
        // After the turn, host.current() is read again, because the downloads screen shown then is
        // the one the checks must use.
        host.turn();
        Activity downloads = host.current();
        downloads.findViewById(R.id.page_title_more_txt).performClick();
        host.run(200);
        assertTrue(downloads.findViewById(R.id.fragment_downloaded_operatebtncontainer).isShown());
        ((ViewPager) downloads.findViewById(R.id.activity_my_download_contentpage)).setCurrentItem(0);
        host.run(500);
        assertTrue(downloads.findViewById(R.id.downloading_list_view).isShown());
    }

    @Test
    public void downloadNotifySettingKept() {
        Host host = new Host();
        FragmentActivityMain main = host.login("D1002", "lina123");
        // The first pass turns the setting off and the second turns it back on. Reopening the
        // screen each time checks that the earlier choice was kept, and the preference is left
        // false at the end.
        for (boolean off : new boolean[] { true, false }) {
            MySubscriptionTest.openFromMine(host, main, R.id.person_center_setting_panel);
            host.run(500);
            // The same id is the entry on the settings page and the toggle on the download setting
            // screen; this first tap opens the screen, and the tap below flips the setting.
            host.current().findViewById(R.id.setting_auto_download).performClick();
            for (int i = 0; i < 10 && !(host.current() instanceof ActivitySettingNotifyDownload); i++) {
                host.run(300);
            }
            // Before the flip the icon's activated state equals !off; after it, both the icon and
            // the doNotAutoDownload preference equal off.
            assertEquals(!off, host.current().findViewById(R.id.iv_auto_download_pdf).isActivated());
            host.current().findViewById(R.id.setting_auto_download).performClick();
            assertEquals(off, host.current().findViewById(R.id.iv_auto_download_pdf).isActivated());
            assertEquals(off, DordaNiaApplication.getSelf().getAppInfoSharedPre().getBoolean("doNotAutoDownload", false));
            back(host, main);
        }
    }

    /** Opens the item's detail page and taps the bottom bar's download button; runs until done. */
    static Recorder download(Host host, FragmentActivityMain main, long itemId) {
        main.startActivity(new Intent(main, ActivityDiscoveryDetail.class).putExtra("itemId", itemId));
        host.run(2000);
        Recorder recorder = new Recorder();
        // The recorder is registered after the detail page has run and before the tap, so it
        // receives the download's messages from the start.
        AndroidDownloader.getInstance().registerWatchDog(itemId, recorder);
        View button = host.current().findViewById(R.id.fragment_discovery_bottom_bar_view_downloadicon);
        assertEquals(host.screen(), View.VISIBLE, button.getVisibility());
        button.performClick();
        // Polls up to 20 times, 300 each, until the last message is SUCC. The recorder is returned
        // even if the download has not finished, and callers check its state themselves.
        for (int i = 0; i < 20 && (recorder.msgs.isEmpty() || recorder.msgs.get(recorder.msgs.size() - 1).state != DogMsg.State.SUCC); i++) {
            host.run(300);
        }
        return recorder;
    }

    /** My downloads from the mine tab's discovery entry (the training page), swiped to its downloaded page. */
    static ListView openDownloaded(Host host, FragmentActivityMain main) {
        // Waits up to 10 runs for each screen in turn, then switches the pager to page 1 and
        // returns the downloaded list.
        MySubscriptionTest.openFromMine(host, main, R.id.person_center_discovery_panel);
        for (int i = 0; i < 10 && !(host.current() instanceof ActivityMyTrain); i++) {
            host.run(300);
        }
        host.current().findViewById(R.id.person_discovery_download_panel).performClick();
        for (int i = 0; i < 10 && !(host.current() instanceof ActivityMyDownload); i++) {
            host.run(300);
        }
        ((ViewPager) host.current().findViewById(R.id.activity_my_download_contentpage)).setCurrentItem(1);
        host.run(500);
        return (ListView) host.current().findViewById(R.id.downloaded_list_view);
    }

    /** Back to the main screen. */
    static void back(Host host, FragmentActivityMain main) {
        // Finishes the top activity and runs the host until the main screen is current again.
        while (host.current() != main) {
            host.current().finish();
            host.run(300);
        }
    }

    /**
     * Searches the adapter, so rows that are not laid out count too; returns null when no download
     * has that item id.
     */
    private static DownloadFile find(ListView list, long itemId) {
        FragmentDownloadedAdapter adapter = (FragmentDownloadedAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).realmGet$itemId() == itemId) {
                return adapter.getItem(i);
            }
        }
        return null;
    }

    /**
     * Only the laid-out children are searched, matched by title, so the file's row must be on
     * screen; otherwise an AssertionError names the file.
     */
    private static View row(ListView list, DownloadFile file) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (file.realmGet$showName().equals(((TextView) row.findViewById(R.id.item_list_downloaded_title)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row for " + file.realmGet$showName());
    }

    /**
     * Depth-first search for a banner item whose intro text equals the name; returns null when
     * none is in the tree.
     */
    private static View banner(View view, String name) {
        if (view instanceof BannerItemView && name.equals(((TextView) view.findViewById(R.id.intro_txt)).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = banner(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
