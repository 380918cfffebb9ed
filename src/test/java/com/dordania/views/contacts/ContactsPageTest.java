package com.dordania.views.contacts;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.views.activitys.ActivitySplash;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.activitys.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertTrue;

/**
 * The contacts page (the messages tab's contacts tab) shows the secretary, groups, subscriptions
 * and the top teams; a colleague starred on their profile is listed among the starred users the
 * next time the page is made, and opens the profile from there.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ContactsPageTest {

    @Test
    public void starredColleagueListed() {
        Host host = new Host();
        FragmentActivityMain main = host.login("D1001", "zhang123");
        ContactsSteps.openProfileThroughOrganisation(host, main, "李娜", "总部", "研发部");
        host.current().findViewById(R.id.profile_img_listen).performClick();
        host.run(1500);

        while (host.current() != null) {
            host.current().finish();
            host.run(300);
        }
        host.launch(ActivitySplash.class, 4000);
        ContactsSteps.openContactsPage(host, (FragmentActivityMain) host.current());
        String page = host.screen();
        assertTrue(page, page.contains("小秘书") && page.contains("群聊") && page.contains("订阅号"));
        assertTrue(page, page.contains("组织架构\n总部"));
        assertTrue(page, page.contains("李娜\n总部-研发部"));
        ContactsSteps.tap(host, "李娜", 2000);
        assertTrue(host.screen(), host.current() instanceof ProfileActivity && host.screen().contains("13800000002"));
    }
}
