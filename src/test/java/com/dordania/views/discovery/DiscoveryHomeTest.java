/*
 * Checks the discovery tab and holds navigation helpers that other discovery tests reuse.
 * openDiscovery logs in and opens the tab, and tap clicks the clickable ancestor of a visible text
 * found by findText. tapRow builds each row of content_list through its adapter and clicks the
 * matching position. The tests read the new-item counts beside each module, open a module's items
 * in both list styles, check that viewing them clears the count, and open a package after a
 * reload.
 */
package com.dordania.views.discovery;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.views.activitys.ActivityWebPageView;
import com.dordania.views.activitys.FragmentActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The discovery tab shows the stand-in's banners and modules, each with the count of items its
 * user has not seen; a module opens its categories' items (in either list style) or its web page,
 * and a category of item packages opens its packages (also when reloaded in the other style), whose
 * items a package lists. The static helpers take the other discovery tests
 * there.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DiscoveryHomeTest {

    /** Splash, the password login of the seeded user, then the main screen's discovery tab. */
    static FragmentActivityMain openDiscovery(Host host, String staffId, String password) {
        FragmentActivityMain main = host.login(staffId, password);
        main.findViewById(R.id.main_tab_discover).performClick();
        host.run(1500);
        return main;
    }

    /** The visible view showing the text, or null. */
    static View findText(View root, String text) {
        // Only visible views match, and the text must equal the whole shown string after toString.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text shown on the current screen (the clickable view holding it). */
    static void tap(Host host, String text, long millis) {
        View view = findText(host.current().getWindow().getDecorView(), text);
        assertNotNull(text + " not on " + host.screen(), view);
        // Climbs to the first clickable ancestor, where ContactsSteps.tap looks for click
        // listeners instead. Nothing is retried, so the text must already be on screen.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        host.run(millis);
    }

    /** Taps the row of the current screen's list that shows the text. */
    static void tapRow(Host host, String text, long millis) {
        ListView list = (ListView) host.current().findViewById(R.id.content_list);
        for (int pos = 0; pos < list.getCount(); pos++) {
            // Rows are built fresh from the adapter rather than read from the list's children, so
            // rows scrolled off screen are found too. performItemClick then calls the list's item
            // listener with that position and id 0.
            View row = list.getAdapter().getView(pos, null, list);
            if (findTextAnywhere(row, text)) {
                list.performItemClick(row, pos, 0);
                host.run(millis);
                return;
            }
        }
        throw new AssertionError(text + " not in the list of " + host.screen());
    }

    /**
     * Unlike findText, visibility is not checked here, because rows made by getView are not
     * attached to the window, so isShown would be false for them.
     */
    private static boolean findTextAnywhere(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (findTextAnywhere(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** From the discovery tab: the module, then the item in its first category, open. */
    static void openItem(Host host, String module, String item) {
        tap(host, module, 1500);
        // tapRow looks for content_list on the screen that the module opened.
        tapRow(host, item, 3000);
    }

    @Test
    public void homeShowsModulesWithNewItemCounts() {
        Host host = new Host();
        openDiscovery(host, "D1002", "lina123");
        String screen = host.screen();
        assertTrue(screen, screen.contains("新员工必读\n产品演示"));
        // the ungrouped module's tab comes first ("其他"), then the group 学习; counts of new items
        assertTrue(screen, screen.contains("公司动态\n1\n企业文化\n新员工培训\n2\n产品知识\n3"));

        // a module without categories opens its page
        tap(host, "企业文化", 1000);
        // The module must open the web page activity itself, with a webUrl built on the test
        // server's base URL.
        assertEquals(ActivityWebPageView.class, host.current().getClass());
        assertEquals(host.server.baseUrl() + "/discover/module-5.html", host.current().getIntent().getStringExtra("webUrl"));
    }

    @Test
    public void moduleShowsItemsAndPackages() {
        Host host = new Host();
        openDiscovery(host, "D1002", "lina123");
        tap(host, "产品知识", 1500);
        assertEquals(DiscoverySecondaryActivity.class, host.current().getClass());
        // Each item is followed by its category and size. The last item's size is not part of the
        // check.
        assertTrue(host.screen(), host.screen().contains("产品价格表\n产品知识\n587B\n销售话术音频\n产品知识\n31KB\n产品演示视频"));
        // the other list style: descriptions and counters
        host.current().findViewById(R.id.page_title_more_btn).performClick();
        host.run(1000);
        assertTrue(host.screen(), host.screen().contains("产品价格表\n各产品线的价格与折扣"));
        host.current().finish();
        host.run(300);
        // the module's items are seen now
        assertTrue(host.screen(), host.screen().contains("新员工培训\n2\n产品知识\n"));
        // The module's count of 3 must be gone, while the other module keeps its 2.
        assertFalse(host.screen(), host.screen().contains("产品知识\n3"));

        tap(host, "新员工培训", 1500);
        assertTrue(host.screen(), host.screen().contains("员工手册"));
        // Opens the module's package category.
        tap(host, "课程包", 1500);
        // a pull after switching the list style reloads the category picked
        host.current().findViewById(R.id.page_title_more_btn).performClick();
        host.run(1000);
        ((SwipeRefreshLayout.OnRefreshListener) host.current()).onRefresh();
        host.run(1500);
        // Opening the package row must show every item of the package.
        tapRow(host, "产品入门", 1500);
        String screen = host.screen();
        assertTrue(screen, screen.contains("产品入门") && screen.contains("产品演示视频") && screen.contains("销售话术音频") && screen.contains("产品价格表"));
    }
}
