/*
 * Logs in, taps the search button on the discovery fragment's own title bar, submits a keyword
 * through the editor's search action and checks which items the results list. It then opens one
 * result and finishes it.
 */
package com.dordania.views.discovery;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.views.activitys.ActivityDiscoveryDetail;
import com.dordania.views.activitys.ActivitySearch;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.fragments.DiscoveryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The discovery tab's search finds the items whose name, description or author holds the
 * keyword, and a result opens the item.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ItemSearchTest {

    @Test
    public void findsItemsByKeyword() {
        Host host = new Host();
        FragmentActivityMain main = DiscoveryHomeTest.openDiscovery(host, "D1002", "lina123");
        // the messages page, before it in the bar, has a title bar of its own
        main.getSupportFragmentManager().findFragmentByTag(DiscoveryFragment.class.getName()).getView()
                .findViewById(R.id.title_img_add_find).performClick();
        host.run(1000);
        assertEquals(ActivitySearch.class, host.current().getClass());
        EditText input = (EditText) host.current().findViewById(R.id.search_input);
        input.setText("产品");
        // Submits the keyword as the keyboard's search key would, instead of tapping a button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.run(1500);
        String screen = host.screen();
        assertTrue(screen, screen.contains("产品价格表") && screen.contains("产品演示视频"));
        // An item whose searched fields lack the keyword must not be listed.
        assertFalse(screen, screen.contains("员工手册"));

        DiscoveryHomeTest.tap(host, "产品价格表", 3000);
        assertEquals(ActivityDiscoveryDetail.class, host.current().getClass());
        // 587B is the price list's size as its detail page shows it, confirming the right item
        // opened.
        assertTrue(host.screen(), host.screen().contains("587B"));
        // Finished by hand, since this class has no @After hook.
        host.current().finish();
        host.run(500);
    }
}
