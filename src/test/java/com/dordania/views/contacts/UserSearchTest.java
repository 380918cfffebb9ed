/*
 * Checks the user search screen, which is opened from the discovery fragment's title button. Each
 * keyword is typed into the search box and given time to be searched, since nothing submits it. A
 * blank keyword must only raise a hint toast, a single surname character must match only the
 * colleagues who have it, and a result must open the profile.
 */
package com.dordania.views.contacts;

import android.widget.EditText;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.views.activitys.ActivitySearch;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.activitys.ProfileActivity;
import com.dordania.views.fragments.DiscoveryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The search screen (the discovery page's search button) finds colleagues by name and opens the
 * profile; an empty keyword is not searched but answered with a hint.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserSearchTest {

    @Test
    public void findColleaguesByName() {
        Host host = new Host();
        FragmentActivityMain main = host.login("D1002", "lina123");
        main.findViewById(R.id.main_tab_discover).performClick();
        host.run(300);
        DiscoveryFragment discovery = (DiscoveryFragment) main.getSupportFragmentManager().findFragmentByTag(DiscoveryFragment.class.getName());
        discovery.getView().findViewById(R.id.title_img_add_find).performClick();
        host.run(1000);
        assertTrue(host.screen(), host.current() instanceof ActivitySearch);

        // Two spaces must count as an empty keyword and produce the hint toast.
        search(host, "  ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        search(host, "王");
        // Each keyword replaces the previous one, so the results must change with it rather than
        // add up.
        assertTrue(host.screen(), host.screen().contains("王芳") && !host.screen().contains("张伟"));
        search(host, "张");
        assertTrue(host.screen(), host.screen().contains("张伟") && !host.screen().contains("王芳"));
        ContactsSteps.tap(host, "张伟", 2000);
        // The profile is recognised by the phone number it shows.
        assertTrue(host.screen(), host.current() instanceof ProfileActivity && host.screen().contains("13800000001"));
    }

    /** Types the keyword; the box searches a moment after each change. */
    private static void search(Host host, String keyword) {
        ((EditText) host.current().findViewById(R.id.search_input)).setText(keyword);
        // The 1500 ms run covers the delay after the change as well as the reply.
        host.run(1500);
    }
}
