/*
 * Goes from the contacts tab to the official-account list, opens one account's chat, sends it a
 * message and checks its automatic reply, then opens its profile. Each step clicks a view and runs
 * the host for a while before checking which activity is current and what the screen shows.
 */
package com.dordania.views.msg;

import android.widget.EditText;
import android.widget.ListView;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.models.DOfficial;
import com.dordania.views.activitys.ActivityOfficialChat;
import com.dordania.views.activitys.ActivityOfficialList;
import com.dordania.views.activitys.ActivityOfficialProfile;
import com.dordania.views.activitys.FragmentActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertTrue;

/**
 * Official accounts from the contacts page: the list, an account's chat with the messages it sent
 * the user and its reply to the user's message, and its profile.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OfficialTest {

    @Test
    public void officialIsListedChattedWithAndShown() {
        Host host = new Host();
        FragmentActivityMain main = host.login("D1002", "lina123");
        // The contacts tab must be shown before its header entry for the special accounts can be
        // clicked.
        main.findViewById(R.id.btn_contact).performClick();
        host.run(500);
        main.findViewById(R.id.contact_header_special_account).performClick();
        host.run(1000);
        // Checks that the list activity is now current, then that both account names appear on it.
        assertTrue(host.screen(), host.current() instanceof ActivityOfficialList);
        assertTrue(host.screen(), host.screen().contains("小秘书") && host.screen().contains("公司新闻"));

        ListView list = (ListView) host.current().findViewById(R.id.official_list);
        // Entries are DOfficial items matched by officialName; performItemClick gets a null view,
        // so the click handler must not need the row view.
        for (int i = 0; i < list.getCount(); i++) {
            if (((DOfficial) list.getItemAtPosition(i)).officialName.equals("小秘书")) {
                list.performItemClick(null, i, i);
            }
        }
        // The chat gets a longer wait than the list because it must also load the account's
        // earlier messages.
        host.run(1500);
        assertTrue(host.screen(), host.current() instanceof ActivityOfficialChat);
        assertTrue(host.screen(), host.screen().contains("欢迎使用，有问题可以随时问我"));
        ((EditText) host.current().findViewById(R.id.chat_input_et)).setText("请问年假怎么申请");
        host.current().findViewById(R.id.chat_btn_send).performClick();
        host.run(1500);
        // Both the user's own message and the account's answer must be on screen after one send.
        assertTrue(host.screen(), host.screen().contains("请问年假怎么申请") && host.screen().contains("已收到，小秘书会尽快回复你"));

        // The title's more button in the account's chat opens the account's profile.
        host.current().findViewById(R.id.page_title_more_btn).performClick();
        host.run(1000);
        assertTrue(host.screen(), host.current() instanceof ActivityOfficialProfile);
        assertTrue(host.screen(), host.screen().contains("公司的小秘书") && host.screen().contains("通知提醒与问题解答"));
    }
}
