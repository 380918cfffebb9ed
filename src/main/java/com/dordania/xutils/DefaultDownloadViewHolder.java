/*
 * Every progress callback is an empty override, so events forwarded here by DownloadHttpCallback
 * have no effect on screen. The view and the DownloadInfo are handed straight to the base class.
 */
package com.dordania.xutils;

import android.view.View;

import com.dordania.xutils.model.DownloadInfo;

import org.xutils.common.Callback;

import java.io.File;

/**
 * Holder of a download that no screen shows; the download's record is kept up to date by
 * DownloadHttpCallback, so there is nothing to draw.
 */
public class DefaultDownloadViewHolder extends DownloadViewHolder {

    public DefaultDownloadViewHolder(View view, DownloadInfo downloadInfo) {
        super(view, downloadInfo);
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLoading(long total, long current) {
    }

    @Override
    public void onSuccess(File result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }
}
