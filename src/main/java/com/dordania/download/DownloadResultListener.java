/*
 * Per-download callbacks keyed by URL; FileDownloaderTask posts progress, success and failure to
 * the app handler, and reports status changes directly.
 */
package com.dordania.download;

/**
 * 下载文件时，下载的监听器
 */

public interface DownloadResultListener {

    void onStarted(String downloadUrl);

    void onReceived(String downloadUrl, long percent);

    void onSucc(String downloadUrl);

    void onFail(String downloadUrl, String errorMsg);

    void onCancel(String downloadUrl);

    void onTaskStatusChanged(Downloader.DownloaderStatus status);

}
