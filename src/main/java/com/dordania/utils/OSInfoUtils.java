package com.dordania.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.os.Vibrator;

/**
 * 系统信息与设备操作：版本号、振动、亮屏解锁。
 */
public class OSInfoUtils {

    /**
     * Wait, buzz, pause, buzz (ms).
     */
    private static final long[] VIBRATE_PATTERN = {0, 300, 200, 300};

    /**
     * The screen stays lit this long after a wake-up (ms).
     */
    private static final long WAKE_UP_TIME = 10 * 1000;

    private OSInfoUtils() {
    }

    /**
     * The app's version name, or "" when it can't be read.
     */
    public static String getVersion(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Vibrates in the message pattern. repeat -1 vibrates once; 0 repeats from the start until the
     * returned vibrator is cancelled.
     */
    public static Vibrator Vibrator(Context context, int repeat) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VIBRATE_PATTERN, repeat);
        }
        return vibrator;
    }

    /**
     * Lights the screen and lifts the keyguard, e.g. for an incoming call.
     */
    public static void wakeUpAndUnlock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "dordania:wakeUp");
        wakeLock.acquire(WAKE_UP_TIME);

        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock keyguardLock = km.newKeyguardLock("dordania:unLock");
        keyguardLock.disableKeyguard();
    }
}
