package com.dordania.views.contacts;

import android.widget.ListView;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.proto.IMProtos;
import com.dordania.views.activitys.ActivityProfileMore;
import com.dordania.views.activitys.ActivityUserSelect;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.activitys.ProfileActivity;
import com.dordania.views.components.ProfileHeaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertTrue;

/**
 * On a colleague's profile the star marks them (the more page then offers to unfollow) and the
 * more page's remark sets the name the profile shows for them; its recommend sends them a contact's
 * card.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProfileMarkTest {

    @Test
    public void markStarAndName() {
        Host host = new Host();
        FragmentActivityMain main = host.login("D1001", "zhang123");
        ContactsSteps.openProfileThroughOrganisation(host, main, "李娜", "总部", "研发部");
        ProfileActivity profile = (ProfileActivity) host.current();
        ProfileHeaderView header = (ProfileHeaderView) profile.findViewById(R.id.headerview);
        // The header's listen flag is read before and after the star is tapped, which shows that
        // the tap turned it on.
        assertTrue(!header.getIsListen());
        profile.findViewById(R.id.profile_img_listen).performClick();
        host.run(1500);
        assertTrue(header.getIsListen());

        ContactsSteps.tap(host, "更多", 1000);
        assertTrue(host.screen(), host.current() instanceof ActivityProfileMore);
        assertTrue(host.screen(), host.screen().contains("取消关注"));
        ContactsSteps.tap(host, "设置备注", 500);
        ContactsSteps.answerDialog(host, "dialog", "娜姐");
        // Once the remark is answered, the more page has closed back to the captured profile,
        // which now shows the remark as the name.
        assertTrue(host.screen(), host.current() == profile && host.screen().contains("娜姐"));

        // the more page's recommend sends 李娜 the card of the contact chosen
        ContactsSteps.tap(host, "更多", 1000);
        ContactsSteps.tap(host, "推荐给朋友", 1500);
        assertTrue(host.screen(), host.current() instanceof ActivityUserSelect);
        ((ListView) host.current().findViewById(R.id.user_select_list)).performItemClick(null, 0, 0);
        host.run(2000);
        assertTrue(host.screen(), host.current() == profile);
        IMProtos.InstantMessage card = null;
        // Every message between the two users is scanned and the last one carrying a user card is
        // kept, so a card from an earlier step cannot stand in for this one.
        for (IMProtos.InstantMessage msg : host.server.state.p2pMessages(10001, 10002)) {
            card = msg.hasUser() ? msg : card;
        }
        // String.valueOf prints "null" when no card was found, so the failure message still reads.
        assertTrue(String.valueOf(card), card != null && card.getFromUserId() == 10001 && card.getUser().getUserId() > 0);
    }
}
