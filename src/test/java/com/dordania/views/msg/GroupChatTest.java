/*
 * Tests group chat against the server's group state while a second user, 10003, watches through an
 * OtherUser. OtherUser.push(type) returns a push of the given type for that user, and call invokes
 * a server method as that user. The test drives the app through its screens, then checks the
 * server's member lists, the group's pushes and messages on the other side. pick and send act on
 * host.current(), so the expected screen must be on top when they run.
 */
package com.dordania.views.msg;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.models.DUser;
import com.dordania.proto.DordaniaProtos;
import com.dordania.proto.IMProtos;
import com.dordania.views.activitys.ActivityAddUserForGroup;
import com.dordania.views.activitys.ActivityGroupChat;
import com.dordania.views.activitys.ActivityGroupChatSetting;
import com.dordania.views.activitys.ActivitySetGroupName;
import com.dordania.views.activitys.FragmentActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Group chat from the messages tab: a group is created from chosen users (two at least, as the
 * picker checks) and chatted in, the members getting the pushes; in its settings it is renamed, a
 * member who left is added again, and the user leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GroupChatTest {

    @Test
    public void groupIsCreatedAndChattedIn() throws Exception {
        Host host = new Host();
        FragmentActivityMain main = host.login("D1001", "zhang123");
        // Acts as user 10003 beside the app, receiving that user's pushes and calling services;
        // close ends it.
        OtherUser wang = new OtherUser(host.server, 10003);
        // the group's members are known to the app once its chat has been open
        P2PChatTest.tapConversation(host, MsgTabTest.conversationList(main), "研发群");
        // Closing the chat returns to the main screen.
        host.current().finish();
        host.run(500);

        // On the messages tab, the title's add icon opens the user picker.
        main.findViewById(R.id.title_img_add_new_item).performClick();
        host.run(1500);
        assertTrue(host.screen(), host.current() instanceof ActivityAddUserForGroup);
        pick(host, "李娜");
        host.current().findViewById(R.id.page_title_more_txt).performClick();
        host.run(500);
        // With only one user chosen, confirming is refused with this toast and the picker stays
        // open.
        assertEquals("至少选择两位成员", ShadowToast.getTextOfLatestToast());
        pick(host, "王芳");
        host.current().findViewById(R.id.page_title_more_txt).performClick();
        host.run(2000);
        assertTrue(host.screen(), host.current() instanceof ActivityGroupChat);
        // The new group's id comes from the chat screen's intent; a missing extra gives 0, which
        // no push matches.
        long groupId = host.current().getIntent().getLongExtra("groupId", 0);
        assertEquals(groupId, IMProtos.IMGroupStatePush.parseFrom(wang.push(DordaniaProtos.SocketPush.Type.IM_GROUP_STATE).getBody()).getGroupId());
        // Three members: the creator and the two chosen users.
        assertEquals(3, host.server.state.members(groupId).size());

        send(host, "新群大家好");
        // Sending a message makes the server push the group's state to the member again.
        assertEquals(groupId, IMProtos.IMGroupStatePush.parseFrom(wang.push(DordaniaProtos.SocketPush.Type.IM_GROUP_STATE).getBody()).getGroupId());
        // Reads the group's last 30 messages as user 10003; the newest is the last in the page.
        IMProtos.GetMessageResponse page = IMProtos.GetMessageResponse.parseFrom(wang.call("IMService/getGroupMessage",
                IMProtos.GetGroupMessageRequest.newBuilder().setGroupId(groupId).setMsgSize(30).build()));
        assertEquals("新群大家好", page.getMsg(page.getMsgCount() - 1).getText().getContent());

        // A message sent by user 10003 must show up in the open chat.
        wang.call("IMService/sendGroupMessage", IMProtos.SendGroupMessageRequest.newBuilder().setGroupId(groupId)
                .setMsg(IMProtos.InstantMessage.newBuilder().setText(IMProtos.InstantMessage.Text.newBuilder().setContent("欢迎"))).build());
        host.run(1500);
        assertTrue(host.screen(), host.screen().contains("欢迎"));
        wang.close();
    }

    @Test
    public void groupIsRenamedJoinedAndLeft() throws Exception {
        Host host = new Host();
        FragmentActivityMain main = host.login("D1001", "zhang123");
        OtherUser wang = new OtherUser(host.server, 10003);
        // The seeded group 研发群 is group 1, as the server checks below show.
        P2PChatTest.tapConversation(host, MsgTabTest.conversationList(main), "研发群");
        Activity chat = host.current();
        chat.findViewById(R.id.page_title_more_btn).performClick();
        host.run(1500);
        assertTrue(host.screen(), host.current() instanceof ActivityGroupChatSetting);

        // The settings panel opens the rename screen.
        host.current().findViewById(R.id.group_chat_setting_panel).performClick();
        host.run(500);
        assertTrue(host.screen(), host.current() instanceof ActivitySetGroupName);
        ((EditText) host.current().findViewById(R.id.set_group_name_input)).setText("研发二群");
        host.current().findViewById(R.id.page_title_more_txt).performClick();
        host.run(1500);
        assertEquals("研发二群", host.server.state.group(1).getGroupName());
        // The rename is pushed to the other member as a change to group 1.
        assertEquals(1, IMProtos.IMGroupStatePush.parseFrom(wang.push(DordaniaProtos.SocketPush.Type.IM_GROUP_STATE).getBody()).getGroupId());
        assertTrue(host.screen(), host.current() instanceof ActivityGroupChatSetting && host.screen().contains("研发二群"));
        host.current().finish();
        host.run(500);

        // a member leaves on another device; the user adds the member again
        wang.call("IMService/leaveGroupChat", IMProtos.LeaveGroupChatRequest.newBuilder().setGroupId(1).build());
        host.run(2000);
        chat.findViewById(R.id.page_title_more_btn).performClick();
        host.run(1500);
        // The settings title now counts two members.
        assertTrue(host.screen(), host.screen().contains("聊天信息(2)"));
        RecyclerView members = (RecyclerView) host.current().findViewById(R.id.group_members_view);
        // The add tile sits inside the members grid, so it is looked up there.
        members.findViewById(R.id.group_member_new_panel).performClick();
        host.run(1500);
        assertTrue(host.screen(), host.current() instanceof ActivityAddUserForGroup);
        pick(host, "王芳");
        host.current().findViewById(R.id.page_title_more_txt).performClick();
        host.run(1500);
        // User 10003 is a member again, next to 10001 and 10002.
        assertEquals("[10001, 10002, 10003]", host.server.state.members(1).toString());
        assertEquals(1, IMProtos.IMGroupStatePush.parseFrom(wang.push(DordaniaProtos.SocketPush.Type.IM_GROUP_STATE).getBody()).getGroupId());

        // the user leaves: the settings and the chat close and the group leaves the list
        assertTrue(host.screen(), host.current() instanceof ActivityGroupChatSetting);
        ((RecyclerView) host.current().findViewById(R.id.group_members_view)).findViewById(R.id.group_member_exit_btn).performClick();
        host.run(500);
        // The leave confirmation is the fragment tagged "dialog".
        Fragment quit = ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentByTag("dialog");
        quit.getView().findViewById(R.id.dialog_delete_btnok).performClick();
        host.run(2000);
        // Only the creator is gone from the group.
        assertEquals("[10002, 10003]", host.server.state.members(1).toString());
        assertTrue(host.screen(), host.current() instanceof FragmentActivityMain);
        // Back on the main screen, the list still holds the 李娜 conversation but no longer the
        // renamed group.
        assertTrue(host.screen(), host.screen().contains("李娜") && !host.screen().contains("研发二群"));
        wang.close();
    }

    /**
     * Clicks the first row of the picker whose DUser has exactly this userName; with no match it
     * fails with the screen text.
     */
    public static void pick(Host host, String name) {
        ListView list = (ListView) host.current().findViewById(R.id.user_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((DUser) list.getItemAtPosition(i)).userName)) {
                // Uses the list's item click with no row view; position and id are both the row
                // index.
                list.performItemClick(null, i, i);
                host.run(200);
                return;
            }
        }
        throw new AssertionError(host.screen());
    }

    private static void send(Host host, String text) {
        ((EditText) host.current().findViewById(R.id.chat_input_et)).setText(text);
        host.current().findViewById(R.id.chat_btn_send).performClick();
        // 1000 ms lets the message go out before the caller checks the other side.
        host.run(1000);
    }
}
