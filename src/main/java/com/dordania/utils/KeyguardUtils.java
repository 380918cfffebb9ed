/*
 * Turns off the lock screen and briefly wakes the display, returning whether disabling the
 * keyguard succeeded.
 */
package com.dordania.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

import com.dordania.common.WZGlobal;

public class KeyguardUtils {
	private static final String ONLYLOCK = "unLock";

	public static boolean dismissKeyguard() {
		boolean succ = false;
		// Relies on WZGlobal.mContext being set before this is called.
		Context context = WZGlobal.mContext;
		try {
			//解锁
			KeyguardManager km;
			KeyguardManager.KeyguardLock kl;
			km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			// succ becomes true only if no exception is thrown here; the wake step below runs
			// either way.
			kl = km.newKeyguardLock(ONLYLOCK);
			kl.disableKeyguard();
			succ = true;
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock unWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK 
				| PowerManager.ACQUIRE_CAUSES_WAKEUP , "bright");
		// The wake lock is acquired to wake the screen and released right away.
		if (!unWakeLock.isHeld()) {
			// 亮屏
			unWakeLock.acquire();
			unWakeLock.release();
		}		
		return succ;
	}
}
