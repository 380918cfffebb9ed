/*
 * Queues file downloads and runs them on a fixed thread pool through one instance created when the
 * class loads. addDownloadTask puts a task on the pending deque and in mDownloadingList. Worker
 * loops started by setupManager take each task, move it to the working deque through
 * setWorkingTaskList and run it. Lookups search pending tasks, then working ones, and a task
 * leaves mDownloadingList when its download returns.
 */
package com.dordania.download;

import android.support.annotation.Nullable;

import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

public class DownloadManager {
    private static volatile DownloadManager downloadManager;
    private BlockingDeque<FileDownloaderTask> taskList;
    private BlockingDeque<FileDownloaderTask> workingTaskList;
    private ExecutorService executorService;
    private Vector<FileDownloaderTask> mDownloadingList;

    static {
        downloadManager = new DownloadManager();
    }

    public static DownloadManager instance() {
        return downloadManager;
    }

    private DownloadManager() {
        mDownloadingList = new Vector<>();
        taskList = new LinkedBlockingDeque<>();
        workingTaskList = new LinkedBlockingDeque<>();
        executorService = Executors.newFixedThreadPool(4);
    }

    public void setupManager() {
        /**
         * 开始统一管理下载任务
         */
        executorService.execute(new ExecutorRunnable());
        // Two loops mean at most two downloads run at once per call; the loops never return, so
        // each one holds a pool thread for good.
        executorService.execute(new ExecutorRunnable());
    }

    public void addDownloadTask(FileDownloaderTask task) {
        // contains uses FileDownloaderTask.equals (URL and file name) and checks only tasks that
        // are still pending.
        if (!taskList.contains(task)) {
            taskList.add(task);
            mDownloadingList.add(task);
        }
    }

    @Nullable
    public FileDownloaderTask getDownloadTask(String httpURL) {
        for (FileDownloaderTask task : taskList) {
            if (task.downloadURL.equals(httpURL)) {
                return task;
            }
        }
        for (FileDownloaderTask task : workingTaskList) {
            if (task.downloadURL.equals(httpURL)) {
                return task;
            }
        }
        return null;
    }

    /**
     * Matches when a tracked task's URL ends with the given string, so a URL suffix also counts as
     * a match.
     */
    public boolean isDownloadingTask(String httpUrl) {
        if (mDownloadingList != null && mDownloadingList.size() > 0) {
            for (int i = 0; i < mDownloadingList.size(); i++) {
                FileDownloaderTask downloaderTask = mDownloadingList.get(i);
                if (downloaderTask != null && downloaderTask.downloadURL.endsWith(httpUrl)) {
                    return true;
                }
            }
        }
        return false;
    }

    private class ExecutorRunnable implements Runnable {

        @Override
        public void run() {
            while (true) {
                try {
                    // take blocks until a task is queued; an interrupt is printed and the loop
                    // waits again.
                    FileDownloaderTask task = taskList.take();
                    task.setWorkingTaskList(workingTaskList);
                    task.downloadTask();
                    mDownloadingList.remove(task);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
