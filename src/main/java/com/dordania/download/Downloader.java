/*
 * Lifecycle callbacks that a download task implements, plus the status values it moves through.
 */
package com.dordania.download;

public interface Downloader {

    void onInit();

    void onReady();

    void onStart();

    void onPause();

    void onResume();

    void onFinish();

    void onComplete();

    void onFail(String msg);

    void onStatusChanged(DownloaderStatus status);

    /**
     * Each status carries a fixed number from 0 to 8 in declaration order, and getStatusNumber
     * returns it.
     */
    enum DownloaderStatus {
        UN_KNOW(0), INIT(1), READY(2), DOWNLOADING(3), PAUSE(4), RESUME(5), FINISH(6), COMPLETE(7), FAIL(8);

        private int mStatusNumber;

        private DownloaderStatus(int number) {
            this.mStatusNumber = number;
        }

        public int getStatusNumber() {
            return this.mStatusNumber;
        }
    }

    String TAG = "Downloader";

}
