/*
 * The request library calls onWaiting, onStarted and onLoading, then one of onSuccess, onError or
 * onCancelled. Each callback first updates DownloadInfo's state; the final ones then store the
 * record, and only after that is the holder told. The holder is weakly held, so a screen that is
 * gone is skipped, and switchViewHolder lets a new screen take over a running download. cancel
 * marks this callback and passes the stop on to the request's own handle set through
 * setCancelable.
 */
package com.dordania.xutils;

import com.dordania.database.models.MItem;
import com.dordania.database.operates.DBOperatorException;
import com.dordania.evenets.DiscoveryItemDownloadEvent;
import com.dordania.utils.WZLog;
import com.dordania.xutils.manager.DownloadHttpManager;
import com.dordania.xutils.model.DownloadInfo;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Follows one download request: keeps its DownloadInfo and the stored record up to date, tells
 * the view holder that shows it, and on success moves it to the manager's downloaded list. It is
 * also the handle that stops the request.
 */
public class DownloadHttpCallback implements Callback.ProgressCallback<File>, Callback.Cancelable {

    private static final String TAG = "DownloadHttpCallback";

    private DownloadInfo downloadInfo;
    /**
     * Weak, so a running download does not keep a closed screen's holder alive; null until the
     * first accepted holder.
     */
    private WeakReference<DownloadViewHolder> viewHolderRef;
    /**
     * Optional; without it a success still saves the record and posts the event, but no list is
     * changed and no success notice is shown.
     */
    private DownloadHttpManager downloadManager;
    /**
     * The request's own handle, set after the request exists; a cancel that comes before it only
     * sets the flag.
     */
    private Callback.Cancelable cancelable;
    /**
     * Once true, switchViewHolder refuses every new holder.
     */
    private boolean cancelled = false;

    public DownloadHttpCallback(DownloadViewHolder viewHolder) {
        // The holder must not be null: switchViewHolder ignores null, which would leave
        // downloadInfo unset for the callbacks that use it.
        switchViewHolder(viewHolder);
    }

    /**
     * Shows this download in another holder. Returns false, keeping the old holder, when the
     * download has been stopped or has failed, so the caller starts it anew.
     */
    public synchronized boolean switchViewHolder(DownloadViewHolder viewHolder) {
        if (viewHolder == null) {
            return false;
        }
        // Checks the current info before replacing it; the first call always passes because
        // downloadInfo is still null.
        if (downloadInfo != null && (cancelled || downloadInfo.getState() == DownloadState.ERROR)) {
            return false;
        }
        // The new holder's DownloadInfo replaces the old one, so later state changes go to the
        // record this holder shows.
        downloadInfo = viewHolder.getDownloadInfo();
        viewHolderRef = new WeakReference<DownloadViewHolder>(viewHolder);
        return true;
    }

    public void setDownloadManager(DownloadHttpManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    public void setCancelable(Callback.Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void onWaiting() {
        downloadInfo.setState(DownloadState.WAITING);
        DownloadViewHolder viewHolder = getViewHolder();
        if (viewHolder != null) {
            viewHolder.onWaiting();
        }
    }

    @Override
    public void onStarted() {
        downloadInfo.setState(DownloadState.STARTED);
        DownloadViewHolder viewHolder = getViewHolder();
        if (viewHolder != null) {
            viewHolder.onStarted();
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        // Progress that is not downloading, such as request upload, is ignored.
        if (!isDownloading) {
            return;
        }
        // Each report overwrites length and progress; for example, total 2000 and current 500
        // leave the record a quarter done.
        downloadInfo.setState(DownloadState.STARTED);
        downloadInfo.setFileLength(total);
        downloadInfo.setProgress(current);
        DownloadViewHolder viewHolder = getViewHolder();
        if (viewHolder != null) {
            viewHolder.onLoading(total, current);
        }
    }

    @Override
    public void onSuccess(File result) {
        // Runs under the same lock as switchViewHolder, so that method never sees the info
        // half-marked as finished.
        synchronized (this) {
            downloadInfo.setState(DownloadState.FINISHED);
            downloadInfo.setIsDownloadFull(true);
            // Setting progress to the file length fills the bar even if the last onLoading report
            // stopped short of it.
            downloadInfo.setProgress(downloadInfo.getFileLength());
            if (downloadManager != null) {
                downloadManager.getDownloadingInfoList().remove(downloadInfo);
                // The contains check keeps a repeated success from listing the download twice.
                if (!downloadManager.getDownloadedInfoList().contains(downloadInfo)) {
                    downloadManager.getDownloadedInfoList().add(downloadInfo);
                }
            }
        }
        // The record is saved before the event is posted and before the holder is told.
        saveRecord();
        EventBus.getDefault().post(new DiscoveryItemDownloadEvent(downloadInfo.getItemId(), downloadInfo));
        if (downloadManager != null) {
            downloadManager.showDownloadSuccess();
        }
        DownloadViewHolder viewHolder = getViewHolder();
        if (viewHolder != null) {
            viewHolder.onSuccess(result);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        WZLog.e(TAG, "download failed: " + downloadInfo.getFileName(), ex);
        synchronized (this) {
            // ERROR makes switchViewHolder refuse new holders from now on.
            downloadInfo.setState(DownloadState.ERROR);
        }
        saveRecord();
        DownloadViewHolder viewHolder = getViewHolder();
        if (viewHolder != null) {
            viewHolder.onError(ex, isOnCallback);
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        synchronized (this) {
            // STOPPED is stored in the record, but it is the cancelled flag, not this state, that
            // makes switchViewHolder refuse holders.
            downloadInfo.setState(DownloadState.STOPPED);
        }
        saveRecord();
        DownloadViewHolder viewHolder = getViewHolder();
        if (viewHolder != null) {
            viewHolder.onCancelled(cex);
        }
    }

    @Override
    public void onFinished() {
    }

    @Override
    public synchronized void cancel() {
        // Set first, so a download whose request handle has not been set yet is still marked as
        // stopped.
        cancelled = true;
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    /**
     * Stores progress and state, so an interrupted download resumes where it stopped.
     */
    private void saveRecord() {
        // A failed save is only printed; the event, the manager and the holder calls go ahead
        // regardless.
        try {
            new MItem(downloadInfo).toDB();
        } catch (DBOperatorException e) {
            e.printStackTrace();
        }
    }

    private DownloadViewHolder getViewHolder() {
        // Null before any holder is set and after the holder has been collected.
        return viewHolderRef == null ? null : viewHolderRef.get();
    }
}
