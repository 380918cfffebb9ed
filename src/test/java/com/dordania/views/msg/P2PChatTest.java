/*
 * Checks a one-to-one chat between user 10001, logged in on the device, and user 10002, played by
 * OtherUser. The test opens the conversation from the messages tab, checks that an earlier message
 * is shown, that a blank text only raises a toast, and that a real text reaches the other user as
 * a push. It then has the other user answer over HTTP and checks that the answer shows in the open
 * chat and stays in the list. tapConversation is shared with the video test.
 */
package com.dordania.views.msg;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.proto.DordaniaProtos;
import com.dordania.proto.IMProtos;
import com.dordania.views.activitys.ActivityChat;
import com.dordania.views.activitys.FragmentActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * One-to-one chat from the messages tab: the earlier messages page in, a text goes to the other
 * user, who gets it pushed, and the other user's answer is pushed into the open chat. An empty
 * text is not sent.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class P2PChatTest {

    @Test
    public void textGoesBothWaysThroughThePushes() throws Exception {
        Host host = new Host();
        FragmentActivityMain main = host.login("D1001", "zhang123");
        // The other user connects before anything is sent, so the push for the sent text lands in
        // its queue.
        OtherUser lina = new OtherUser(host.server, 10002);
        tapConversation(host, MsgTabTest.conversationList(main), "李娜");
        assertTrue(host.screen(), host.current() instanceof ActivityChat);
        assertTrue(host.screen(), host.screen().contains("张经理，周报已发你邮箱"));

        EditText input = (EditText) host.current().findViewById(R.id.chat_input_et);
        // Two spaces count as empty: the toast appears and the server still holds only its two
        // earlier messages.
        input.setText("  ");
        host.current().findViewById(R.id.chat_btn_send).performClick();
        host.run(500);
        assertEquals("不能发送空消息", ShadowToast.getTextOfLatestToast());
        assertEquals(2, host.server.state.p2pMessages(10001, 10002).size());

        input.setText("下午三点开会");
        host.current().findViewById(R.id.chat_btn_send).performClick();
        host.run(1000);
        IMProtos.IMP2PMessagePush push = IMProtos.IMP2PMessagePush.parseFrom(lina.push(DordaniaProtos.SocketPush.Type.IM_P2P_MESSAGE).getBody());
        assertEquals(10001, push.getUserId());
        assertEquals("下午三点开会", push.getMsg().getText().getContent());
        // The sequence is 3 because the conversation already held two messages.
        assertEquals(3, push.getMsg().getMsgSeq());

        // The other user's send goes to user 10001 through the server, which pushes it into the
        // device's open chat.
        lina.call("IMService/sendP2PMessage", IMProtos.SendP2PMessageRequest.newBuilder().setToUserId(10001)
                .setMsg(IMProtos.InstantMessage.newBuilder().setText(IMProtos.InstantMessage.Text.newBuilder().setContent("好的，我准时到"))).build());
        host.run(1500);
        assertTrue(host.screen(), host.screen().contains("好的，我准时到"));

        // Finishing the chat goes back to the messages tab, whose row must now show the other
        // user's answer as the last message.
        host.current().finish();
        host.run(500);
        assertTrue(host.screen(), host.screen().contains("好的，我准时到"));
        lina.close();
    }

    /** Taps the conversation row whose name is the given one. */
    static void tapConversation(Host host, RecyclerView list, String name) {
        // Tries up to 40 times, with 250 between tries, so a late list still has about ten seconds
        // to show the row.
        for (int attempt = 0; attempt < 40; attempt++) { // the lists may come later under load
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (name.equals(((TextView) row.findViewById(R.id.conversation_name)).getText().toString())) {
                    row.findViewById(R.id.conversation_panel).performClick();
                    // The 2000 wait after the click gives the chat activity time to open and load
                    // its messages.
                    host.run(2000);
                    return;
                }
            }
            host.run(250);
        }
        // Running out of tries fails with the current screen text.
        throw new AssertionError(host.screen());
    }
}
