/*
 * Checks the device's active network through ConnectivityManager: whether it is connected, and
 * whether it is Wi-Fi.
 */
package com.dordania.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态的工具类：判断网络是否连通，判断当前网络是否是wifi。
 */

public class NetStateUtils {

    /**
     * 判断是否有网络连接
     * @param context 上下文环境
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // No active network gives null, which is reported as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 判断当前活动网络是否为WIFI
     * @param context 上下文环境
     */
    public static boolean isWifiNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        boolean isWifiNetworkEnable = false;
        if (info != null) {
        	// Only the network type is checked, not isConnected(), so a Wi-Fi network that is
        	// still connecting counts as true.
        	isWifiNetworkEnable = info.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return isWifiNetworkEnable;
    }
}
