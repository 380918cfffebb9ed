/*
 * Checks that a comment another account leaves on the logged-in user's post shows up in the app as
 * a notice. The test first opens the user's community page and confirms the new-notice icon is
 * hidden. It then posts a comment over the server's HTTP API as user 10001, bypassing the app's
 * screens, so the open page can only learn of it from the server. Finally it expects the icon to
 * appear and the notice list to name both the comment and the post.
 */
package com.dordania.views.bbs;

import android.content.Intent;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.proto.CommunityV2Protos;
import com.dordania.proto.DordaniaProtos;
import com.dordania.views.activitys.ActivityCommunityPushMsg;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.activitys.UserCommunityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.view.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Community notices: another user's comment on one's post reaches one on the socket; one's
 * community page marks the new notice and its notice list shows it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp")
public class CommunityNoticeTest {

    /** 张伟, on another phone, comments on the post through the stand-in's HTTP API. */
    private static void commentAsZhangWei(Host host, int postId, String text) throws Exception {
        // The CreateCommentRequest is serialised into the body of the generic HttpRequest
        // envelope. The session key comes from opening a session for user 10001 directly on the
        // server state, so no login screen takes part.
        DordaniaProtos.HttpRequest request = DordaniaProtos.HttpRequest.newBuilder()
                .setSessionKey(host.server.state.openSession(10001))
                .setBody(CommunityV2Protos.CreateCommentRequest.newBuilder().setPostId(postId).setText(text).build().toByteString())
                .build();
        // The service and method name are appended to apiUrl() as a path.
        HttpURLConnection http = (HttpURLConnection) new URL(host.server.apiUrl() + "CommunityV2Service/createComment").openConnection();
        // setDoOutput makes the connection send the written bytes as a POST body.
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-protobuf");
        OutputStream out = http.getOutputStream();
        request.writeTo(out);
        out.close();
        // Reading the input stream completes the exchange. Any result other than SUCC fails the
        // test here, before the UI is checked.
        assertEquals(CommunityV2Protos.CreateCommentResponse.Result.SUCC,
                CommunityV2Protos.CreateCommentResponse.parseFrom(http.getInputStream()).getResult());
    }

    @Test
    public void commentOnOnesPostArrivesAsANotice() throws Exception {
        Host host = new Host();
        FragmentActivityMain main = CommunitySteps.communityTab(host, "D1002", "lina123");
        // the mine page opens the user's community page with the user's id
        main.startActivity(new Intent(main, UserCommunityActivity.class).putExtra("userId", 10002L));
        host.run(1500);
        UserCommunityActivity page = (UserCommunityActivity) host.current();
        // The icon is checked hidden first, so its later VISIBLE state can only come from the new
        // comment.
        assertEquals(View.GONE, page.findViewById(R.id.activity_user_community_newmsgtipsicon).getVisibility());

        // Post 1 is expected to be the user's own post, since the notice list below must show its
        // title.
        commentAsZhangWei(host, 1, "周末一起试试");
        host.run(2000);
        // The page stays open through the two seconds after the comment, so the icon must change
        // without reopening the page.
        assertEquals(View.VISIBLE, page.findViewById(R.id.activity_user_community_newmsgtipsicon).getVisibility());

        page.findViewById(R.id.activity_user_community_newmsg).performClick();
        host.run(2000);
        // host.screen() is the failure message, so a failed check prints what was on screen.
        assertTrue(host.screen(), host.current() instanceof ActivityCommunityPushMsg);
        String notices = host.screen();
        assertTrue(notices, notices.contains("张伟评论了你的帖子"));
        assertTrue(notices, notices.contains("如何在 Robolectric 下测试 Fragment？"));
    }
}
