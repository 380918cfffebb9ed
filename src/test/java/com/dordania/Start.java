/*
 * Gives the start test a command-line entry point: it runs that single test through JUnit, prints
 * any failures and turns the outcome into the process exit code.
 */
package com.dordania;

import com.dordania.views.activitys.ActivitySplash;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The start command (README): launches the launcher activity under Robolectric, the host, with
 * the server stand-in in-process (Host), lets the app run for a few seconds and prints what the
 * screen shows; the screen is also written to target/screen.png. A launcher, not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Start {

    public static void main(String[] args) {
        // This is set before runClasses so that it is already in place when Robolectric starts and
        // loads the Android jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        org.junit.runner.Result result = JUnitCore.runClasses(Start.class);
        // JUnitCore collects failures without printing them, so each trace is printed here; the
        // exit status is 1 if any failure occurred.
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Host host = new Host();
        host.launch(ActivitySplash.class, 6000);
        System.out.println(host.screen());
        // The relative path is resolved against the process's working directory.
        host.writePng("target/screen.png");
        System.out.println("screen written to target/screen.png");
    }
}
