/*
 * Progress listener for downloads keyed by URL string: total size, start, progress, success,
 * cancel, and failure through onFail; the concrete Stub ignores all six.
 */
package com.dordania.callbacks;

public interface DownloadCallback extends ActionCallback {

    void onTotalSize(String url,long total);

    /**
     * Progress comes as two longs, current and total; a ratio computed from them needs a guard for
     * a zero total.
     */
    void onReceived(String url, long current, long total);

    void onStarted(String url);

    void onSucc(String url);

    void onCancel(String url);

    public static class Stub implements DownloadCallback {

        @Override
        public void onTotalSize(String url,long total) {

        }

        @Override
        public void onStarted(String url) {

        }

        @Override
        public void onReceived(String url, long current, long total) {

        }

        @Override
        public void onSucc(String url) {

        }

        @Override
        public void onFail(String url) {

        }

        @Override
        public void onCancel(String url) {

        }
    }

}
