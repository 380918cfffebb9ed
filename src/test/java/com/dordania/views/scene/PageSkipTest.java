/*
 * Checks the page-skip flow: each button on the scene tab's web page hands a message to the
 * JavaScript bridge, and the matching activity opens with the right extras. The main test taps
 * buttons through ScenePage, checks each activity and its data, and finishes it before the next
 * one. It also checks the engine's own page names, a web page that closes itself after publishing,
 * and the scanner behind a camera permission. A second test opens the register page from the login
 * screen; a third calls PageSkipEngine directly with an unknown page name.
 */
package com.dordania.views.scene;

import android.app.Activity;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.dordania.Host;
import com.dordania.views.activitys.ActivityDiscoveryDetail;
import com.dordania.views.activitys.ActivityOfficialChat;
import com.dordania.views.activitys.ActivityOfficialProfile;
import com.dordania.views.activitys.PostDetailActivity;
import com.dordania.views.wzwebview.WebViewJavascriptBridge;
import org.robolectric.Shadows;
import com.dordania.R;
import com.dordania.views.activitys.ActivitySplash;
import com.dordania.views.login.LoginActivity;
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

import com.dordania.views.alcedo.GalleryAlcedoActivity;
import com.dordania.views.imagepreview.ImagePreviewActivity;
import com.dordania.views.imagepreview.model.ImageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import javax.imageio.ImageIO;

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
        // ScenePage logs in and switches to the scene tab, so every tap below starts from the
        // loaded scene page.
        ScenePage page = new ScenePage(host, "D1002", "lina123");

        page.tap("资料", 0);
        assertOpen(host, ProfileActivity.class);
        // getLongExtra returns 0 when the extra is missing, so a missing userId fails here as
        // well.
        assertEquals(10001, host.current().getIntent().getLongExtra("userId", 0));
        back(host);
        // Index 2 is the third button labelled with this text on the page.
        page.tap("聊天", 2);
        assertOpen(host, ActivityChat.class);
        assertEquals(10003, host.current().getIntent().getLongExtra("userId", 0));
        back(host);
        page.tap("组织架构", 0);
        assertOpen(host, ActivityOrgFramework.class);
        back(host);
        page.tap("达人榜", 0);
        assertOpen(host, GenuisListActivity.class);
        assertTrue(host.screen(), host.screen().contains("专家") && host.screen().contains("张伟\n经理\n项目管理") && !host.screen().contains("王芳"));
        back(host);
        // Each of these buttons opens the web page view; the page at its webUrl must carry the
        // button's text as its title.
        for (String name : new String[] { "问答", "考试", "培训", "积分商城", "签到" }) {
            page.tap(name, 0);
            assertOpen(host, ActivityWebPageView.class);
            String url = host.current().getIntent().getStringExtra("webUrl");
            assertTrue(url, read(url).contains("<title>" + name + "</title>"));
            back(host);
        }
        page.tap("场景图片", 0);
        assertOpen(host, ImagePreviewActivity.class);
        ArrayList<ImageModel> images = host.current().getIntent().getParcelableArrayListExtra("imageList");
        assertEquals(host.server.baseUrl() + "/web/scene.png", images.get(0).imageUrl);
        // ImageIO must decode the served image, with a width above zero, so the URL serves a real
        // image.
        assertTrue(ImageIO.read(new URL(images.get(0).imageUrl)).getWidth() > 0);
        back(host);
        page.tap("选择图片", 0);
        assertOpen(host, GalleryAlcedoActivity.class);
        // The default is false, so only an explicit true passes.
        assertTrue(host.current().getIntent().getBooleanExtra("multiImage", false));
        back(host);
        page.tap("分享", 0);
        assertOpen(host, WXEntryActivity.class);
        back(host);
        // the pages of the official accounts, the community and discovery make the same calls
        String[][] others = { { "officialChat", "officialId", "1" }, { "officialProfile", "officialId", "1" },
                { "communityPost", "postId", "7" }, { "discoveryDetail", "itemId", "5" } };
        Class<?>[] opened = { ActivityOfficialChat.class, ActivityOfficialProfile.class, PostDetailActivity.class, ActivityDiscoveryDetail.class };
        for (int i = 0; i < others.length; i++) {
            page.call("{pageName:'" + others[i][0] + "',data:{" + others[i][1] + ":" + others[i][2] + "}}");
            assertTrue(host.screen(), opened[i].isInstance(host.current()));
            // Compares through String.valueOf, so the extra passes as "1" whatever numeric type it
            // was stored with.
            assertEquals(others[i][2], String.valueOf(host.current().getIntent().getExtras().get(others[i][1])));
            back(host);
        }
        // a page that publishes a template post is closed when done
        page.tap("问答", 0);
        ActivityWebPageView web = (ActivityWebPageView) host.current();
        // The web page's WebView is the first child of web_view_page, and the bridge is the object
        // registered on it as "_WebViewJavascriptBridge".
        WebViewJavascriptBridge bridge = (WebViewJavascriptBridge) Shadows.shadowOf((WebView) ((ViewGroup) web.findViewById(R.id.web_view_page)).getChildAt(0))
                .getJavascriptInterface("_WebViewJavascriptBridge");
        // Sends the whole handler envelope directly, since this page is not the scene page that
        // ScenePage.call works on.
        bridge._handleMessageFromJs("{handlerName:'onPageSkip',data:{pageName:'publishTemplatePost',data:{postId:7}}}");
        host.run(500);
        // After publishing, the web page finishes itself, leaving the main activity current.
        assertTrue(host.screen(), host.current() == page.main);
        // the first tap asks for the camera, which the host grants; the second opens the scanner
        page.tap("扫一扫", 0);
        // A second tap is made only when the first one did not already open the scanner.
        if (!(host.current() instanceof ScannerActivity)) {
            page.tap("扫一扫", 0);
        }
        assertOpen(host, ScannerActivity.class);
    }

    @Test
    public void registerPageFromLoginScreen() throws Exception {
        Host host = new Host();
        // Starts from the splash screen and runs it for 3500, long enough to move on to the login
        // screen.
        host.launch(ActivitySplash.class, 3500);
        assertOpen(host, LoginActivity.class);
        host.current().findViewById(R.id.register_button).performClick();
        host.run(500);
        assertOpen(host, ActivityWebPageView.class);
        String url = host.current().getIntent().getStringExtra("webUrl");
        assertEquals(host.server.baseUrl() + "/web/register", url);
        assertTrue(read(url).contains("<title>注册</title>"));
    }

    @Test
    public void unknownPageIsRefused() {
        SkipMsg msg = new SkipMsg();
        msg.pageName = "lottery";
        try {
            // The context is null, so this passes only if the engine throws SkipException for the
            // unknown name before it uses the context.
            PageSkipEngine.getInstance().skipPage(null, msg);
            fail();
        } catch (SkipException e) {
            assertEquals("找不到对应的页面:lottery", e.getMessage());
        }
    }

    private static void assertOpen(Host host, Class<? extends Activity> cls) {
        assertTrue(host.screen(), cls.isInstance(host.current()));
    }

    private static String read(String url) throws Exception {
        // The "\\A" delimiter makes next() return the whole body as one token; an empty body
        // throws NoSuchElementException.
        Scanner in = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A");
        return in.next();
    }

    private static void back(Host host) {
        // Going back means finishing the current activity, then running briefly so the one below
        // comes to the front.
        host.current().finish();
        host.run(300);
    }
}
