// Stand-in for the X5 browser core's WebViewClient (com.tencent.smtt.sdk), which no registry
// serves. The stand-in WebView calls it from android.webkit.WebViewClient's callbacks.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
