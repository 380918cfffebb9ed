// Stand-in for the X5 browser core's CookieManager (com.tencent.smtt.sdk), which no registry
// serves. Hands each call on to android.webkit.CookieManager, the store the stand-in WebView uses.
package com.tencent.smtt.sdk;

public class CookieManager {

    private static CookieManager sInstance;

    private final android.webkit.CookieManager mSystemCookies;

    private CookieManager(android.webkit.CookieManager systemCookies) {
        mSystemCookies = systemCookies;
    }

    public static synchronized CookieManager getInstance() {
        if (sInstance == null) {
            sInstance = new CookieManager(android.webkit.CookieManager.getInstance());
        }
        return sInstance;
    }

    public void setAcceptCookie(boolean accept) {
        mSystemCookies.setAcceptCookie(accept);
    }

    public boolean acceptCookie() {
        return mSystemCookies.acceptCookie();
    }

    public void setCookie(String url, String value) {
        mSystemCookies.setCookie(url, value);
    }

    @SuppressWarnings("deprecation")
    public void removeAllCookie() {
        mSystemCookies.removeAllCookie();
    }
}
