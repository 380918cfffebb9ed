/*
 * Default Handle that logs a failure's message and stack trace under BaseHandle and otherwise does
 * nothing; subclasses can add more.
 */
package com.dordania.managers.handles;

import com.dordania.utils.WZLog;

/**
 * Records each failure in the log; a null throwable (a failure with only a message) is skipped.
 */
public class BaseHandle implements Handle {

    private static final String TAG = "BaseHandle";

    @Override
    public void onHandleFail(Throwable throwable) {
        if (throwable != null) {
            WZLog.e(TAG, "[onHandleFail]" + throwable.getMessage(), throwable);
        }
    }
}
