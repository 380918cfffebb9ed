/*
 * The constructor turns JavaScript on in the given settings. After the base class has run,
 * onPageFinished asks the bridge to inject its script, so every finished load, navigations
 * included, gets the bridge again.
 */
package com.dordania.views.wzwebview;

import android.app.Activity;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Web view client of the app's pages: turns on the page's script and gives each loaded page the
 * JS bridge. Subclasses that override onPageFinished call through to it.
 */
public class WZWebViewClient extends WebViewClient {

    private final WebViewJavascriptBridge mBridge;

    public WZWebViewClient(Activity context, WebSettings webSetting, WebViewJavascriptBridge bridge) {
        mBridge = bridge;
        webSetting.setJavaScriptEnabled(true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mBridge.injectJavascript();
    }
}
