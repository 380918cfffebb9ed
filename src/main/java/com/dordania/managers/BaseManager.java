/*
 * Provides the shared failure path for managers. Each failure goes first to a Handle, here a
 * BaseHandle created in the constructor, and is then broadcast to all callbacks in a
 * CallbackHelper. Subclasses call onHandleFail from their network callbacks and may override
 * recycle to release state.
 */
package com.dordania.managers;

import android.support.annotation.Nullable;

import com.dordania.callbacks.ActionCallback;
import com.dordania.callbacks.CallbackHelper;
import com.dordania.managers.handles.BaseHandle;
import com.dordania.managers.handles.Handle;
import com.dordania.utils.WZLog;

public class BaseManager {
    /**
     * Uses the runtime subclass name, so log lines identify the concrete manager.
     */
    protected String TAG = this.getClass().getSimpleName();
    protected Handle handle;

    public BaseManager() {
        handle = new BaseHandle();
    }

    public void onHandleFail(CallbackHelper callbackHelper, @Nullable final Throwable throwable, final String failMsg) {
        // The handle sees the failure, possibly a null throwable, before any callback is notified.
        handle.onHandleFail(throwable);
        callbackHelper.broadcast(new CallbackHelper.Caller<ActionCallback>() {
            @Override
            public void call(ActionCallback callback) {
                // A null throwable fails this test, so server-side failures always pass failMsg.
                // For an IllegalStateException the message is only logged and listeners receive
                // null.
                if (throwable instanceof IllegalStateException) {
                    WZLog.e(TAG, "[onHandleFail]IllegalStateException:" + throwable.getMessage());
                    callback.onFail(null);
                } else {
                    callback.onFail(failMsg);
                }
            }
        });
    }

    public void recycle() {

    }
}
