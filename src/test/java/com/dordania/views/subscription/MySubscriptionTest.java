/*
 * Checks my subscriptions, reached from the mine tab through the recommendations screen. The first
 * test moves items between the two panels by tapping them and checks counts, positions and
 * selection on both, then opens the more-tags page to see the recommended panel as it now is. The
 * second opens the subscription pool, subscribes a sub-item with a first tap, gets only a toast on
 * a second tap, and checks the count of subscribed tags from the title's more button. openFromMine
 * is static and leaves the caller to wait after clicking.
 */
package com.dordania.views.subscription;

import android.widget.ListView;
import android.widget.TextView;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.views.activitys.FragmentActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * My subscriptions, opened from the mine tab: the recommendations come up first; back on
 * the panels a tap moves a subscription to the recommended panel and back, and the more-tags page
 * shows the recommended panel as it now is.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MySubscriptionTest {

    @Test
    public void movesSubscriptionsBetweenPanels() {
        Host host = new Host();
        FragmentActivityMain main = host.login("D1002", "lina123");
        openFromMine(host, main, R.id.person_center_subscription_panel);
        // Waits up to 10 × 300 for the recommendations screen.
        for (int i = 0; i < 10 && !(host.current() instanceof ActivityRecommendSubscription); i++) {
            host.run(300);
        }
        assertTrue(host.screen(), host.current() instanceof ActivityRecommendSubscription);
        host.current().findViewById(R.id.tv_recommend_subscription_enter).performClick();
        host.run(300);
        ActivityMySubscription screen = (ActivityMySubscription) host.current();
        WZSubscriptionView mine = (WZSubscriptionView) screen.findViewById(R.id.my_subscription_panel);
        WZSubscriptionView recommend = (WZSubscriptionView) screen.findViewById(R.id.my_subscription_panel_recommend);
        // The starting data gives 6 cells in mine and 24 in the recommendations.
        assertEquals(6, mine.getCount());
        assertEquals(24, recommend.getCount());

        // a subscription (not the first cell, which opens the more tags) goes to the recommendations
        DSubscriptionItem moved = mine.getItem(2);
        mine.performItemClick(null, 2, 2);
        host.run(200);
        // The moved item leaves mine (6 to 5) and is added last to the recommendations (24 to 25,
        // at index 24), now unselected.
        assertEquals(5, mine.getCount());
        assertEquals(25, recommend.getCount());
        assertEquals(moved, recommend.getItem(24));
        assertFalse(moved.isSelected());

        // a recommendation is subscribed
        DSubscriptionItem taken = recommend.getItem(0);
        // The first recommendation is added at the end of mine (5 to 6, at index 5) and becomes
        // selected.
        recommend.performItemClick(null, 0, 0);
        host.run(200);
        assertEquals(6, mine.getCount());
        assertEquals(taken, mine.getItem(5));
        assertTrue(taken.isSelected());

        // the more tags: the recommendations as they are now
        mine.performItemClick(null, 0, 0);
        host.run(300);
        assertTrue(host.screen(), host.current() instanceof ActivitySubscriptionMore);
        WZSubscriptionView more = (WZSubscriptionView) host.current().findViewById(R.id.gv_subscribed_tag);
        // 25 minus the one taken is 24, and with the first item gone the moved one shifts from
        // index 24 to 23.
        assertEquals(24, more.getCount());
        // Names are compared because the more page holds its own item objects.
        assertEquals(moved.getName(), more.getItem(23).getName());
    }

    @Test
    public void subscribesFromThePool() {
        Host host = new Host();
        FragmentActivityMain main = host.login("D1002", "lina123");
        openFromMine(host, main, R.id.person_center_subscription_panel);
        for (int i = 0; i < 10 && !(host.current() instanceof ActivityRecommendSubscription); i++) {
            // Unlike the first test, this one does not check that the wait ended on the
            // recommendations screen.
            host.run(300);
        }
        host.current().findViewById(R.id.tv_recommend_subscription_enter).performClick();
        host.run(300);

        // the subscription pool: a main menu shows its sub-items; a tap subscribes one, a second
        // tap only says it is subscribed
        host.current().findViewById(R.id.tv_subscription_more).performClick();
        host.run(500);
        assertTrue(host.screen(), host.current() instanceof ActivityMySubscriptionDetail);
        ListView first = (ListView) host.current().findViewById(R.id.firstListView);
        ListView second = (ListView) host.current().findViewById(R.id.secondListView);
        // The fourth main-menu row is tapped, passing its row view, and the second list then shows
        // that menu's sub-items.
        first.performItemClick(first.getChildAt(3), 3, 0);
        host.run(300);
        DSubscriptionItem sub = (DSubscriptionItem) second.getAdapter().getItem(0);
        String prefix = host.current().getString(R.string.sub_menu);
        // The sub-item's name is the sub_menu string followed by "30".
        assertEquals(prefix + "30", sub.getName());
        assertFalse(sub.isSelected());
        second.performItemClick(second.getChildAt(0), 0, 0);
        host.run(300);
        assertTrue(sub.isSelected());
        // After the first tap the row's added-label shows the subscribe string.
        assertEquals(host.current().getString(R.string.subscribe), ((TextView) second.getChildAt(0).findViewById(R.id.adapter_second_text_added)).getText().toString());
        second.performItemClick(second.getChildAt(0), 0, 0);
        host.run(300);
        // A second tap on a subscribed item only raises the subscribed toast.
        assertEquals(host.current().getString(R.string.subscribed), ShadowToast.getTextOfLatestToast());
        // Finishing the pool returns to my subscriptions, whose title has the more button.
        host.current().finish();
        host.run(300);

        // the title's more: the subscribed tags
        host.current().findViewById(R.id.page_title_more_btn).performClick();
        host.run(500);
        assertTrue(host.screen(), host.current() instanceof ActivityMySubscribedTag);
        // The subscribed-tags page shows 35 tags after the pool subscription.
        assertEquals(35, ((WZSubscriptionView) host.current().findViewById(R.id.gv_subscribed_tag)).getCount());
    }

    /** The mine tab, then one of its entries. */
    public static void openFromMine(Host host, FragmentActivityMain main, int entry) {
        // The mine tab must be shown before its entry can be clicked; the caller waits for
        // whatever the entry opens.
        main.findViewById(R.id.main_tab_mine).performClick();
        host.run(1000);
        main.findViewById(entry).performClick();
    }
}
