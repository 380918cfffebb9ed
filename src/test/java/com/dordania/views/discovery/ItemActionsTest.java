/*
 * Drives the discovery screens through a Host, advancing them with host.run for a given number of
 * milliseconds. It logs in and opens one item's detail page, taps a bottom-bar icon, and checks
 * the count shown on that icon, the toast raised for refused input, and the pages reached from the
 * training page. Each test builds a fresh Host and keeps the main activity, so helpers can finish
 * every activity above it. The @After hook unwinds the stack even after a failed test, so no
 * detail page keeps running into the next test.
 */
package com.dordania.views.discovery;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.views.activitys.ActivityDiscoveryDetail;
import com.dordania.views.activitys.ActivityDiscoveryItemCommentList;
import com.dordania.views.activitys.ActivityDiscoveryItemLikeList;
import com.dordania.views.activitys.ActivityDiscoveryItemMarkList;
import com.dordania.views.activitys.ActivityDiscoveryItemStudyList;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.discovery.bottombar.ActivityMyComment;
import com.dordania.views.discovery.bottombar.ActivityMyLearn;
import com.dordania.views.discovery.bottombar.ActivityMyLike;
import com.dordania.views.discovery.bottombar.ActivityMyScore;
import com.dordania.views.discovery.bottombar.ActivityMyTrain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Acting on an item from its bottom bar: a like, a score (none entered is refused) and a comment
 * (an empty one is refused) show in the bar, in the item's lists and in the user's own records
 * (the training page, as the mine page opens it), and the learn records list the item learnt.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ItemActionsTest {

    private Host host;
    /**
     * The main screen returned by the discovery login; helpers finish activities until the current
     * one is this instance.
     */
    private FragmentActivityMain main;

    /**
     * Logs in, opens the discovery tab and then the price-list item of the product-knowledge
     * module. The assertion passes the screen text as its message, so a failure shows where
     * navigation stopped.
     */
    private void openPriceList() {
        host = new Host();
        main = DiscoveryHomeTest.openDiscovery(host, "D1002", "lina123");
        DiscoveryHomeTest.openItem(host, "产品知识", "产品价格表");
        assertTrue(host.screen(), host.current() instanceof ActivityDiscoveryDetail);
    }

    /** Leaves the item (ending its learn log's updates), then opens the training page. */
    private void openMyRecords(Class<?> records) {
        // Finishes activities from the top down and stops at main. The 500 ms run lets each finish
        // complete before current() is read again.
        while (host.current() != main) {
            host.current().finish();
            host.run(500);
        }
        // Started from main so the training page sits directly above it on the stack.
        main.startActivity(new Intent(main, ActivityMyTrain.class));
        host.run(1500);
        // Only the like test checks the weekly count; after one like it must read 1.
        if (records == ActivityMyLike.class) {
            // this week's liked items
            assertEquals("1", ((TextView) host.current().findViewById(R.id.person_discover_like_num_iv)).getText().toString());
        }
        // Maps the records class to the training-page panel that opens it. Any class other than
        // like, score or comment falls through to the learning panel, which is how ActivityMyLearn
        // is reached.
        int panel = records == ActivityMyLike.class ? R.id.person_discovery_like_panel
                : records == ActivityMyScore.class ? R.id.person_discover_score_panel
                : records == ActivityMyComment.class ? R.id.person_discovery_comment_panel : R.id.person_discover_learning_panel;
        host.current().findViewById(panel).performClick();
        host.run(1500);
        // Exact class equality, so the panel must open the requested records page itself.
        assertEquals(records, host.current().getClass());
    }

    @After
    public void leave() {
        // The null checks cover a test that failed before creating host, and a stack already
        // emptied below main.
        while (host != null && host.current() != main && host.current() != null) {
            host.current().finish();
            host.run(300);
        }
    }

    @Test
    public void like() {
        openPriceList();
        host.current().findViewById(R.id.fragment_discovery_bottom_bar_view_goodicon).performClick();
        host.run(1000);
        // The like icon is a TextView whose text is the like count, so one tap takes it to 1.
        assertEquals("1", ((TextView) host.current().findViewById(R.id.fragment_discovery_bottom_bar_view_goodicon)).getText().toString());

        openMyRecords(ActivityMyLike.class);
        assertTrue(host.screen(), host.screen().contains("产品价格表"));
        // From the user's like records, the row's panel opens the item's list of likers, which
        // must include the logged-in user's name.
        host.current().findViewById(R.id.like_info_panel).performClick();
        host.run(1500);
        assertEquals(ActivityDiscoveryItemLikeList.class, host.current().getClass());
        assertTrue(host.screen(), host.screen().contains("李娜"));
    }

    @Test
    public void scoreNeedsAScore() {
        openPriceList();
        host.current().findViewById(R.id.fragment_discovery_bottom_bar_view_markicon).performClick();
        host.run(500);
        // The score dialog is looked up by the tag the detail page gives it. The 500 ms run before
        // this lets the dialog be shown first.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentByTag("newScoreDialog");
        // Confirming with no score entered must only raise the toast, so the same dialog is used
        // for the second try.
        dialog.getView().findViewById(R.id.dialog_add_discovery_score_btnok).performClick();
        host.run(300);
        assertTrue(ShadowToast.showedToast("请输入评分"));
        ((EditText) dialog.getView().findViewById(R.id.dialog_add_discovery_score_inputscore)).setText("90");
        dialog.getView().findViewById(R.id.dialog_add_discovery_score_btnok).performClick();
        host.run(1500);
        // The mark icon's text becomes the score entered, 90.
        assertEquals("90", ((TextView) host.current().findViewById(R.id.fragment_discovery_bottom_bar_view_markicon)).getText().toString());

        openMyRecords(ActivityMyScore.class);
        assertTrue(host.screen(), host.screen().contains("产品价格表"));
        host.current().findViewById(R.id.score_info_panel).performClick();
        host.run(1500);
        assertEquals(ActivityDiscoveryItemMarkList.class, host.current().getClass());
        // The mark list shows each score with its unit, so 90 appears as 90分.
        assertTrue(host.screen(), host.screen().contains("李娜") && host.screen().contains("90分"));
    }

    @Test
    public void commentNeedsText() {
        openPriceList();
        // The comment icon opens the comment list page rather than a dialog.
        host.current().findViewById(R.id.fragment_discovery_bottom_bar_view_commenticon).performClick();
        host.run(1500);
        assertEquals(ActivityDiscoveryItemCommentList.class, host.current().getClass());
        host.current().findViewById(R.id.discovery_comment_send).performClick();
        host.run(300);
        // Sending with no text is refused by a toast, and the page stays open for the real
        // comment.
        assertTrue(ShadowToast.showedToast("不能发送空消息"));
        ((EditText) host.current().findViewById(R.id.discovery_comment_input)).setText("价格表很清楚");
        host.current().findViewById(R.id.discovery_comment_send).performClick();
        host.run(1500);
        // The title counts comments, so one sent comment gives 评论(1).
        assertTrue(host.screen(), host.screen().contains("评论(1)") && host.screen().contains("价格表很清楚"));

        openMyRecords(ActivityMyComment.class);
        assertTrue(host.screen(), host.screen().contains("价格表很清楚") && host.screen().contains("产品价格表"));
    }

    @Test
    public void listRowShowsTheNewCounts() {
        // Reaches the item through the module's list instead of openPriceList, so the row counters
        // can be read on the way back.
        host = new Host();
        main = DiscoveryHomeTest.openDiscovery(host, "D1002", "lina123");
        DiscoveryHomeTest.tap(host, "产品知识", 1500);
        // the list style with counters
        host.current().findViewById(R.id.page_title_more_btn).performClick();
        host.run(1000);
        // Waits 3000 ms so the detail page has loaded before its bottom bar is used.
        DiscoveryHomeTest.tapRow(host, "产品价格表", 3000);
        host.current().findViewById(R.id.fragment_discovery_bottom_bar_view_goodicon).performClick();
        host.run(1000);
        host.current().findViewById(R.id.fragment_discovery_bottom_bar_view_commenticon).performClick();
        host.run(1500);
        ((EditText) host.current().findViewById(R.id.discovery_comment_input)).setText("价格表很清楚");
        host.current().findViewById(R.id.discovery_comment_send).performClick();
        host.run(1500);
        // The first back leaves the comment list for the detail page; the second leaves the detail
        // page for the module list.
        host.current().onBackPressed();
        host.run(1000);
        host.current().onBackPressed();
        host.run(1000);
        assertEquals(DiscoverySecondaryActivity.class, host.current().getClass());
        // Takes the first visible row as the price list. Its like and comment counters must each
        // show the single like and comment.
        View row = ((ListView) host.current().findViewById(R.id.content_list)).getChildAt(0);
        assertEquals("1", ((TextView) row.findViewById(R.id.item_like_count)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.item_comment_count)).getText().toString());
    }

    @Test
    public void learnRecords() {
        openPriceList();
        // Stays on the item for six seconds so its learn log exists and has been updated before
        // leaving.
        host.run(6000);
        openMyRecords(ActivityMyLearn.class);
        assertTrue(host.screen(), host.screen().contains("产品价格表"));
        // The row panel opens the list of learners for the item, which must include the logged-in
        // user.
        host.current().findViewById(R.id.learn_info_panel).performClick();
        host.run(1500);
        assertEquals(ActivityDiscoveryItemStudyList.class, host.current().getClass());
        assertTrue(host.screen(), host.screen().contains("李娜"));
    }
}
