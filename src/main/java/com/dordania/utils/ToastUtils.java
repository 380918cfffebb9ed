/*
 * Shows short on-screen messages in two separate ways. The show overloads reuse or rebuild one
 * shared static Toast. showBaseToast instead builds a new custom-layout Toast each time, and skips
 * a message that repeats the last one within two seconds. All of this static state is shared by
 * every caller in the process.
 */
package com.dordania.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordania.R;

public class ToastUtils {
	/**
	 * Used only by the two show overloads and cancelToast; the custom-layout toasts never reach
	 * it.
	 */
	private static Toast mToast;
	private ToastUtils() {}
	public static void show(Context context, int resid) {
		if (mToast == null) {
			mToast = Toast.makeText(context, resid, Toast.LENGTH_SHORT);
		} else {
			// When a toast already exists, its text and duration are updated in place, so a quick
			// second call replaces the visible message instead of queuing another.
			mToast.setText(resid);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	public static void show(Context context, String text) {
		if(context != null){
			if (mToast == null) {
				mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			} else {
				// This overload cancels the current toast and makes a new one, so the old message
				// disappears at once; a null context shows nothing.
				mToast.cancel();
				mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
				mToast.setText(text);
				mToast.setDuration(Toast.LENGTH_SHORT);
			}
			mToast.show();
		}
	}
	
	public static void showToastShort(Context context, String msg){
		showBaseToast(msg, Toast.LENGTH_SHORT, 0, Gravity.BOTTOM, context);
	}
	
	
	public static void showToastIcon(Context context, String msg, int iconResId){
		showBaseToast(msg, Toast.LENGTH_SHORT, iconResId, Gravity.CENTER, context);
	}
	
	public static void showToastIcon(Context context, String msg, int iconResId , int gravity){
		showBaseToast(msg, Toast.LENGTH_LONG, iconResId, gravity, context);
	}
	
	/**
	 * Text and time of the last custom toast shown, used to drop repeats.
	 */
	private static String lastToast = "";
	private static long lastToastTime;
	
	private static void showBaseToast(String msg, int duration, int ico, int gravity, Context context){
		if(TextUtils.isEmpty(msg)) return;
		//判断2秒内，且内容相同时。不在弹出toast
		long currentTime = System.currentTimeMillis();
		// The comparison ignores case: "OK" shown at t=1000 ms and then "ok" at t=2500 ms differ
		// by 1500 ≤ 2000, so the second is dropped.
		if(msg.equalsIgnoreCase(lastToast) && Math.abs(currentTime - lastToastTime) <= 2000) return;
 
		 LayoutInflater inflater = LayoutInflater.from(context);
		 View layout = inflater.inflate(R.layout.wz_toast_view, null);
		 ((TextView) layout.findViewById(R.id.tvForToast)).setText(msg);
		 // An icon id of 0 means no icon, and the image view is hidden.
		 if(ico != 0){
			 ((ImageView) layout.findViewById(R.id.ivForToast)).setImageResource(ico);
			 layout.findViewById(R.id.ivForToast).setVisibility(View.VISIBLE);
		 }else{
			 layout.findViewById(R.id.ivForToast).setVisibility(View.GONE);
		 }

		 Toast tt = new Toast(context); 
		 tt.setView(layout);
		 //非居中显示时,位置需要向上提一下
		 if(gravity == Gravity.CENTER) { 
			 tt.setGravity(gravity, 0, 0);
		 }else{
			 // The y offset of 35 moves the toast away from the chosen edge.
			 tt.setGravity(gravity, 0, 35);
		 }
		 tt.setDuration(duration);
		 tt.show();
		 
		 // Recorded only after a toast is really shown, so empty or dropped messages do not
		 // restart the two-second window.
		 lastToast = msg;
		 lastToastTime = System.currentTimeMillis();
	}
	
	/**
	 * Affects only the shared toast from the show overloads, not the custom-layout toasts.
	 */
	public void cancelToast() {
		if (mToast != null) {
			mToast.cancel();
		}
	}
}
