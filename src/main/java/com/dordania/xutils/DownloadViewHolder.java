/*
 * Declares the callbacks that one download's view receives, one for each step of the download plus
 * progress and cancellation, and holds the View and the DownloadInfo it shows. Subclasses
 * implement every callback; the holder itself keeps no other state.
 */
package com.dordania.xutils;

import android.view.View;

import com.dordania.xutils.model.DownloadInfo;

import org.xutils.common.Callback;

import java.io.File;

/**
 * The view that shows one download; DownloadHttpCallback reports the download's steps to it on
 * the main thread.
 */
public abstract class DownloadViewHolder {

    protected final View view;
    /**
     * Not final, unlike view, so a subclass can point the holder at another DownloadInfo;
     * getDownloadInfo returns whichever one is current.
     */
    protected DownloadInfo downloadInfo;

    public DownloadViewHolder(View view, DownloadInfo downloadInfo) {
        this.view = view;
        this.downloadInfo = downloadInfo;
    }

    public final DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public abstract void onWaiting();

    public abstract void onStarted();

    public abstract void onLoading(long total, long current);

    public abstract void onSuccess(File result);

    public abstract void onError(Throwable ex, boolean isOnCallback);

    public abstract void onCancelled(Callback.CancelledException cex);
}
