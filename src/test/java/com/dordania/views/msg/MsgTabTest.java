/*
 * Checks the messages tab for a logged-in user: four conversations are listed with their names and
 * last messages, and deleting one from its long-press menu leaves three. The test reaches the list
 * through conversationList, finds the wanted row by its name text, opens the menu, picks the
 * delete entry by its label, and checks the list and screen again. conversationList is static so
 * the other chat tests can reach the same RecyclerView.
 */
package com.dordania.views.msg;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.models.DMenuInfo;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.fragments.FragmentMsgList;
import com.dordania.views.fragments.FragmentMsgPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertTrue;

/**
 * The messages tab, the main screen's first page, lists the user's group, one-to-one and official
 * conversations with their last messages; a long press offers to delete one.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MsgTabTest {

    @Test
    public void conversationsOfTheUserAreListed() {
        Host host = new Host();
        FragmentActivityMain main = host.login("D1001", "zhang123");
        RecyclerView list = conversationList(main);
        String screen = host.screen();
        // The whole screen text is passed as the failure message, so a failed check shows what was
        // actually displayed.
        assertTrue(screen, list.getAdapter().getItemCount() == 4);
        assertTrue(screen, screen.contains("研发群") && screen.contains("收到"));
        assertTrue(screen, screen.contains("李娜") && screen.contains("好的，我看一下"));
        assertTrue(screen, screen.contains("小秘书") && screen.contains("公司新闻"));

        // Only rows currently laid out as children are scanned; the row is chosen by its
        // conversation_name text, not by its position.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.conversation_name)).getText().toString().equals("李娜")) {
                list.getChildAt(i).findViewById(R.id.conversation_panel).performLongClick();
            }
        }
        // Runs the host for 500 before the dialog fragment is looked up, since the long press
        // alone does not leave it showing yet.
        host.run(500);
        // The menu dialog is the fragment tagged "dialog", and each of its entries is a DMenuInfo
        // matched by menuName.
        ListView menu = (ListView) main.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.chat_msg_dialog_content);
        for (int i = 0; i < menu.getCount(); i++) {
            if (((DMenuInfo) menu.getItemAtPosition(i)).menuName.equals("删除该聊天")) {
                menu.performItemClick(null, i, i);
            }
        }
        host.run(500);
        // One delete takes the count from 4 to 3 and removes the name from the screen entirely.
        assertTrue(host.screen(), list.getAdapter().getItemCount() == 3 && !host.screen().contains("李娜"));
    }

    /**
     * The page fragment is tagged with its class name in the activity's support manager; the list
     * fragment is tagged with the MSG_LIST page type in the page's own fragment manager. Either
     * fragment missing, or its view not created, ends in a NullPointerException.
     */
    static RecyclerView conversationList(FragmentActivityMain main) {
        FragmentMsgPage page = (FragmentMsgPage) main.getSupportFragmentManager().findFragmentByTag(FragmentMsgPage.class.getName());
        FragmentMsgList msgList = (FragmentMsgList) page.getFragmentManager().findFragmentByTag(FragmentMsgPage.PageType.MSG_LIST.getPageType());
        return (RecyclerView) msgList.getView().findViewById(R.id.conversation_msg_list);
    }
}
