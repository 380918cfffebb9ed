// Stand-in for the X5 browser core's IX5WebChromeClient (com.tencent.smtt.export.external
// .interfaces), which no registry serves. Only the nested callback type is used by the app.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    /** Handed to WebChromeClient.onShowCustomView for a page's full-screen view. */
    interface CustomViewCallback {
        /** Tells the browser core that the app has hidden the full-screen view. */
        void onCustomViewHidden();
    }
}
