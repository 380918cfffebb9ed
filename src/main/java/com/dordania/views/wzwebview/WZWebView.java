/*
 * Wraps a web view so that each page load first sets the session cookie for its URL. It also
 * forwards the host screen's pause, resume, stop and destroy steps to the view. loadURL and
 * reLoadUrl run the same two steps.
 */
package com.dordania.views.wzwebview;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;

public class WZWebView {

    private com.tencent.smtt.sdk.WebView mWebView;
    private WebViewJavascriptBridge mJavascriptBridge;
    
    public WZWebView(com.tencent.smtt.sdk.WebView webView, WebViewJavascriptBridge bridge) {
        mWebView = webView;
        mJavascriptBridge = bridge;
    }
    
    public void loadURL(String url) {
        WebViewUtils.setAuthCookie(url);
        mWebView.loadUrl(url);
    }
    
    public void reLoadUrl(String url) {
        WebViewUtils.setAuthCookie(url);
        mWebView.loadUrl(url);
    }
    
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }
    
    public void onStop() {
        if (mWebView != null) {
            mWebView.stopLoading();
        }
    }
    
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.onPause();
            mWebView.destroy();
            // The cookie manager is shared across the process. This call removes every stored
            // cookie, including session cookies that WebViewUtils set for other web views.
            CookieManager.getInstance().removeAllCookie();
        }
    }
}
