// Stand-in for the X5 browser core's JsResult (com.tencent.smtt.export.external.interfaces),
// which no registry serves. Wraps the android.webkit.JsResult of the system core's dialog.
package com.tencent.smtt.export.external.interfaces;

public class JsResult {

    private final android.webkit.JsResult mSystemResult;

    public JsResult(android.webkit.JsResult systemResult) {
        mSystemResult = systemResult;
    }

    public void cancel() {
        mSystemResult.cancel();
    }
}
