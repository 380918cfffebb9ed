package com.dordania.views.scene;

import android.app.Activity;

import com.dordania.Host;
import com.dordania.views.activitys.ActivityChat;
import com.dordania.views.activitys.ActivityOrgFramework;
import com.dordania.views.activitys.ActivityWebPageView;
import com.dordania.views.activitys.GenuisListActivity;
import com.dordania.views.activitys.ProfileActivity;
import com.dordania.views.activitys.ScannerActivity;
import com.dordania.views.insdieskip.PageSkipEngine;
import com.dordania.views.insdieskip.SkipException;
import com.dordania.views.insdieskip.messages.SkipMsg;
import com.dordania.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The scene tab's home page (the stand-in's) opens the app's pages through the bridge's
 * onPageSkip: each button's page with the data it gives; a page name the engine doesn't know is
 * refused with its message.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PageSkipTest {

    @Test
    public void pageButtonsOpenTheirPages() throws Exception {
        Host host = new Host();
        ScenePage page = new ScenePage(host, "D1002", "lina123");

        page.tap("资料", 0);
        assertOpen(host, ProfileActivity.class);
        assertEquals(10001, host.current().getIntent().getLongExtra("userId", 0));
        back(host);
        page.tap("聊天", 2);
        assertOpen(host, ActivityChat.class);
        assertEquals(10003, host.current().getIntent().getLongExtra("userId", 0));
        back(host);
        page.tap("组织架构", 0);
        assertOpen(host, ActivityOrgFramework.class);
        back(host);
        page.tap("达人榜", 0);
        assertOpen(host, GenuisListActivity.class);
        back(host);
        page.tap("考试", 0);
        assertOpen(host, ActivityWebPageView.class);
        assertEquals(host.server.baseUrl() + "/web/exam", host.current().getIntent().getStringExtra("webUrl"));
        back(host);
        page.tap("分享", 0);
        assertOpen(host, WXEntryActivity.class);
        back(host);
        // the first tap asks for the camera, which the host grants; the second opens the scanner
        page.tap("扫一扫", 0);
        if (!(host.current() instanceof ScannerActivity)) {
            page.tap("扫一扫", 0);
        }
        assertOpen(host, ScannerActivity.class);
    }

    @Test
    public void unknownPageIsRefused() {
        SkipMsg msg = new SkipMsg();
        msg.pageName = "lottery";
        try {
            PageSkipEngine.getInstance().skipPage(null, msg);
            fail();
        } catch (SkipException e) {
            assertEquals("找不到对应的页面:lottery", e.getMessage());
        }
    }

    private static void assertOpen(Host host, Class<? extends Activity> cls) {
        assertTrue(host.screen(), cls.isInstance(host.current()));
    }

    private static void back(Host host) {
        host.current().finish();
        host.run(300);
    }
}
