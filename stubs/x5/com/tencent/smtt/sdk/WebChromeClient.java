// Stand-in for the X5 browser core's WebChromeClient (com.tencent.smtt.sdk), which no registry
// serves. The stand-in WebView calls it from android.webkit.WebChromeClient's callbacks; these
// defaults leave each event to the system core, as android.webkit.WebChromeClient's do.
package com.tencent.smtt.sdk;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    /** @return true when the alert was handled here, false to let the system core show it */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public void onCloseWindow(WebView window) {
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }
}
