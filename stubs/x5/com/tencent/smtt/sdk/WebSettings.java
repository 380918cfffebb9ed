// Stand-in for the X5 browser core's WebSettings (com.tencent.smtt.sdk), which no registry serves.
// Wraps the settings of the android.webkit.WebView inside the stand-in WebView.
package com.tencent.smtt.sdk;

public class WebSettings {

    final android.webkit.WebSettings mSystemSettings;

    WebSettings(android.webkit.WebSettings systemSettings) {
        mSystemSettings = systemSettings;
    }

    public void setJavaScriptEnabled(boolean enabled) {
        mSystemSettings.setJavaScriptEnabled(enabled);
    }
}
