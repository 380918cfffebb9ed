/*
 * Drives the whole app through Host under Robolectric. The first test lets the app start for 300
 * ms and checks that its protocol service is running. It then asks the SystemConfigManager for a
 * newer build and runs another 1.5 s so the asynchronous callback can bring the version name held
 * in the server's state. The second test opens the splash screen, leaves it with Back at once and
 * runs 3.5 s, expecting no activity on the host's stack.
 */
package com.dordania;

import com.dordania.callbacks.SystemConfigCallback;
import com.dordania.models.NewVersion;
import com.dordania.services.DordaniaProtocolService;
import com.dordania.views.activitys.ActivitySplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The app starts as the start command starts it, and a manager's request reaches the stand-in; a
 * splash left with Back opens no screen afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStartTest {

    @Test
    public void startsAndAsksTheStandInForANewVersion() {
        Host host = new Host();
        host.run(300);
        assertNotNull("the protocol service the app starts", DordaniaProtocolService.getSelf());

        // A one-element array, because the anonymous callback may capture only an effectively
        // final local; it stays null if no callback arrives.
        final NewVersion[] offered = new NewVersion[1];
        DordaNiaApplication.getSelf().getSystemConfigManager().checkNewVersion().register(new SystemConfigCallback.Stub() {
            @Override
            public void checkNewVersion(NewVersion newVersion) {
                offered[0] = newVersion;
            }

            @Override
            public void onFail(String failMsg) {
            }
        });
        // The answer arrives on the app's own threads, so the host must keep running the looper
        // before the result is read.
        host.run(1500);
        assertNotNull("the stand-in's newer build", offered[0]);
        assertEquals(host.server.state.versionName, offered[0].versionName);
    }

    @Test
    public void splashLeftWithBackOpensNothingLater() {
        Host host = new Host();
        host.launch(ActivitySplash.class, 500);
        host.current().onBackPressed();
        // Gives the splash screen's timers time to fire; any activity they start would be opened
        // by run and be left on the stack.
        host.run(3500);
        // On failure the message is the screen dump, which names the activity that opened and
        // lists its texts.
        assertNull(host.screen(), host.current());
    }
}
