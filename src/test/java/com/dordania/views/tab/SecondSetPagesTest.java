/*
 * Drives the app under Robolectric through a second set of its main pages. Every test builds a
 * fresh Host and logs in the seeded user D1002. It opens a page by fragment class through
 * ActivityTransferFragment (open), then clicks views and checks host.current() and the text from
 * host.screen(). Each action is followed by host.run so the app can settle before the next check.
 * back finishes the top activity, so a test must close exactly as many screens as it opened to
 * land where it expects. tap/find locate a view by its shown text.
 */
package com.dordania.views.tab;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.views.activitys.ActivityDiscoveryDetail;
import com.dordania.views.activitys.ActivitySearch;
import com.dordania.views.activitys.ActivityTransferFragment;
import com.dordania.views.activitys.ActivityWebPageView;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.activitys.ProfileActivity;
import com.dordania.views.activitys.SignedOKActivity;
import com.dordania.views.bbsv2.BBSFragmentV2;
import com.dordania.views.discovery.DiscoverySecondaryActivity;
import com.dordania.views.discoveryv3.FragmentDiscoveryV3;
import com.dordania.views.learnware.FragmentMyLearnV2;
import com.dordania.views.mine.MineFragmentV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The second set of main pages, each hosted as the code hosts a page by class name
 * (ActivityTransferFragment), from the start: splash, a seeded user's login, then the page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SecondSetPagesTest {

    /** The home page's shortcuts: the course page (groups of modules), the web pages, search, my learning. */
    @Test
    public void homeShortcutsOpenTheirPages() {
        // A new Host per test; login returns the main activity, which open uses as the context
        // that starts every page.
        Host host = new Host();
        FragmentActivityMain main = host.login("D1002", "lina123");
        open(host, main, FragmentMain.class, null);
        // The home page's activity is kept so later clicks can reach its views after back has
        // closed the screens opened over it.
        Activity home = host.current();

        home.findViewById(R.id.img_course).performClick();
        host.run(1500);
        assertTrue(host.screen(), hosts(host, FragmentDiscoveryV3.class));
        String course = host.screen();
        // The course page shows the learning and product-knowledge groups but not the notice
        // group; that group is the one BBSFragmentV2 lists in communityV2ListsNotices.
        assertTrue(course, course.contains("学习") && course.contains("产品知识") && !course.contains("通知公告"));
        tap(host, "新员工培训");
        assertTrue(host.screen(), host.current() instanceof DiscoverySecondaryActivity);
        // Two backs: the first closes DiscoverySecondaryActivity, the second the course page's
        // host, leaving the home page on top for the shortcuts.
        back(host);
        back(host);

        // Parallel arrays: the i-th button must open a web page whose "webUrl" extra equals the
        // i-th string; for example i = 0 pairs img_exam with mainpage_exam_url.
        int[] shortcuts = { R.id.img_exam, R.id.img_qa, R.id.img_train };
        int[] urls = { R.string.mainpage_exam_url, R.string.mainpage_qa_url, R.string.mainpage_train_url };
        for (int i = 0; i < shortcuts.length; i++) {
            home.findViewById(shortcuts[i]).performClick();
            host.run(500);
            assertTrue(host.screen(), host.current() instanceof ActivityWebPageView);
            assertEquals(home.getString(urls[i]), host.current().getIntent().getStringExtra("webUrl"));
            // Closing the web page inside the loop means each shortcut is clicked with home back
            // on top.
            back(host);
        }

        home.findViewById(R.id.title_img_add_find).performClick();
        host.run(500);
        assertTrue(host.screen(), host.current() instanceof ActivitySearch);
        back(host);

        home.findViewById(R.id.course_titleview).performClick();
        host.run(1000);
        assertTrue(host.screen(), hosts(host, FragmentMyLearnV2.class));
    }

    /** What the user learns shows on the home page and in my learning, and opens its detail. */
    @Test
    public void learnedItemsListedOnHomeAndMyLearning() {
        Host host = new Host();
        FragmentActivityMain main = host.login("D1002", "lina123");
        open(host, main, FragmentMain.class, null);
        // Precondition: the item is not on the home page yet, so the check after learning it shows
        // that opening it added it.
        assertFalse(host.screen().contains("欢迎加入多达尼亚"));
        host.current().findViewById(R.id.img_course).performClick();
        host.run(1500);
        tap(host, "新员工培训");
        tap(host, "欢迎加入多达尼亚");
        assertTrue(host.screen(), host.current() instanceof ActivityDiscoveryDetail);
        // Four backs close the detail, the secondary page, the course host and the home host
        // opened above, leaving main, so the next open builds the home page again and shows its
        // new list.
        back(host);
        back(host);
        back(host);
        back(host);

        open(host, main, FragmentMain.class, null);
        String home = host.screen();
        assertTrue(home, home.contains("欢迎加入多达尼亚") && home.contains("已学"));
        tap(host, "欢迎加入多达尼亚");
        assertTrue(host.screen(), host.current() instanceof ActivityDiscoveryDetail);
        back(host);

        // After the detail closes, host.current() is the home page's host again.
        host.current().findViewById(R.id.course_titleview).performClick();
        host.run(1000);
        assertTrue(host.screen(), host.screen().contains("欢迎加入多达尼亚"));
        tap(host, "欢迎加入多达尼亚");
        assertTrue(host.screen(), host.current() instanceof ActivityDiscoveryDetail);
        // the open item keeps updating its learn log: closed, so that nothing of it reaches the next test
        back(host);
    }

    /** Mine V2: sign in once (the success page, then the counts), a second tap is refused; the header opens the profile. */
    @Test
    public void mineV2SignsInOnceADay() {
        Host host = new Host();
        FragmentActivityMain main = host.login("D1002", "lina123");
        open(host, main, MineFragmentV2.class, null);
        String mine = host.screen();
        // The counts start at 0. The expected strings, double spaces and line break included, must
        // match the shown text exactly.
        assertTrue(mine, mine.contains("李娜") && mine.contains("签到  连续签到0天") && mine.contains("累计签到\n0 天"));

        host.current().findViewById(R.id.minev2_signedview).performClick();
        host.run(1500);
        assertTrue(host.screen(), host.current() instanceof SignedOKActivity);
        back(host);
        // The extra run lets the page show the new counts: one sign-in takes both the streak and
        // the total from 0 to 1.
        host.run(1000);
        mine = host.screen();
        assertTrue(mine, mine.contains("已签到  连续签到1天") && mine.contains("累计签到\n1 天"));

        host.current().findViewById(R.id.minev2_signedview).performClick();
        host.run(1000);
        // A second tap only shows a toast: hosts confirms that the page stayed on top rather than
        // opening SignedOKActivity again.
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
        assertTrue(host.screen(), hosts(host, MineFragmentV2.class));

        host.current().findViewById(R.id.person_center_profile_panel).performClick();
        host.run(1000);
        assertTrue(host.screen(), host.current() instanceof ProfileActivity);
    }

    /** Community V2: the notices of the special group's notice module, each opening its detail. */
    @Test
    public void communityV2ListsNotices() {
        Host host = new Host();
        FragmentActivityMain main = host.login("D1002", "lina123");
        open(host, main, BBSFragmentV2.class, null);
        String notices = host.screen();
        // Both notices are listed, but 员工手册 is not; that is an item of the course page's group,
        // which downloadsTabListsDownloads opens.
        assertTrue(notices, notices.contains("春节放假安排") && notices.contains("办公区装修通知") && !notices.contains("员工手册"));
        tap(host, "办公区装修通知");
        assertTrue(host.screen(), host.current() instanceof ActivityDiscoveryDetail);
        back(host);
    }

    /** The downloads tab: a PDF the user opened is downloaded and listed; its tabs switch the pages, edit toggles. */
    @Test
    public void downloadsTabListsDownloads() {
        Host host = new Host();
        FragmentActivityMain main = host.login("D1002", "lina123");
        open(host, main, FragmentMain.class, null);
        host.current().findViewById(R.id.img_course).performClick();
        host.run(1500);
        tap(host, "新员工培训");
        tap(host, "员工手册");
        // The extra 2 s lets the download reach 100% before the screen is checked.
        host.run(2000);
        assertTrue(host.screen(), host.screen().contains("100%"));
        // Four backs, as in the learning test, return to main before the downloads page opens.
        back(host);
        back(host);
        back(host);
        back(host);

        Bundle extras = new Bundle();
        // The page is told it is shown as a tab through the key_src extra, set to
        // FragmentFav.SRC_TAB.
        extras.putInt("key_src", FragmentFav.SRC_TAB);
        open(host, main, FragmentFav.class, extras);
        assertTrue(host.screen(), host.screen().contains("员工手册"));
        host.current().findViewById(R.id.btn_downloaded).performClick();
        host.run(500);
        // The downloaded button must switch the pager to index 1.
        assertEquals(1, ((ViewPager) host.current().findViewById(R.id.activity_my_download_contentpage)).getCurrentItem());
        TextView edit = (TextView) host.current().findViewById(R.id.txtview_right);
        edit.performClick();
        host.run(300);
        // One click on the right-hand title text turns it to 完成.
        assertEquals("完成", edit.getText().toString());
    }

    /**
     * Starts the page the way the app does, from main with the fragment's full class name and its
     * simple name, then runs 1.5 s so it is shown before any check.
     */
    private static void open(Host host, FragmentActivityMain main, Class<? extends Fragment> page, Bundle extras) {
        ActivityTransferFragment.startActivityTransferFragment(main, page.getName(), page.getSimpleName(), extras);
        host.run(1500);
    }

    /**
     * True only when the top activity is an ActivityTransferFragment whose
     * fragment_content_container holds an instance of page; isInstance also accepts subclasses.
     */
    private static boolean hosts(Host host, Class<? extends Fragment> page) {
        return host.current() instanceof ActivityTransferFragment
                && page.isInstance(((ActivityTransferFragment) host.current()).getSupportFragmentManager().findFragmentById(R.id.fragment_content_container));
    }

    /**
     * finish() closes the activity without going through its back-key handling; 300 ms lets the
     * activity below come back.
     */
    private static void back(Host host) {
        host.current().finish();
        host.run(300);
    }

    /** Taps the shown view that holds the text (or its nearest clickable parent). */
    private static void tap(Host host, String text) {
        // The search starts at the top activity's decor view, so only its shown views can match.
        View view = find(host.current().getWindow().getDecorView(), text);
        assertTrue(host.screen(), view != null);
        // Climbs from the matching text view to the nearest ancestor with a click listener. A list
        // row has no listener of its own, so when the parent is an AdapterView the row is clicked
        // as a list item, with its position and id.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int pos = list.getPositionForView(view);
                list.performItemClick(view, pos, list.getItemIdAtPosition(pos));
                host.run(1000);
                return;
            }
            view = (View) view.getParent();
        }
        // If no ancestor has a listener, the loop stops at the root view and that view is clicked.
        view.performClick();
        host.run(1000);
    }

    private static View find(View view, String text) {
        // isShown is false when this view or any of its ancestors is not visible, so hidden
        // subtrees are skipped.
        if (!view.isShown()) {
            return null;
        }
        // The test is contains, not equals, and the search is depth-first: the first shown
        // TextView whose text includes the query wins, even if it is a longer title.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
