/*
 * Records a video in one-to-one chat, sends it to the user played by OtherUser, and plays it back.
 * The test goes from the chat's add panel to the recorder, starts and stops a recording, sends it,
 * and checks from the other user's push that the video has an .mp4 name and a size. Tapping the
 * newest message opens the player on a server URL; the test checks the file's length there and
 * waits for the cover to hide during play and return at the end.
 */
package com.dordania.views.msg;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.proto.DordaniaProtos;
import com.dordania.proto.IMProtos;
import com.dordania.views.activitys.ActivityChat;
import com.dordania.views.activitys.ActivityIMRecorder;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.player.IMPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A video message: the chat panel's mini video opens the recorder, which records through
 * CodecUtil (the native_codec stand-in) with the host's camera (a double tap starts it once); the
 * video is uploaded and sent, the other user gets it pushed, and tapping it plays it to its end.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VideoMessageTest {

    @Test
    public void videoIsRecordedSentAndPlayed() throws Exception {
        Host host = new Host();
        FragmentActivityMain main = host.login("D1001", "zhang123");
        OtherUser lina = new OtherUser(host.server, 10002);
        P2PChatTest.tapConversation(host, MsgTabTest.conversationList(main), "李娜");
        assertTrue(host.screen(), host.current() instanceof ActivityChat);
        // The add button opens the panel that holds the brief-video entry, so it must be clicked
        // first.
        host.current().findViewById(R.id.chat_btn_add).performClick();
        host.run(300);
        host.current().findViewById(R.id.btn_operate_brief_video).performClick();
        host.run(1000);
        assertTrue(host.screen(), host.current() instanceof ActivityIMRecorder);
        // a double tap starts one recording
        host.current().findViewById(R.id.im_recorder_action).performClick();
        // The two clicks have no host run between them, so the second arrives while the first is
        // still being handled.
        host.current().findViewById(R.id.im_recorder_action).performClick();
        host.run(2500);
        // After 2500 of recording, a third click stops it.
        host.current().findViewById(R.id.im_recorder_action).performClick();
        host.run(1500);
        host.current().findViewById(R.id.im_recorder_send).performClick();
        // The 3000 wait covers the upload and the send before the chat is current again.
        host.run(3000);
        assertTrue(host.screen(), host.current() instanceof ActivityChat);
        IMProtos.InstantMessage.Video video = IMProtos.IMP2PMessagePush.parseFrom(lina.push(DordaniaProtos.SocketPush.Type.IM_P2P_MESSAGE).getBody()).getMsg().getVideo();
        // what the recorder wrote, as uploaded
        assertTrue(video.getName(), video.getName().endsWith(".mp4") && video.getSize() > 0);

        RecyclerView chat = (RecyclerView) host.current().findViewById(R.id.chat_recycler_view);
        // The last laid-out child is the newest message, the video just sent.
        chat.getChildAt(chat.getChildCount() - 1).findViewById(R.id.panel).performClick();
        host.run(500);
        assertTrue(host.screen(), host.current() instanceof IMPlayerActivity);
        String url = host.current().getIntent().getData().toString();
        // The play URL must start with the server's base URL followed by a slash.
        assertEquals(host.server.baseUrl() + "/", url.substring(0, host.server.baseUrl().length() + 1));
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        // The server's content length for that URL must equal the size sent in the push, so the
        // played file is the uploaded one.
        assertEquals(video.getSize(), http.getContentLength());
        // the cover gives way to the playing video, and comes back when it ends
        View cover = host.current().findViewById(R.id.im_player_cover);
        assertEquals(View.GONE, cover.getVisibility());
        // Waits up to 20 × 500 = 10 seconds for the cover to come back when playing ends.
        for (int i = 0; i < 20 && cover.getVisibility() == View.GONE; i++) {
            host.run(500);
        }
        assertEquals(View.VISIBLE, cover.getVisibility());
        lina.close();
    }
}
