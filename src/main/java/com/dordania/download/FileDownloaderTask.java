/*
 * Downloads one URL over HTTP into a file in the app cache's update folder, resuming from the
 * bytes already on disk, and reports progress to registered listeners. The lifecycle methods chain
 * into one another: INIT, READY, DOWNLOADING, and afterwards FINISH then COMPLETE, with FAIL
 * placed before FINISH on errors. Each step passes through onStatusChanged, which records
 * taskStatus and tells listeners at once on the calling thread, while progress, success and
 * failure are posted to the application's handler. DownloadManager gives the task its shared
 * working queue before calling downloadTask, and onComplete takes the task back out.
 */
package com.dordania.download;

import android.content.Context;
import android.os.Environment;

import com.dordania.DordaNiaApplication;
import com.dordania.utils.WZLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingDeque;

/**
 * 下载任务
 * 负责任务状态的流转
 */

public class FileDownloaderTask implements Downloader {

    /**
     * Used as the HTTP address and, together with fileName, as the task's identity in equals and
     * hashCode.
     */
    public final String downloadURL;
    /**
     * Copied from the builder; the save location used by downloadTask comes from getDownloadFile
     * and fileName, not from this field.
     */
    public final String dirPath;
    public final String fileName;
    public final String fileType;
    private DownloaderStatus taskStatus;
    private List<DownloadResultListener> resultListeners;
    /**
     * Last percentage sent to listeners; it starts at 0, so a 0% reading is never posted and each
     * later change of whole percent is posted once.
     */
    private int prePercent;
    /**
     * Shared queue owned by DownloadManager; while it is null, onComplete skips the removal.
     */
    private BlockingDeque<FileDownloaderTask> workingTaskList;

    public FileDownloaderTask(Builder builder) {
        this.resultListeners = new ArrayList<>();
        this.prePercent = 0;
        this.downloadURL = builder.downloadURL;
        this.dirPath = builder.dirPath;
        this.fileName = builder.fileName;
        this.fileType = builder.fileType;
    }

    /**
     * Null is ignored, and adding a listener that is already registered (by equals) throws
     * InvalidParameterException instead of adding it twice.
     */
    public void addResultListener(DownloadResultListener listener) {
        /**
         * 支持注册多个下载监听消息
         */
        if (listener != null) {
            if (resultListeners.contains(listener)) {
                throw new InvalidParameterException(listener.getClass().getSimpleName() + "has been into the Task!!!!!");
            }
            resultListeners.add(listener);
        }
    }

    public void removeResultListener(DownloadResultListener listener) {
        resultListeners.remove(listener);
    }

