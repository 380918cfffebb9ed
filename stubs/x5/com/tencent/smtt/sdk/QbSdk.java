// Stand-in for the X5 browser core's QbSdk (com.tencent.smtt.sdk), which no registry serves.
// There is no X5 core here: pages are shown by Android's own android.webkit classes, so the
// environment reports that the X5 view did not load and the system core is used instead.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        /** @param x5Loaded true when the X5 core loaded, false when the system core is used */
        void onViewInitFinished(boolean x5Loaded);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            // Called at once here; the X5 SDK calls these only after loading finishes.
            callback.onCoreInitFinished();
            // No X5 core is present, so the view always runs on the system core.
            callback.onViewInitFinished(false);
        }
    }
}
