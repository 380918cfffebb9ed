/*
 * Lifecycle callbacks for a download task; onComplete receives the total size in bytes.
 */
package talrofen.androiddownloader;

interface Downloader {
    void onStart();

    void onPause();

    void onDownloading();

    void onComplete(int totalSize);
}
