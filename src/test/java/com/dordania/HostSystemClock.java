/*
 * Makes SystemClock.sleep block the calling thread for the requested number of real milliseconds,
 * instead of moving a simulated clock forward.
 */
package com.dordania;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The host's clock (robolectric.properties): as on a device, SystemClock.sleep holds the thread
 * for that real time (Robolectric's clock would only move on at once), while Host runs the main
 * looper's clock in step with real time.
 */
@Implements(SystemClock.class)
public class HostSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The method cannot throw InterruptedException, so it sets the interrupt flag again;
            // the caller can still see the interrupt after the sleep ends early.
            Thread.currentThread().interrupt();
        }
    }
}
