/*
 * Writes the user's session key into the web view's cookie store, under the auth URL that
 * AccountConfig derives from a page URL.
 */
package com.dordania.views.wzwebview;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.smtt.sdk.CookieManager;
import com.dordania.DordaNiaApplication;
import com.dordania.managers.AccountConfig;
import com.dordania.utils.WZLog;

public class WebViewUtils {

    private static final String TAG = "WebViewUtils";

    public static void setAuthCookie(String url) {
        WZLog.d(TAG, "begin authcookie:" + url);

        // An empty result means no cookie is set for this URL.
        String authUrl = AccountConfig.getAuthUrl(url);
        if (!TextUtils.isEmpty(authUrl)) {
            SharedPreferences sharedPreferences = DordaNiaApplication.getSelf().getUserInfoSharedPre();
            // Falls back to an empty token when the preferences are unavailable or have no such
            // key. The cookie is then still set, as "x-session-key=".
            String token = sharedPreferences != null ? sharedPreferences.getString("user_info_session_key", "") : "";
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(authUrl, "x-session-key" + "=" + token);
            boolean accept = cookieManager.acceptCookie();
            WZLog.d(TAG, "end authcookie accept:" + accept);
        } else {
            WZLog.d(TAG, "authcookie url is empty");
        }
    }
}
