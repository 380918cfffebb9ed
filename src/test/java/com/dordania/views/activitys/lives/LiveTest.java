/*
 * Drives lives from both sides. The app's logged-in user acts through the scene page's buttons,
 * while a second HttpApi with its own session for user 10001 calls LiveV2Service directly. Screens
 * are checked through host.current and the status text, dialogs are found among the current
 * activity's fragments, and the second client's futures are awaited through a blocking queue. The
 * second client is kept in a field so that the After method can shut it down even when a test
 * fails.
 */
package com.dordania.views.activitys.lives;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.network.Callback;
import com.dordania.network.Future;
import com.dordania.network.HttpApi;
import com.dordania.proto.DordaniaProtos;
import com.dordania.proto.LiveV2Protos;
import com.dordania.proto.LiveV2Service;
import com.dordania.proto.ServiceProxy;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.dialogs.DialogCfg;
import com.dordania.views.scene.ScenePage;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Lives through the scene page's buttons (the "live" page skip, LiveMsg): the app's user (李娜,
 * 10002) starts her live (产品发布会) and a colleague on another phone (张伟, 10001, the live
 * service's client here) watches it until she ends it; she watches his live (新员工培训, with the
 * document area) and leaves it; she may not start his.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LiveTest {

    /**
     * Set only by zhangLives and null in tests that never create the second client, which is why
     * closeZhang checks for null.
     */
    private HttpApi zhang;

    @After
    public void closeZhang() {
        if (zhang != null) {
            zhang.shutdown();
        }
    }

    @Test
    public void startedLiveIsWatchedByAnotherUserUntilItEnds() throws Exception {
        Host host = new Host();
        LiveV2Service zhangLives = zhangLives(host);
        ScenePage page = open(host);
        page.tap("开始直播", 0);
        assertTrue(host.screen(), host.current() instanceof BroadcastActivity);
        // The status shows the partner live id issued for the started live, the same id the
        // watcher receives below.
        assertEquals("直播中：dordania-1-1", status(host));

        // With isLive true the request watches the running live; after the live ends, the same
        // request returns a fail text, while isLive false still returns the partner id.
        LiveV2Protos.WatchLiveResponse watch = await(zhangLives.watchLive(watch(1, true), 0));
        assertEquals(LiveV2Protos.WatchLiveResponse.Result.SUCC, watch.getResult());
        assertEquals("dordania-1-1", watch.getPartnerLiveid());
        // The scene page's HTML shows the watcher count, which is one once the second client has
        // joined.
        assertTrue(page.html().contains("直播中，1人观看"));

        // Leaving takes two steps: the exit button opens a confirmation dialog, and only its OK
        // button ends the live and returns to the main screen.
        host.current().findViewById(R.id.live_exit).performClick();
        host.run(300);
        dialog(host).getView().findViewById(R.id.btn_ok).performClick();
        host.run(1000);
        assertTrue(host.screen(), host.current() instanceof FragmentActivityMain);
        watch = await(zhangLives.watchLive(watch(1, true), 0));
        assertEquals("直播尚未开始或已结束", watch.getFailText());
        watch = await(zhangLives.watchLive(watch(1, false), 0));
        assertEquals("dordania-1-1", watch.getPartnerLiveid());
    }

    @Test
    public void liveOfAnotherUserIsWatchedAndLeft() throws Exception {
        Host host = new Host();
        LiveV2Service zhangLives = zhangLives(host);
        // The second client starts live 2 first, so the user's watch button has a running live to
        // join.
        LiveV2Protos.StartLiveResponse started = await(zhangLives.startLive(LiveV2Protos.StartLiveRequest.newBuilder().setLiveId(2).build(), 0));
        ScenePage page = open(host);
        page.tap("观看直播", 1);
        assertTrue(host.screen(), host.current() instanceof WatchActivity);
        assertEquals("直播：" + started.getPartnerLiveId(), status(host));
        // This live has the document area, so its view must be visible on the watch screen.
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.live_doc).getVisibility());
        assertTrue(page.html().contains("直播中，1人观看"));

        host.current().findViewById(R.id.live_exit).performClick();
        host.run(300);
        dialog(host).getView().findViewById(R.id.btn_ok).performClick();
        host.run(1000);
        assertTrue(host.screen(), host.current() instanceof FragmentActivityMain);
        // Leaving brings the watcher count on the page back to zero.
        assertTrue(page.html().contains("直播中，0人观看"));
    }

    @Test
    public void onlyTheHostStartsALive() throws Exception {
        Host host = new Host();
        ScenePage page = open(host);
        page.tap("开始直播", 1);
        // Tapping start on another user's live keeps the main screen on top and shows a refusal
        // dialog, whose text is checked.
        assertTrue(host.screen(), host.current() instanceof FragmentActivityMain);
        DialogCfg refusal = dialog(host);
        assertEquals("只有主播可以发起直播", ((TextView) refusal.getView().findViewById(R.id.contents)).getText().toString());
    }

    /**
     * 李娜's scene page. The live-video service's keys come with getPartnerParam, which the main
     * screen asks for when it is made.
     */
    private static ScenePage open(Host host) {
        return new ScenePage(host, "D1002", "lina123");
    }

    private LiveV2Service zhangLives(Host host) {
        // A separate client for user 10001, whose session is opened directly on the server's
        // state, so it never goes through the app's login.
        zhang = new HttpApi(new DefaultHttpClient(), 2, 10, DordaniaProtos.Dordania.getDefaultInstance(), DordaniaProtos.Android.getDefaultInstance());
        zhang.setApiUrl(host.server.apiUrl());
        zhang.setSessionKey(host.server.state.openSession(10001));
        return ServiceProxy.create(LiveV2Service.class, zhang);
    }

    private static LiveV2Protos.WatchLiveRequest watch(int liveId, boolean isLive) {
        return LiveV2Protos.WatchLiveRequest.newBuilder().setLiveId(liveId).setIsLive(isLive).build();
    }

    private static String status(Host host) {
        return ((TextView) host.current().findViewById(R.id.live_status)).getText().toString();
    }

    private static DialogCfg dialog(Host host) {
        // Searches the current activity's fragments for the first DialogCfg and fails with the
        // screen text as message if there is none; the current activity must be a
        // FragmentActivity, or the cast throws.
        for (Fragment fragment : ((FragmentActivity) host.current()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogCfg) {
                return (DialogCfg) fragment;
            }
        }
        throw new AssertionError(host.screen());
    }

    private static <V> V await(Future<V> future) throws InterruptedException {
        final BlockingQueue<Object> heard = new LinkedBlockingQueue<Object>();
        future.addCallback(new Callback<V>() {
            @Override
            public void onSucc(V result) {
                heard.add(result);
            }

            @Override
            public void onFail(Throwable t) {
                heard.add(t);
            }

            @Override
            public void onCancel() {
            }
        });
        // Returns whatever arrives first, either the result or the Throwable from onFail through
        // the same unchecked cast; cancel adds nothing, so poll then returns null after 10
        // seconds.
        Object outcome = heard.poll(10, TimeUnit.SECONDS);
        @SuppressWarnings("unchecked")
        V result = (V) outcome;
        return result;
    }
}
