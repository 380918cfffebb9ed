// Stand-in for the analytics SDK's MobclickAgent (com.umeng.analytics). The served 6.x SDK lacks
// updateOnlineConfig, which the app calls, and its reports go to the vendor's servers, which are
// not reachable here. Sessions and events are written to the log; online config keeps the app's
// own defaults.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "session resumed: " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "session paused: " + context.getClass().getName());
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.d(TAG, "event " + eventId + " " + attributes);
    }

    public static void updateOnlineConfig(Context context) {
        Log.d(TAG, "no online config service; the app's defaults stay");
    }
}
