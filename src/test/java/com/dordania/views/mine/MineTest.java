package com.dordania.views.mine;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.duiba.CreditActivity;
import com.dordania.utils.FileUtils;
import com.dordania.views.activitys.AboutActivity;
import com.dordania.views.activitys.ActivityCreditsRank;
import com.dordania.views.activitys.ActivityFeedback;
import com.dordania.views.activitys.ActivityMyCredits;
import com.dordania.views.activitys.ActivityNotifyTime;
import com.dordania.views.activitys.ActivitySettingNotifyNewMsg;
import com.dordania.views.activitys.ActivitySplash;
import com.dordania.views.activitys.ActivityStatement;
import com.dordania.views.activitys.ActivityWebPageView;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.activitys.ProfileActivity;
import com.dordania.views.activitys.SettingActivity;
import com.dordania.views.activitys.SignedOKActivity;
import com.dordania.views.activitys.UserCommunityActivity;
import com.dordania.views.components.WheelView;
import com.dordania.views.discovery.bottombar.ActivityMyTrain;
import com.dordania.views.fragments.MineFragment;
import com.dordania.views.login.LoginActivity;
import com.dordania.views.subscription.ActivityMySubscription;
import com.dordania.views.subscription.ActivityRecommendSubscription;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine tab of a seeded user (李娜, 100 credits) and the screens its entries open: daily
 * sign-in, the credits screens, the credits shop, settings (do-not-disturb hours, a new version
 * downloaded, about, log out) and feedback.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MineTest {

    private Host host;

    @Before
    public void openMineTab() {
        host = new Host();
        host.login("D1002", "lina123");
        tap(R.id.main_tab_mine);
        assertTrue(host.screen(), host.screen().contains("李娜"));
        // The seeded balance that later checks derive from: 100 + 5 for a sign-in gives 105, and
        // 100 − 20 for the notebook gives 80.
        assertEquals("100", ((TextView) find(R.id.tv_my_score_store)).getText().toString());
    }

    @Test
    public void eachEntryOpensItsScreen() {
        // entries and screens are parallel arrays, so entries[i] must open screens[i]; an added
        // entry needs a class at the same index.
        int[] entries = { R.id.person_center_profile_panel, R.id.person_center_discovery_panel, R.id.person_center_community_panel,
                R.id.person_center_subscription_panel, R.id.my_score_store_panel, R.id.person_center_setting_panel };
        Class<?>[] screens = { ProfileActivity.class, ActivityMyTrain.class, UserCommunityActivity.class,
                ActivityMySubscription.class, ActivityMyCredits.class, SettingActivity.class };
        for (int i = 0; i < entries.length; i++) {
            tap(entries[i]);
            if (host.current() instanceof ActivityRecommendSubscription) {
                back(); // my subscriptions open the recommendations over them first
            }
            assertTrue(host.screen(), screens[i].isInstance(host.current()));
            // Finishing the opened screen returns to the main activity, so the next tap finds the
            // mine tab's views again.
            back();
        }
    }

    @Test
    public void signInShowsTheDaysAndEarnsCredits() {
        // The sign-in button is looked up inside MineFragment's view instead of through the
        // activity.
        mineView().findViewById(R.id.title_img_add_new_item).performClick();
        host.run(1500);
        assertTrue(host.screen(), host.current() instanceof SignedOKActivity);
        // The user's first sign-in in a fresh state, so the count of consecutive days is 1.
        assertEquals("已连续签到1天", ((TextView) find(R.id.signed_all_day_num)).getText().toString());
        tap(R.id.signed_button_go);
        assertTrue(host.screen(), host.current() instanceof ActivityWebPageView);
        assertTrue(host.current().getIntent().getStringExtra("webUrl").startsWith(host.server.baseUrl() + "/web/mine/signin"));
        back();
        tap(R.id.my_score_store_panel);
        // The detail and rule screens show that each sign-in earns 5 credits, so 100 becomes 105.
        assertEquals("105", ((TextView) find(R.id.tv_mine_credits_score)).getText().toString());
        tap(R.id.mine_credits_detail_panel);
        assertTrue(host.screen(), host.screen().contains("每日签到\n"));
    }

    /** Signed in elsewhere today after the tab showed the day unsigned: the server refuses. */
    @Test
    public void secondSignInTheSameDayIsRefused() {
        host.server.state.signin(10002, Integer.parseInt(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)));
        mineView().findViewById(R.id.title_img_add_new_item).performClick();
        host.run(1500);
        // When the server refuses, the main screen stays open and no SignedOKActivity is shown.
        assertTrue(host.screen(), host.current() instanceof FragmentActivityMain);
        assertEquals("今天已经签过到了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void creditsDetailsOrdersRuleAndRank() {
        tap(R.id.my_score_store_panel);
        assertTrue(host.screen(), host.current() instanceof ActivityMyCredits);
        tap(R.id.mine_credits_detail_panel);
        assertTrue(host.screen(), host.screen().contains("笔记本\n"));
        assertTrue(host.screen(), host.screen().contains("优秀员工奖励\n"));
        assertTrue(host.screen(), host.screen().contains("+50\n"));
        back();
        tap(R.id.mine_credits_order_panel);
        // The order screen lists only expense orders, each with its state: one pending (兑换中) and
        // one done (兑换成功).
        assertTrue(host.screen(), host.screen().contains("积分:-20\n兑换中"));
        assertTrue(host.screen(), host.screen().contains("积分:-30\n兑换成功"));
        back();
        tap(R.id.mine_credits_rule_panel);
        assertTrue(host.screen(), host.screen().contains("每日签到得 5 积分"));
        back();
        tap(R.id.mine_credits_range_panel);
        assertTrue(host.screen(), host.current() instanceof ActivityCreditsRank);
        // the user's own row (second place) heads the list: 张伟 380, 李娜 100, 王芳 20
        assertTrue(host.screen(), host.screen().contains("积分排行\n2\n李娜\n"));
        // The ranking is by credits, highest first, and each row reads: rank, name, position,
        // credits.
        assertTrue(host.screen(), host.screen().contains("1\n张伟\n经理\n380\n2\n李娜\n工程师\n100\n3\n王芳\n专员\n20"));
    }

    /**
     * The shop page is the stand-in's; this host runs no page, so the test follows the page's
     * exchange link for the notebook (20 credits) as the tap would, then goes back.
     */
    @Test
    public void shopPageThenBackToRefreshedCredits() throws Exception {
        tap(R.id.person_center_store_panel);
        assertTrue(host.screen(), host.current() instanceof CreditActivity);
        String page = shadowOf((WebView) find(R.id.credit_webview)).getLastLoadedUrl();
        assertTrue(page, page.startsWith(host.server.baseUrl() + "/web/mine/shop?token="));
        // The pattern matches the first link whose href ends in item=1. That href is relative, so
        // it is prefixed with baseUrl below.
        Matcher exchange = Pattern.compile("<a href='([^']+item=1)'").matcher(read(page));
        assertTrue(exchange.find());
        assertTrue(read(host.server.baseUrl() + exchange.group(1)).contains("兑换成功：笔记本"));
        host.current().onBackPressed();
        host.run(1500);
        // Going back refreshes the tab from the server, so 100 − 20 for the notebook shows as 80.
        assertEquals("80", ((TextView) find(R.id.tv_my_score_store)).getText().toString());
    }

    @Test
    public void doNotDisturbHoursShownAgainAndKeptAfterRestart() {
        tap(R.id.person_center_setting_panel);
        tap(R.id.setting_notify_panel);
        assertTrue(host.screen(), host.current() instanceof ActivitySettingNotifyNewMsg);
        // The same id on the notification screen. The check after the restart expects
        // notifications to end up switched on.
        tap(R.id.setting_notify_panel);
        tap(R.id.rl_notification_time);
        assertTrue(host.screen(), host.current() instanceof ActivityNotifyTime);
        ((WheelView) find(R.id.notify_time_begin)).setCurrentItem(22);
        ((WheelView) find(R.id.notify_time_end)).setCurrentItem(6);
        tap(R.id.notify_time_ok);
        // Setting the end hour below the begin hour shows the end as next-day time (次日).
        assertEquals("22:00~次日6:00", ((TextView) find(R.id.tv_notify_time_value)).getText().toString());
        back();
        tap(R.id.setting_notify_panel);
        assertEquals("22:00~次日6:00", ((TextView) find(R.id.tv_notify_time_value)).getText().toString());
        tap(R.id.rl_notification_time);
        // Reopening the picker must restore the saved hours, not start from defaults.
        assertEquals(22, ((WheelView) find(R.id.notify_time_begin)).getCurrentItem());
        assertEquals(6, ((WheelView) find(R.id.notify_time_end)).getCurrentItem());
        // Finishes every activity, so the splash launch below is a fresh start that must read the
        // stored session and settings.
        while (host.current() != null) {
            back();
        }
        host.launch(ActivitySplash.class, 4500);
        assertTrue(host.screen(), host.current() instanceof FragmentActivityMain);
        tap(R.id.main_tab_mine);
        tap(R.id.person_center_setting_panel);
        tap(R.id.setting_notify_panel);
        assertTrue(find(R.id.iv_notification).isActivated());
        assertEquals("22:00~次日6:00", ((TextView) find(R.id.tv_notify_time_value)).getText().toString());
    }

    @Test
    public void newVersionDownloadsThenAbout() throws Exception {
        tap(R.id.person_center_setting_panel);
        assertEquals("检查新版本", ((TextView) find(R.id.wz_version_update)).getText().toString());
        tap(R.id.setting_check_update_panel);
        View dialog = dialog("UpdateVersionDialog");
        assertEquals("发现新版本：1.1", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.new_future_content)).getText().toString());
        dialog.findViewById(R.id.dialog_delete_btnok).performClick();
        // Polls for at most 20 × 500 ms of host time and stops early once the toast is shown; if
        // the download never finishes, the assertions after the loop fail.
        for (int i = 0; i < 20 && !ShadowToast.showedToast("下载完成"); i++) {
            host.run(500);
        }
        assertEquals("100%", ((TextView) find(R.id.wz_update_progress_txt)).getText().toString());
        assertEquals("点击安装新版本1.1", ((TextView) find(R.id.wz_version_update)).getText().toString());
        // installing: this app is allowed in the settings for unknown apps, then the installer reads the package
        tap(R.id.setting_check_update_panel);
        // host.installed gathers the package URIs handed to the installer, and exactly one is
        // expected after the second tap.
        assertEquals(1, host.installed.size());
        Uri apk = host.installed.get(0);
        // The package must be readable through the content resolver and must not be empty.
        assertTrue(apk.toString(), apk.getPath().endsWith(".apk") && FileUtils.toByteArray(host.current().getContentResolver().openInputStream(apk)).length > 0);
        tap(R.id.setting_about_panel);
        assertTrue(host.screen(), host.current() instanceof AboutActivity);
        // The about screen still shows version 1.0, because downloading 1.1 does not install it.
        assertTrue(host.screen(), host.screen().contains("DordaNia1.0\n扫码下载"));
        tap(R.id.activity_about_helptips);
        assertTrue(host.screen(), host.current() instanceof ActivityStatement);
    }

    @Test
    public void logoutLandsOnLoginScreenAndStaysThere() {
        tap(R.id.person_center_setting_panel);
        tap(R.id.setting_logout);
        // The logout confirmation is the fragment tagged "dialog"; its OK button confirms.
        dialog("dialog").findViewById(R.id.dialog_delete_btnok).performClick();
        // Polls for up to 10 s of host time until logout has reached the login screen.
        for (int i = 0; i < 20 && !(host.current() instanceof LoginActivity); i++) {
            host.run(500);
        }
        assertTrue(host.screen(), host.current() instanceof LoginActivity);
        host.current().finish();
        host.run(300);
        host.launch(ActivitySplash.class, 4500);
        // With the session cleared, a cold start must stay on the login screen.
        assertTrue(host.screen(), host.current() instanceof LoginActivity);
    }

    /** Nothing in the app opens the feedback screen (settings hides its entry), so it is opened here. */
    @Test
    public void feedbackIsSent() {
        host.launch(ActivityFeedback.class, 500);
        ((EditText) find(R.id.feedback_content_input)).setText("希望增加夜间模式");
        tap(R.id.feedback_commit_btn);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // Each feedbacks entry is {user id, content}, so index 1 holds the text this user sent as
        // the first entry.
        assertEquals("希望增加夜间模式", host.server.state.feedbacks.get(0)[1]);
    }

    private View find(int id) {
        return host.current().findViewById(id);
    }

    private View mineView() {
        // Throws NullPointerException if no fragment is tagged with MineFragment's class name, for
        // example when the current activity is not the main screen.
        return ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()).getView();
    }

    private View dialog(String tag) {
        Fragment dialog = ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentByTag(tag);
        // Fails with the screen dump as its message when no fragment has the tag.
        assertTrue(host.screen(), dialog != null);
        return dialog.getView();
    }

    private void tap(int id) {
        find(id).performClick();
        // Waits 1500 ms, long enough for a server round trip or an activity start, before the next
        // lookup.
        host.run(1500);
    }

    private void back() {
        host.current().finish();
        // Finishing the activity needs only a short run before the one beneath is current.
        host.run(500);
    }

    private static String read(String url) throws Exception {
        // The \A delimiter makes the whole body a single token; an empty body makes next() throw
        // NoSuchElementException.
        Scanner in = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A");
        return in.next();
    }
}
