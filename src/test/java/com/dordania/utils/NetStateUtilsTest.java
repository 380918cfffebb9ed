/*
 * Checks NetStateUtils against Robolectric's ConnectivityManager, first with its default active
 * network and then with none.
 */
package com.dordania.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The protocol service reconnects only while NetStateUtils sees a connected network. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetStateUtilsTest {

    @Test
    public void noActiveNetworkMeansDisconnected() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric starts with a connected active network, so the first check is true without
        // any setup.
        assertTrue(NetStateUtils.isNetworkConnected(context));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info must make both the general check and the Wi-Fi check return
        // false rather than throw.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetStateUtils.isNetworkConnected(context));
        assertFalse(NetStateUtils.isWifiNetworkConnected(context));
    }
}
