/*
 * Tests voice and video calls between the app's user and Peer clients that connect to the same
 * server through host.server. The app side is driven through Host and ScenePage. The other side
 * acts through Peer's requests, and its pushes are read in arrival order with Peer.push. Each step
 * acts, runs the app, then checks the top activity, the latest toast, the pushes the peer
 * received, or the server's call record. The zhang field outlives a test method so that @After can
 * close its connections even when an assertion fails. The third peer, wang, is closed in a finally
 * block instead.
 */
package com.dordania.views.voip;

import android.widget.TextView;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.proto.WebRTCProtos;
import com.dordania.views.activitys.ActivityChat;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.scene.ScenePage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Voice and video calls between the app's user (李娜, 10002) and a colleague on another phone
 * (张伟, 10001, a Peer): the stand-in relays the offer, the answer, the candidates and the hang-up
 * as pushes to the other user. A voice call starts from the chat's "+" panel, its 语音通话 button.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CallTest {

    /**
     * Stays null in callToUserNotOnlineEnds, which creates no Peer; hence the null check in
     * closePeer.
     */
    private Peer zhang;

    @After
    public void closePeer() {
        if (zhang != null) {
            zhang.close();
        }
    }

    @Test
    public void voiceCallAnsweredThenHungUpByCallee() throws Exception {
        Host host = new Host();
        zhang = new Peer(host.server, 10001);
        ScenePage page = new ScenePage(host, "D1002", "lina123");
        // Index 0 opens the chat whose call reaches zhang: the push he receives next names the
        // app's user, 10002, as the caller.
        page.tap("聊天", 0);
        ActivityChat chat = (ActivityChat) host.current();
        callFromPanel(host, chat);
        host.run(1000);
        assertTrue(host.screen(), host.current() instanceof ActivityAudioChat);

        WebRTCProtos.WebRTCIncomingCallMessagePush incoming = zhang.push(WebRTCProtos.WebRTCIncomingCallMessagePush.class);
        assertEquals(10002, incoming.getUserId());
        // False because the call was started from the voice button.
        assertFalse(incoming.getEnableVideo());
        // The screen shows the connecting text only once the callee's details have arrived, so it
        // is awaited before the answer.
        waitFor(host, "正在连接：张伟……");
        zhang.answer(incoming);
        host.run(1500);
        assertEquals("连接成功 张伟", ShadowToast.getTextOfLatestToast());
        assertEquals("张伟", ((TextView) host.current().findViewById(R.id.incoming_call_name)).getText().toString());
        // After answering, the app sent exactly one ICE candidate, under the same session id as
        // the incoming call.
        WebRTCProtos.WebRTCIceCandidateMessagePush candidates = zhang.push(WebRTCProtos.WebRTCIceCandidateMessagePush.class);
        assertEquals(incoming.getSessionId(), candidates.getSessionId());
        assertEquals(1, candidates.getIceCandidateCount());

        // a third colleague's call meets a line already in use: it is hung up at once
        Peer wang = new Peer(host.server, 10003);
        try {
            wang.call(10002, false);
            host.run(1000);
            // A second caller gets a hang-up push from 10002, while the app stays on the call
            // screen.
            WebRTCProtos.WebRTCHangUpCallMessagePush busy = wang.push(WebRTCProtos.WebRTCHangUpCallMessagePush.class);
            assertEquals(10002, busy.getUserId());
            assertTrue(host.screen(), host.current() instanceof ActivityAudioChat);
        } finally {
            wang.close();
        }

        zhang.hangUp(10002, incoming.getSessionId());
        host.run(1000);
        assertEquals("对方已经挂断通过话", ShadowToast.getTextOfLatestToast());
        // The callee's hang-up returns the app to the very chat instance that placed the call.
        assertTrue(host.screen(), host.current() == chat);
        assertEquals(0, host.server.state.callBetween(10001, 10002));
    }

    @Test
    public void videoCallAnsweredThenHungUpHere() throws Exception {
        Host host = new Host();
        zhang = new Peer(host.server, 10001);
        ScenePage page = new ScenePage(host, "D1002", "lina123");
        // Here the colleague calls first, with video, while the app is on its main page.
        zhang.call(10002, true);
        host.run(1500);
        assertTrue(host.screen(), host.current() instanceof ActivityIncomingCall);
        waitFor(host, "张伟");

        host.current().findViewById(R.id.incoming_call_accept).performClick();
        host.run(1500);
        assertTrue(host.screen(), host.current() instanceof ActivityVideoChat);
        WebRTCProtos.WebRTCAnswerCallMessagePush answer = zhang.push(WebRTCProtos.WebRTCAnswerCallMessagePush.class);
        assertEquals(10002, answer.getUserId());
        // The answer carries a video media line because the offer included a video track.
        assertTrue(answer.getAnswerSdp(), answer.getAnswerSdp().contains("m=video"));
        // Gives zhang the app's answer and sends his candidates to the app.
        zhang.connected(answer);
        host.run(1000);

        host.current().findViewById(R.id.btn_end_call).performClick();
        host.run(1000);
        WebRTCProtos.WebRTCHangUpCallMessagePush hangUp = zhang.push(WebRTCProtos.WebRTCHangUpCallMessagePush.class);
        assertEquals(answer.getSessionId(), hangUp.getSessionId());
        assertEquals(10002, hangUp.getUserId());
        // This call came in rather than from a chat, so hanging up here returns to the main
        // activity.
        assertTrue(host.screen(), host.current() == page.main);
    }

    @Test
    public void incomingCallRejected() throws Exception {
        Host host = new Host();
        zhang = new Peer(host.server, 10001);
        new ScenePage(host, "D1002", "lina123");
        zhang.call(10002, false);
        host.run(1500);
        assertTrue(host.screen(), host.current() instanceof ActivityIncomingCall);
        host.current().findViewById(R.id.incoming_call_reject).performClick();
        host.run(1000);
        // Rejecting sends the caller a hang-up push.
        assertNotNull(zhang.push(WebRTCProtos.WebRTCHangUpCallMessagePush.class));
        assertTrue(host.screen(), host.current() instanceof FragmentActivityMain);
    }

    /** Opens the chat's operate panel ("+") and taps its voice call button. */
    private static void callFromPanel(Host host, ActivityChat chat) {
        chat.findViewById(R.id.chat_btn_add).performClick();
        host.run(300);
        // Precondition: the panel is open before its button is clicked.
        assertTrue(host.screen(), host.screen().contains("语音通话"));
        chat.findViewById(R.id.btn_operate_audio).performClick();
    }

    /** Runs the app until the screen shows the text (the user's details come from the server). */
    private static void waitFor(Host host, String text) {
        // At most 20 waits of 250 ms, about 5 s of app time, before the assertion fails.
        for (int i = 0; i < 20 && !host.screen().contains(text); i++) {
            host.run(250);
        }
        assertTrue(host.screen(), host.screen().contains(text));
    }

    /** 王芳 (10003) is not online: the stand-in refuses the call, and the screen gives up after 30 seconds. */
    @Test
    public void callToUserNotOnlineEnds() throws Exception {
        Host host = new Host();
        ScenePage page = new ScenePage(host, "D1002", "lina123");
        page.tap("聊天", 2);
        ActivityChat chat = (ActivityChat) host.current();
        callFromPanel(host, chat);
        host.run(1000);
        assertTrue(host.screen(), host.current() instanceof ActivityAudioChat);
        // 10003 has no connected Peer, so the server records no call, yet the app still shows the
        // call screen.
        assertEquals(0, host.server.state.callBetween(10002, 10003));
        // 32 s passes the 30-second limit named above, which ends the call with a toast and
        // returns to the chat.
        host.run(32000);
        assertEquals("对方无人接听，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(host.screen(), host.current() == chat);
    }
}
