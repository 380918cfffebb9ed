/*
 * Drives the contacts screens end to end under Robolectric to check ability tags. One test tags a
 * colleague's profile, toggles the caller's mark on that tag, and then reaches the tag's genius
 * list through the scene page's JavaScript bridge. The other test adds a tag to the user's own
 * profile and then deletes it. Both use the ContactsSteps helpers, which find views by their shown
 * text, and each action is followed by a host.run long enough for the answer to arrive.
 */
package com.dordania.views.contacts;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.views.activitys.ActivityAbilityTag;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.activitys.GenuisListActivity;
import com.dordania.views.activitys.ProfileActivity;
import com.dordania.views.fragments.FragmentScene;
import com.dordania.views.wzwebview.WebViewJavascriptBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * On a colleague's profile a new ability tag tags them (count 1); a tap on the tag takes the
 * caller's mark back and gives it again; a tag they already have is refused. The genius list of
 * that tag, which a page opens through the bridge's onPageSkip, then shows the colleague.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AbilityTagTest {

    @Test
    public void tagColleagueAndFindInGeniusList() {
        Host host = new Host();
        FragmentActivityMain main = host.login("D1001", "zhang123");
        ContactsSteps.openProfileThroughOrganisation(host, main, "王芳", "总部", "市场部");
        assertTrue(host.screen(), host.current() instanceof ProfileActivity);
        ContactsSteps.tap(host, "添加标签", 500);
        ContactsSteps.answerDialog(host, "addTag", "数据分析");
        // The assertion expects the tag's text with a count of 1 right after it.
        assertTrue(host.screen(), host.screen().contains("数据分析\n1\n"));
        // A tap on the tag withdraws the caller's mark, which drops the count from 1 to 0.
        ContactsSteps.tap(host, "数据分析", 1500);
        assertTrue(host.screen(), host.screen().contains("数据分析\n+ 添加")); // no count shown at 0
        // A second tap gives the mark back. The toggle has to pass through 0 first for this step
        // to show a change.
        ContactsSteps.tap(host, "数据分析", 1500);
        assertTrue(host.screen(), host.screen().contains("数据分析\n1\n"));
        // Adding the same tag again must be refused with a toast rather than shown as a second
        // row.
        ContactsSteps.tap(host, "添加标签", 500);
        ContactsSteps.answerDialog(host, "addTag", "数据分析");
        assertEquals("标签已存在", ShadowToast.getTextOfLatestToast());

        // Closes the profile and then the organisation page, so that the main screen is current
        // before its scene tab is clicked.
        host.current().finish();
        host.run(300);
        host.current().finish(); // the organisation page
        host.run(300);
        main.findViewById(R.id.main_tab_scene).performClick();
        host.run(500);
        // The scene fragment is found with its class name as the tag, and the first child of its
        // page container is taken as the WebView.
        Fragment scene = main.getSupportFragmentManager().findFragmentByTag(FragmentScene.class.getName());
        WebView page = (WebView) ((ViewGroup) scene.getView().findViewById(R.id.wv_scene_view)).getChildAt(0);
        // Reads back, through Robolectric's shadow, the object the app registered under
        // "_WebViewJavascriptBridge", so the test can feed it a message the way the page's script
        // would.
        WebViewJavascriptBridge bridge = (WebViewJavascriptBridge) Shadows.shadowOf(page).getJavascriptInterface("_WebViewJavascriptBridge");
        // Asks for the geniusList page filtered on this one tag with isExpert false. The 2000 ms
        // run waits for the list to load.
        bridge._handleMessageFromJs("{handlerName:'onPageSkip',data:{pageName:'geniusList',data:{tags:['数据分析'],isExpert:false}}}");
        host.run(2000);
        assertTrue(host.screen(), host.current() instanceof GenuisListActivity);
        // The tagged colleague must be listed with the tag, and the other seeded user, who holds
        // no such tag, must be absent.
        assertTrue(host.screen(), host.screen().contains("王芳\n专员\n数据分析") && !host.screen().contains("李娜"));
    }

    /** One's own tags open in the tag list, where those selected are deleted; the profile then has none. */
    @Test
    public void deleteOwnTag() {
        Host host = new Host();
        FragmentActivityMain main = host.login("D1002", "lina123");
        ContactsSteps.openProfileThroughOrganisation(host, main, "李娜", "总部", "研发部");
        ContactsSteps.tap(host, "添加标签", 500);
        ContactsSteps.answerDialog(host, "addTag", "Java");
        // The tag_more view opens the full tag list screen.
        host.current().findViewById(R.id.tag_more).performClick();
        host.run(1000);
        assertTrue(host.screen(), host.current() instanceof ActivityAbilityTag);
        // A tap on the tag selects it, and the delete button then acts on that selection.
        ContactsSteps.tap(host, "Java", 300);
        ContactsSteps.tap(host, "删除", 500);
        // The delete confirmation is a dialog fragment shown under the tag "dialog".
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentByTag("dialog");
        dialog.getView().findViewById(R.id.dialog_delete_btnok).performClick();
        host.run(1500);
        // Finishing the tag list returns to the profile, which must show its empty-tag text and no
        // longer the deleted tag.
        host.current().finish();
        host.run(500);
        assertTrue(host.screen(), host.current() instanceof ProfileActivity && host.screen().contains("还没有能力标签") && !host.screen().contains("Java"));
    }
}
