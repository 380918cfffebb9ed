package com.dordania.views.bbs;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.proto.CommunityV2Protos;
import com.dordania.views.activitys.ActivityWebPageView;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.wzwebview.WebViewJavascriptBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A template post: the board offers its template, whose edit page (the stand-in's) publishes the
 * post and hands it to the app through the JS bridge ("publishTemplatePost"), which closes the
 * page. This host runs no script, so the test posts the page's form (with the session cookie the
 * app set) and makes the script's one call on the page's bridge.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp")
public class TemplatePostTest {

    private static String read(URLConnection connection) throws Exception {
        return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void templatePostIsPublishedFromItsPage() throws Exception {
        Host host = new Host();
        FragmentActivityMain main = CommunitySteps.communityTab(host, "D1002", "lina123");
        Activity board = CommunitySteps.openBoard(host, main, 0);
        board.findViewById(R.id.page_title_more_btn).performClick();
        host.run(800);
        ListView templates = (ListView) CommunitySteps.dialog(host).findViewById(R.id.dialog_template_post_listcontent);
        templates.performItemClick(templates.getChildAt(1), 1, 1);
        host.run(1500);
        assertTrue(host.screen(), host.current() instanceof ActivityWebPageView);
        ActivityWebPageView web = (ActivityWebPageView) host.current();
        String pageUrl = web.getIntent().getStringExtra("webUrl");
        assertTrue(pageUrl, pageUrl.startsWith(host.server.baseUrl()) && pageUrl.contains("board_id=1&template_id=1"));

        String form = read(new URL(pageUrl).openConnection());
        Matcher action = Pattern.compile("action='([^']+)'").matcher(form);
        assertTrue(form, action.find());
        URLConnection post = new URL(new URL(pageUrl), action.group(1)).openConnection();
        post.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(pageUrl));
        post.setDoOutput(true);
        post.getOutputStream().write("board_id=1&template_id=1&done=%E5%AE%8C%E6%88%90%E7%A4%BE%E5%8C%BA&plan=%E6%B5%8B%E8%AF%95".getBytes("UTF-8"));
        String answer = read(post);
        Matcher call = Pattern.compile("callHandler\\('(\\w+)',(\\{.*?\\}\\})\\)").matcher(answer);
        assertTrue(answer, call.find());
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.web_view_page)).getChildAt(0);
        WebViewJavascriptBridge bridge = (WebViewJavascriptBridge) Shadows.shadowOf(page).getJavascriptInterface("_WebViewJavascriptBridge");
        bridge._handleMessageFromJs("{handlerName:'" + call.group(1) + "',data:" + call.group(2) + "}");
        host.run(1500);
        assertTrue(host.screen(), host.current() == board);

        CommunityV2Protos.Post created = null;
        for (CommunityV2Protos.Post p : host.server.state.posts.values()) {
            if (p.getType() == CommunityV2Protos.Post.Type.TEMPLATE) {
                created = p;
            }
        }
        assertEquals("本周工作：完成社区", created.getText());
        assertEquals(10002, created.getCreateUserId());
    }
}
