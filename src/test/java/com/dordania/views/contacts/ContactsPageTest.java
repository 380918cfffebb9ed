/*
 * Checks the contacts page by walking from the main screen to profiles and back again. Starring or
 * unstarring colleagues must change the page's starred list as soon as the page shows again, and
 * the groups entry must open a chat and count a group created in the meantime. The backTo helper
 * finishes activities until the main one is current, which lets each check read a freshly shown
 * contacts page.
 */
package com.dordania.views.contacts;

import android.widget.TextView;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.views.activitys.ActivityGroup;
import com.dordania.views.activitys.ActivityGroupChat;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.activitys.ProfileActivity;
import com.dordania.views.msg.GroupChatTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The contacts page (the messages tab's contacts tab) shows the secretary, groups, subscriptions
 * and the top teams; colleagues starred or unstarred on their profile (the header's star or the
 * more page's follow) join or leave its starred users at once, and open the profile from there.
 * Its groups entry counts the user's groups (a new one too) and lists them, each opening its chat.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ContactsPageTest {

    @Test
    public void starredListFollowsStars() {
        Host host = new Host();
        FragmentActivityMain main = host.login("D1001", "zhang123");
        ContactsSteps.openProfileThroughOrganisation(host, main, "李娜", "总部", "研发部");
        // The header's star follows the colleague. The run waits for the answer before the screens
        // are closed.
        host.current().findViewById(R.id.profile_img_listen).performClick();
        host.run(1500);
        backTo(host, main);
        String page = host.screen();
        assertTrue(page, page.contains("小秘书") && page.contains("群聊") && page.contains("订阅号"));
        // Each starred entry is followed by the colleague's team path joined with "-", and the top
        // team is listed under the organisation heading.
        assertTrue(page, page.contains("星标联系人\n李娜\n总部-研发部") && page.contains("组织架构\n总部"));

        ContactsSteps.tap(host, "总部", 1000);
        ContactsSteps.tap(host, "市场部", 1000);
        // This time the follow goes through the profile's more page instead of the star, so both
        // routes are covered.
        ContactsSteps.tap(host, "王芳", 2000);
        ContactsSteps.tap(host, "更多", 1000);
        ContactsSteps.tap(host, "关注", 1500);
        backTo(host, main);
        assertTrue(host.screen(), host.screen().contains("李娜\n总部-研发部") && host.screen().contains("王芳\n总部-市场部"));

        ContactsSteps.tap(host, "李娜", 2000);
        // A second click on the star of an already starred colleague unstars them, so only the
        // other colleague may remain listed.
        host.current().findViewById(R.id.profile_img_listen).performClick();
        host.run(1500);
        backTo(host, main);
        assertTrue(host.screen(), !host.screen().contains("李娜\n总部-研发部") && host.screen().contains("王芳\n总部-市场部"));
        ContactsSteps.tap(host, "王芳", 2000);
        // Opening a starred entry must reach that colleague's profile, which is recognised by the
        // phone number it shows.
        assertTrue(host.screen(), host.current() instanceof ProfileActivity && host.screen().contains("13800000003"));
    }

    @Test
    public void groupOpensItsChat() {
        Host host = new Host();
        FragmentActivityMain main = host.login("D1001", "zhang123");
        ContactsSteps.openContactsPage(host, main);
        ContactsSteps.tap(host, "群聊", 1500);
        assertTrue(host.screen(), host.current() instanceof ActivityGroup);
        ContactsSteps.tap(host, "研发群", 2000);
        // The chat must be opened with groupId 1 as an intent extra, and the seeded message must
        // be shown in it.
        assertTrue(host.screen(), host.current() instanceof ActivityGroupChat && host.current().getIntent().getLongExtra("groupId", 0) == 1);
        assertTrue(host.screen(), host.screen().contains("大家好，周会改到周五"));

        // a group created from the messages tab's "+" (its chat made the members known): the count
        // (the seeded group and the new one) follows when the page shows again
        backTo(host, main);
        // The "+" opens the member picker. The two picks and then the title's more text create the
        // group.
        main.findViewById(R.id.title_img_add_new_item).performClick();
        host.run(1500);
        GroupChatTest.pick(host, "李娜");
        GroupChatTest.pick(host, "王芳");
        host.current().findViewById(R.id.page_title_more_txt).performClick();
        host.run(2000);
        backTo(host, main);
        // The counter is read inside the group header on the main screen, after backTo has let the
        // page show again.
        TextView groups = (TextView) main.findViewById(R.id.contact_header_group).findViewById(R.id.header_contacts_counter);
        assertEquals("2", groups.getText().toString());
    }

    /** Closes the screens over the main one, whose contacts page then shows. */
    private static void backTo(Host host, FragmentActivityMain main) {
        // Each finish needs a run so that the activity below resumes. The longer final run gives
        // the resumed contacts page time to reload.
        while (host.current() != main) {
            host.current().finish();
            host.run(500);
        }
        host.run(1000);
    }
}
