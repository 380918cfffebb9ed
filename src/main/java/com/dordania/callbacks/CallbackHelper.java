/*
 * Keeps a queue of listeners of one callback type and delivers each broadcast to all of them on
 * the Android main thread.
 */
package com.dordania.callbacks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentLinkedQueue;

public class CallbackHelper<ICallback extends ActionCallback> {

    ConcurrentLinkedQueue<ICallback> mCallbacks = new ConcurrentLinkedQueue<>();

    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    public void register(ICallback cb) {
        // Duplicates are skipped by equals, so registering twice still gives one delivery per
        // broadcast.
        if (!mCallbacks.contains(cb)) {
            mCallbacks.add(cb);
        }
    }

    public void unregister(ICallback cb) {
        mCallbacks.remove(cb);
    }

    public void broadcast(final Caller<ICallback> caller) {
        // Posts rather than calls, so a caller on any thread reaches listeners later on the main
        // looper.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ICallback cb : mCallbacks) {
                    try {
                        caller.call(cb);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static interface Caller<T> {
        void call(T cb);
    }

}