    /**
     * Posts one onReceived per listener to the application handler, so listeners run there instead
     * of on the download thread.
     */
    private void received(final int percent) {
        for (final DownloadResultListener listener : resultListeners) {
            /**
             * 运行在主线程中，可以操作UI
             */
            DordaNiaApplication.dordaniaHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onReceived(downloadURL, percent);
                }
            });
        }
    }

    private void succ() {
        for (final DownloadResultListener listener : resultListeners) {
            DordaNiaApplication.dordaniaHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSucc(downloadURL);
                }
            });
        }
    }

    /**
     * Null until the first status change, because the constructor sets no status.
     */
    public DownloaderStatus getDownloadStatus() {
        return this.taskStatus;
    }

    @Override
    public void onStatusChanged(DownloaderStatus status) {
        // Unlike received and succ, this calls listeners directly on whichever thread changes the
        // status, which during a download is the worker thread.
        this.taskStatus = status;
        WZLog.d("DownloadTask", "task status:" + status.name());
        for (DownloadResultListener listener : this.resultListeners) {
            listener.onTaskStatusChanged(status);
        }
    }

    @Override
    public void onInit() {
        // Starts the chain INIT, READY, DOWNLOADING, which ends in a blocking downloadTask call on
        // this same thread.
        this.onStatusChanged(DownloaderStatus.INIT);
        this.onReady();
    }

    @Override
    public void onReady() {
        this.onStatusChanged(DownloaderStatus.READY);
        this.onStart();
    }

    @Override
    public void onStart() {
        this.onStatusChanged(DownloaderStatus.DOWNLOADING);
        this.downloadTask();
    }

    @Override
    public void onPause() {
        // Only records and announces PAUSE; it does not touch the connection or the read loop.
        this.onStatusChanged(DownloaderStatus.PAUSE);
    }

    @Override
    public void onResume() {
        // Re-enters the chain at READY, so resuming runs downloadTask again, which continues from
        // the file's current length.
        this.onStatusChanged(DownloaderStatus.RESUME);
        this.onReady();
    }

    @Override
    public void onFinish() {
        // FINISH is reached after both success and failure, and it always moves on to COMPLETE.
        this.onStatusChanged(DownloaderStatus.FINISH);
        this.onComplete();
    }

    @Override
    public void onComplete() {
        this.onStatusChanged(DownloaderStatus.COMPLETE);
        // Removing the task here stops DownloadManager.getDownloadTask from finding it in the
        // working queue once it is done.
        if (this.workingTaskList != null)
            this.workingTaskList.remove(this);
    }

    @Override
    public void onFail(final String msg) {
        // Failure is posted to listeners first; then the status moves through FAIL, FINISH and
        // COMPLETE at once on this thread.
        for (final DownloadResultListener listener : resultListeners)
            DordaNiaApplication.dordaniaHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFail(downloadURL, msg);
                }
            });
        this.onStatusChanged(DownloaderStatus.FAIL);
        this.onFinish();
    }

    public void setWorkingTaskList(BlockingDeque<FileDownloaderTask> workingTaskList) {
        // Storing the queue also adds this task to it, which is what marks the task as working;
        // DownloadManager calls this just before downloadTask.
        this.workingTaskList = workingTaskList;
        if (workingTaskList != null) {
            workingTaskList.add(this);
        }
    }

    /**
     * 该方法运行在下载线程中，不针对UI操作
     */
    void downloadTask() {
        try {
            // Any IOException below, from opening the file to reading the stream, ends in onFail
            // with the IO message.
            URL url = new URL(downloadURL);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            // Each timeout is 30 seconds: one for connecting and one for each read.
            urlConnection.setConnectTimeout(30 * 1000);
            urlConnection.setReadTimeout(30 * 1000);
            /**下载文件保存**/
            File savedFile = getDownloadFile(DordaNiaApplication.dordaniaContext, fileName, fileType);
            RandomAccessFile downloadFile = new RandomAccessFile(savedFile, "rw");
            // The bytes already on disk decide whether this is a resume: a 1000-byte partial file
            // asks for bytes=1000- and moves the write position to offset 1000.
            long hasLoadLen = downloadFile.length();
            if (hasLoadLen > 0) {
                /**
                 * 可以进行断点续传
                 */
                urlConnection.setRequestProperty("RANGE", "bytes=" + hasLoadLen + "-");
                downloadFile.seek(hasLoadLen);
            }
            // getResponseCode sends the request, so the Range header has to be set before this
            // call.
            int responseCode = urlConnection.getResponseCode();
            // A full 200 answer means the server ignored the range, so the partial file is emptied
            // and the count reset before writing.
            if (responseCode == HttpURLConnection.HTTP_OK && hasLoadLen > 0) {
                downloadFile.setLength(0);
                downloadFile.seek(0);
                hasLoadLen = 0;
            }
            // Only 200 and 206 go ahead; any other code, such as 416 for a range past the end of
            // the file, goes to the failure branch.
            if (responseCode == HttpURLConnection.HTTP_OK ||
                    responseCode == HttpURLConnection.HTTP_PARTIAL) {
                // getContentLength returns -1 when the length is unknown and counts only this
                // response's body, so a 206 gives the remaining bytes.
                int totalSize = urlConnection.getContentLength();
                // Failure is reported and the download stops here.
                if (totalSize <= 0) {
                    this.onFail("文件下载失败[小于等于0]");
                    downloadFile.close();
                    urlConnection.disconnect();
                    return;
                }
                WZLog.d("Downloader", "content length:" + totalSize);
                if (hasLoadLen > 0) {
                    // A 200 answer to a range request restarts the file from zero above, so this
                    // applies only to a 206 answer.
                    totalSize += (int) hasLoadLen;
                }
                /**
                 * 获取输入流可以读取字节
                 */
                InputStream downloadInputStream = urlConnection.getInputStream();
                BufferedInputStream bufferedIS = new BufferedInputStream(downloadInputStream);
                byte[] buffer = new byte[1024];
                long readLen = -1;
                int hasLoadedLen = (int) hasLoadLen;
                // Worked example: 1000 bytes on disk and a 206 with content length 3000 give
                // totalSize 4000; after a first 1024-byte read hasLoadedLen is 2024, and percent
                // is (int)(2024/4000*100) = 50, posted once because it differs from prePercent.
                while ((readLen = bufferedIS.read(buffer)) != -1) {
                    downloadFile.write(buffer, 0, (int) readLen);
                    hasLoadedLen += readLen;
                    int percent = (int) ((((float) hasLoadedLen) / totalSize) * 100);
                    if (percent != this.prePercent) {
                        this.prePercent = percent;
                        this.received(this.prePercent);
                    }
                }
                // The file counts as complete only when the stream reaches end of data; success is
                // announced after the connection is closed.
                bufferedIS.close();
                downloadFile.close();
            } else {
                this.onFail("文件下载失败[错误码+" + responseCode + "]");
                WZLog.e("Downloader", "下载任务执行失败");
                downloadFile.close();
                urlConnection.disconnect();
                return;
            }
            urlConnection.disconnect();
            /**
             * 任务执行完成
             */
            this.succ();
            this.onFinish();
        } catch (IOException e) {
            e.printStackTrace();
            this.onFail("文件下载失败[文件IO读写异常]");
        }
    }

    /**
     * Uses the external cache when external storage is mounted or built in, otherwise the internal
     * cache, and creates the update subfolder if it is missing; the file is named
     * fileName.fileType and is created later by RandomAccessFile in rw mode.
     */
    public static File getDownloadFile(Context context, String filename, String fileType) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        /**
         * 下载目录不存在时创建
         */
        File file = new File(cachePath + "/update/");
        if (!file.exists())
            file.mkdirs();
        File downloadFile = new File(file.getAbsolutePath(), filename + "." + fileType);
        WZLog.d("Downloader", downloadFile.getAbsolutePath());
        return downloadFile;
    }

    /**
     * Picks and creates the folder the same way as getDownloadFile, and returns the folder's
     * absolute path.
     */
    public static String getDownloadFileDir(Context context) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        /**
         * 下载目录不存在时创建
         */
        File file = new File(cachePath + "/update/");
        if (!file.exists())
            file.mkdirs();
        WZLog.d("Downloader", file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FileDownloaderTask that = (FileDownloaderTask) o;

        return downloadURL.equals(that.downloadURL) && fileName.equals(that.fileName);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal tasks hash alike.
        int result = downloadURL.hashCode();
        result = 31 * result + fileName.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "DownloaderTask{" +
                "taskStatus=" + taskStatus +
                ", resultListeners=" + resultListeners +
                ", downloadURL='" + downloadURL + '\'' +
                ", saveFilePath='" + fileName + '\'' +
                ", prePercent=" + prePercent +
                '}';
    }

    /**
     * Collects the four strings for a task; URL, folder and name default to empty strings, while
     * fileType has no default and stays null unless it is set.
     */
    public static class Builder {
        private String downloadURL;
        private String dirPath;
        private String fileName;
        private String fileType;

        public Builder() {
            this.downloadURL = "";
            this.dirPath = "";
            this.fileName = "";
        }

        public Builder setDownloadURL(String downloadURL) {
            this.downloadURL = downloadURL;
            return this;
        }

        public Builder setDirPath(String dirPath) {
            this.dirPath = dirPath;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setFileType(String fieType) {
            this.fileType = fieType;
            return this;
        }


        /**
         * Each call makes a new task from the builder's current values; the setters return the
         * builder for chaining.
         */
        public FileDownloaderTask build() {
            return new FileDownloaderTask(this);
        }

    }

}
