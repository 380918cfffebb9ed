/*
 * Single entry point for callers: a lazily created singleton that owns one WatchBigDog for task
 * tracking and message delivery, plus one DownloadManager built around that same instance. init
 * must run first, because it stores the Context that the folder lookup needs and starts the worker
 * threads. Download requests, status checks and watcher registration are all passed on to those
 * two objects.
 */
package talrofen.androiddownloader;

import android.content.Context;
import android.os.Environment;

import java.util.List;

public class AndroidDownloader {

    private static volatile AndroidDownloader instance;

    public static String TAG = "AndroidDownloaderDog";

    private AndroidDownloader() {
    }

    /**
     * Builds the instance on the first call, and later calls return that same object.
     */
    public static AndroidDownloader getInstance() {
        if (instance == null)
            instance = new AndroidDownloader();
        return instance;
    }

    private WatchBigDog watchBigDog = new WatchBigDog();

    /**
     * The global watcher receives every task's messages, called on the thread that sends them.
     */
    public void initWatchdog(WatchDog watchDog) {
        this.watchBigDog.setWatchDog(watchDog);
    }

    /**
     * Declared after watchBigDog on purpose: field initializers run in source order, so this one
     * gets the already-built instance rather than null.
     */
    private DownloadManager downloadManager = new DownloadManager(watchBigDog);

    /**
     * Static so that the static getDownloadFolderDir can reach it; it is set only by init.
     */
    private static Context mContext;

    /**
     * Call this once before any download is expected to run.
     */
    public void init(Context context) {
        mContext = context;
        downloadManager.init();
    }

    /**
     * Shorter form that passes no display name and no icon and marks isDownloaded as true.
     */
    public long setupDownload(long itemId, String downloadUrl, String downloadType, String fileName, String fileType) {
        return downloadManager.setupDownload(itemId, downloadUrl, downloadType, fileName, fileType, null, null, true);
    }

    public long setupDownload(long itemId, String downloadUrl, String downloadType, String fileName, String fileType, String showName, String showImgIcon, boolean isDownloaded) {
        return downloadManager.setupDownload(itemId, downloadUrl, downloadType, fileName, fileType, showName, showImgIcon, isDownloaded);
    }

    /**
     * True from setupDownload until the task is removed after success or failure.
     */
    public boolean isDownloading(long itemId) {
        return downloadManager.hasDownloadQueue(itemId);
    }

    /**
     * Uses the same layout as WorkTask's save path, so "music", "a", "mp3" gives
     * "<cache>/music/a.mp3".
     */
    public String getFilePath(String downloadType, String fileName, String fileType) {
        String downloadFolder = getDownloadFolderDir(downloadType);
        return downloadFolder + "/" + fileName + "." + fileType;
    }

    public void pauseTask(long taskId) {
        downloadManager.pauseTask(taskId);
    }

    public void deleteTask(long taskId) {
        downloadManager.deleteTask(taskId);
    }

    /**
     * The watcher is held only weakly, so the caller must keep its own reference or it may stop
     * receiving messages.
     */
    public void registerWatchDog(long taskId, WatchDog dog) {
        watchBigDog.registerWatchDog(taskId, dog);
    }

    public void unregisterWatchDog(long taskId, WatchDog dog) {
        watchBigDog.unregisterWatchDog(taskId, dog);
    }

    /**
     * 获取下载类型对应的缓存目录，不存在时创建
     */
    static String getDownloadFolderDir(String path) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = mContext.getExternalCacheDir().getPath();
        } else {
            cachePath = mContext.getCacheDir().getPath();
        }
        java.io.File file = new java.io.File(cachePath + "/" + path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Returns the live synchronized list itself, so callers must synchronize on it while
     * iterating.
     */
    public List<WorkTask> getWorkListk() {
        return watchBigDog.workTaskList;
    }
}
