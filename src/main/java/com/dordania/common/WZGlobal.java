/*
 * Process-wide helpers: a background HandlerThread and a main-thread Handler for posting, delaying
 * and cancelling Runnables, plus a toast shortcut using the application context.
 */
package com.dordania.common;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.dordania.DordaNiaApplication;
import com.dordania.utils.ToastUtils;

public class WZGlobal {

    /**
     * Copied once when the class loads, so later changes to DordaNiaApplication.dordaniaContext
     * are not seen here.
     */
    public static Context mContext = DordaNiaApplication.dordaniaContext;

    private static HandlerThread  handlerThread;

    private static Looper mLooper;

    private static Handler mHandler;

    private static Handler uiHandler;

    public static final int VIDEO_UPLOAD_TIMEOUT = 300000; // 5分钟
    public static final int VIDEO_TIME_OFFSET = 3;         // 时间误差限制范围

    static {
        // Runs once at class load, so the background thread is started before any static method is
        // called.
        handlerThread = new HandlerThread("WZGlobal");
        handlerThread.start();
        mLooper = handlerThread.getLooper();
        mHandler = new Handler(mLooper);
        uiHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 延时post一个任务到uiHandler中执行
     */
    public static final void post2UIDelay(Runnable r, long milli) {
        uiHandler.postDelayed(r, milli);
    }

    /**
     * post一个任务到mHandler中执行
     */
    public static final void postDelay(Runnable r) {
        // Queues r on the background thread to run as soon as possible; no delay is applied.
        mHandler.post(r);
    }

    /**
     * 从Handler中删除Task
     */
    public static final void removeTask(Runnable r) {
        // Removes r from both handlers, so it works regardless of which post method queued it.
        mHandler.removeCallbacks(r);
        uiHandler.removeCallbacks(r);
    }

    public static final void toast(String tips) {
        ToastUtils.show(mContext, tips);
    }
}
