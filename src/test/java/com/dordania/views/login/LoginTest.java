package com.dordania.views.login;

import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.dordania.DordaNiaApplication;
import com.dordania.Host;
import com.dordania.R;
import com.dordania.utils.HexUtils;
import com.dordania.views.activitys.ActivitySplash;
import com.dordania.views.activitys.ActivityWebPageView;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.wzwebview.WebViewJavascriptBridge;
import com.google.protobuf.ByteString;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * A fresh install starts on the login screen with a tab per login type; each type logs a seeded
 * user of the server stand-in in and opens the main screen, a wrong password is refused, and a
 * second start goes to the main screen with the stored session.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginTest {

    private Host host;

    @Before
    public void startOnLoginScreen() {
        host = new Host();
        host.launch(ActivitySplash.class, 0);
        host.run(3500);
        assertTrue(host.screen(), host.current() instanceof LoginActivity);
        assertEquals(5, ((TabLayout) find(R.id.activity_login_logintypetablayout)).getTabCount());
    }

    @Test
    public void smsCode() {
        page(0);
        type(R.id.fragment_verify_login_inputphonenumber, "13800000001");
        find(R.id.fragment_verify_login_fetchverifycode).performClick();
        host.run(1000);
        // a code typed with digits too many is answered by the hint
        type(R.id.fragment_verify_login_inputverifycode, host.server.state.smsCode("13800000001") + "123456");
        login();
        assertEquals(host.current().getString(R.string.check_phone_no), ShadowToast.getTextOfLatestToast());
        type(R.id.fragment_verify_login_inputverifycode, String.valueOf(host.server.state.smsCode("13800000001")));
        login();
        assertLoggedIn(10001);
    }

    @Test
    public void password() {
        page(1);
        type(R.id.fragment_password_login_inputname, "D1002");
        type(R.id.fragment_password_login_inputpassword, "lina123");
        login();
        assertLoggedIn(10002);
    }

    @Test
    public void staffIdAndName() {
        page(2);
        type(R.id.fragment_staffid_login_inputstaffid, "D1003");
        type(R.id.fragment_staffid_login_inputstaffname, "王芳");
        login();
        assertLoggedIn(10003);
    }

    @Test
    public void crmAccount() {
        page(4);
        find(R.id.fragment_crmcss_login_crm).performClick();
        type(R.id.fragment_crmcss_name, "zhangwei");
        type(R.id.fragment_crmcss_password, "crm123");
        login();
        assertLoggedIn(10001);
    }

    /**
     * The OAuth page is the stand-in's; the user signs in there, and the script of its answer hands
     * the code to the app through the JS bridge's "onPageSkip" (PageSkipEngine, OAuthLoginMsg).
     * This host runs no script, so the test makes the script's one call on the page's bridge.
     */
    @Test
    public void oauth() throws Exception {
        page(3);
        login();
        ActivityWebPageView web = (ActivityWebPageView) host.current();
        String pageUrl = web.getIntent().getStringExtra("webUrl");
        assertTrue(pageUrl, pageUrl.startsWith(host.server.apiUrl()) && pageUrl.endsWith("oauth_id=2"));
        String answer = signIn(pageUrl, "D1001", "zhang123");
        Matcher call = Pattern.compile("callHandler\\('(\\w+)',(\\{.*?\\}\\})\\)").matcher(answer);
        assertTrue(answer, call.find());
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.web_view_page)).getChildAt(0);
        WebViewJavascriptBridge bridge = (WebViewJavascriptBridge) Shadows.shadowOf(page).getJavascriptInterface("_WebViewJavascriptBridge");
        bridge._handleMessageFromJs("{handlerName:'" + call.group(1) + "',data:" + call.group(2) + "}");
        host.run(2000);
        assertLoggedIn(10001);
    }

    @Test
    public void wrongPasswordIsRefused() {
        page(1);
        type(R.id.fragment_password_login_inputname, "D1002");
        type(R.id.fragment_password_login_inputpassword, "zhang123");
        login();
        assertTrue(host.current() instanceof LoginActivity);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", DordaNiaApplication.getSelf().getUserInfoSharedPre().getString("user_info_session_key", ""));
    }

    @Test
    public void secondStartOpensMainScreenWithStoredSession() {
        password();
        FragmentActivityMain first = (FragmentActivityMain) host.current();
        first.finish();
        host.run(100);
        host.launch(ActivitySplash.class, 0);
        host.run(4000);
        assertTrue(host.screen(), host.current() instanceof FragmentActivityMain);
        assertNotSame(first, host.current());
    }

    /** Signs in on the OAuth provider's form at pageUrl; the page that it answers with. */
    private static String signIn(String pageUrl, String name, String password) throws Exception {
        String form = read(new URL(pageUrl).openConnection());
        Matcher action = Pattern.compile("action='([^']+)'.*name='oauth_id' value='(\\d+)'").matcher(form);
        assertTrue(form, action.find());
        URLConnection post = new URL(new URL(pageUrl), action.group(1)).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("oauth_id=" + action.group(2) + "&login_name=" + name + "&password=" + password).getBytes("UTF-8"));
        return read(post);
    }

    private static String read(URLConnection connection) throws Exception {
        Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
        return in.next();
    }

    private android.view.View find(int id) {
        return host.current().findViewById(id);
    }

    private void page(int position) {
        ((ViewPager) find(R.id.activity_login_logintypecomponents)).setCurrentItem(position);
        host.run(200);
    }

    private void type(int id, String text) {
        ((EditText) find(id)).setText(text);
    }

    private void login() {
        find(R.id.login_button).performClick();
        host.run(2000);
    }

    /** The main screen is open and the user's session is stored, as the server stand-in knows it. */
    private void assertLoggedIn(long userId) {
        assertTrue(host.screen(), host.current() instanceof FragmentActivityMain);
        SharedPreferences pref = DordaNiaApplication.getSelf().getUserInfoSharedPre();
        assertEquals(userId, pref.getLong("user_info_user_id", 0));
        ByteString key = ByteString.copyFrom(HexUtils.hex2bin(pref.getString("user_info_session_key", "")));
        assertEquals(Long.valueOf(userId), host.server.state.sessionUser(key));
    }
}
