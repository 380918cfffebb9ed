/*
 * One download job: it fetches a URL over HttpURLConnection into a file in the cache folder for
 * its type and reports through the shared WatchBigDog. onStart runs the whole transfer on the
 * calling worker thread and sends a DOWNLOADING message whenever the whole-number percent changes.
 * The run ends with SUCC through onComplete, or with FAIL, and in both cases the task is removed
 * from the active list. Instances are built through Builder.
 */
package talrofen.androiddownloader;

import talrofen.event.DownloadEvent;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class WorkTask implements Downloader {

    public final long taskId;
    public final File file;

    /**
     * Shared tracker used both for sending messages and for removing this task when it ends.
     */
    private WatchBigDog bigDog;

    private WorkTask(long taskId, File file, WatchBigDog bigDog) {
        this.taskId = taskId;
        this.file = file;
        this.bigDog = bigDog;
    }

    /**
     * Every path that returns normally has already notified watchers and removed the task. A
     * RuntimeException is left to the caller, where WordThread removes the task.
     */
    private void onWork() {
        HttpURLConnection con = null;
        RandomAccessFile saveFile = null;
        InputStream is = null;
        try {
            URL url = new URL(file.downloadUrl);
            con = (HttpURLConnection) url.openConnection();
            // Opened in "rw" mode and written from offset 0; it is truncated once the body is
            // there, so an older, longer file keeps no trailing bytes and a failed request leaves
            // it as it was.
            saveFile = new RandomAccessFile(filePath(file), "rw");
            int responseCode = con.getResponseCode();
            float totalSize;
            // 206 is accepted in the same way as 200, and the body is written from the start of
            // the file either way.
            if (responseCode == 200 || responseCode == 206) {
                totalSize = con.getContentLength();
                // getContentLength returns -1 when the length is unknown, so a response without a
                // length is reported as unavailable.
                if (totalSize > 0) {
                    is = con.getInputStream();
                    saveFile.setLength(0);
                    BufferedInputStream bis = new BufferedInputStream(is);
                    // One read returns at most 1024 bytes, and may return fewer.
                    byte[] data = new byte[1024];
                    int len = 0;
                    int currentSize = 0;
                    int lastPercent = 0;
                    while ((len = bis.read(data)) != -1) {
                        saveFile.write(data, 0, len);
                        currentSize += len;
                        // totalSize is a float, so the division is not done in integers; with a
                        // 2048-byte body the first 1024 bytes give 50. Percent 0 matches the
                        // starting lastPercent, so the first message comes at 1 or more.
                        int currentPercent = (int) (currentSize / totalSize * 100);
                        if (lastPercent != currentPercent) {
                            lastPercent = currentPercent;
                            DogMsg msg = new DogMsg(taskId, DogMsg.State.DOWNLOADING, "正在下载中……");
                            msg.downloadPercent = currentPercent;
                            if (file != null) {
                                msg.showName = file.showName;
                                msg.showImgIcon = file.showImgIcon;
                            }
                            bigDog.notifyDogMsg(taskId, msg);
                        }
                    }

                    // Both streams are closed before onComplete, so the file is fully written when
                    // watchers receive its path. The later closeQuietly calls then find them
                    // already closed.
                    bis.close();
                    saveFile.close();
                    onComplete((int) totalSize);

                } else {
                    // An empty or unknown body counts as a failure, and the task is removed.
                    bigDog.notifyDogMsg(taskId, new DogMsg(taskId, DogMsg.State.FAIL, "下载失败:文件内容不可用"));
                    bigDog.removeTask(this);
                    return;
                }

            } else {
                // Any other status code reports FAIL with that code, removes the task, and goes on
                // to disconnect.
                bigDog.notifyDogMsg(taskId, new DogMsg(taskId, DogMsg.State.FAIL, "下载失败:responseCode" + responseCode));
                bigDog.removeTask(this);
            }
            con.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
            bigDog.notifyDogMsg(taskId, new DogMsg(taskId, DogMsg.State.FAIL, "下载失败:" + e.getMessage()));
            bigDog.removeTask(this);
        } finally {
            closeQuietly(is);
            closeQuietly(saveFile);
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * Swallows IOException so that cleanup in finally never replaces the download's outcome.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Same layout as AndroidDownloader.getFilePath, and calling it also creates the type folder.
     */
    private String filePath(File file) {
        String downloadFolder = AndroidDownloader.getDownloadFolderDir(file.downloadType);
        return downloadFolder + "/" + file.fileName + "." + file.fileType;
    }

    @Override
    public void onStart() {
        // Returns only after the download has succeeded or failed.
        onWork();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDownloading() {

    }

    /**
     * Sends SUCC first and then removes the task. The global watcher therefore still sees the task
     * listed, while per-task watchers, which run later on the main thread, usually do not.
     */
    @Override
    public void onComplete(int totalSize) {
        DogMsg msg = new DogMsg(taskId, DogMsg.State.SUCC, "下载成功");
        msg.fileName = file.fileName;
        msg.fileType = file.fileType;
        msg.filePath = filePath(file);
        msg.size = totalSize;
        msg.showName = file.showName;
        msg.showImgIcon = file.showImgIcon;
        msg.isDownloaded = file.isDownloaded;
        bigDog.notifyDogMsg(taskId, msg);

        bigDog.removeTask(this);

        // Called last, once the task has left the active list.
        DownloadEvent.notifyDownloadEvent(taskId);
    }

    /**
     * File does not override toString, so the file part shows the default object text.
     */
    @Override
    public String toString() {
        return "WorkTask{" +
                "taskId=" + taskId +
                ", file=" + file +
                '}';
    }

    /**
     * setFile and setBigDog must both be called, because onWork uses both; an unset taskId stays
     * 0.
     */
    public static class Builder {
        private long taskId;
        private File mFile;

        private WatchBigDog mBigDog;

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder setTaskId(long taskId) {
            this.taskId = taskId;
            return this;
        }

        public Builder setFile(File file) {
            this.mFile = file;
            return this;
        }

        public Builder setBigDog(WatchBigDog dog) {
            this.mBigDog = dog;
            return this;
        }

        public WorkTask build() {
            return new WorkTask(taskId, mFile, mBigDog);
        }
    }


}
