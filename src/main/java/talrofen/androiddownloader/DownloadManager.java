/*
 * Queues download tasks and runs them on a fixed pool of three threads. setupDownload wraps its
 * arguments in a File and a WorkTask, and enqueues the task only if the shared WatchBigDog does
 * not already list that id. Each worker loop takes tasks from the blocking deque and runs each one
 * to completion. The WatchBigDog list records which tasks are active, and the deque holds those
 * still waiting for a worker.
 */
package talrofen.androiddownloader;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

class DownloadManager {
    /**
     * Matches the number of WordThreads started in init, so the pool has no spare thread for other
     * work.
     */
    private final int MAX_THREAD = 3;
    private ExecutorService executorService;
    /**
     * add appends at the tail and take removes from the head, so waiting tasks start in the order
     * they were set up.
     */
    private LinkedBlockingDeque<WorkTask> mWorkTaskList = new LinkedBlockingDeque<>();

    private WatchBigDog mBigDog;

    DownloadManager(WatchBigDog watchBigDog) {
        this.mBigDog = watchBigDog;
    }

    /**
     * Tasks queued before this call stay in the deque and are picked up as soon as the workers
     * start.
     */
    void init() {
        executorService = Executors.newFixedThreadPool(MAX_THREAD);
        executorService.execute(new WordThread());
        executorService.execute(new WordThread());
        executorService.execute(new WordThread());
    }

    /**
     * A second call with an id already listed queues nothing but still returns that id.
     */
    long setupDownload(long taskId, String downloadUrl, String downloadType, String fileName, String fileType, String showName, String imgIcon, boolean isDownloaded) {
        File file = File.generateFile(downloadUrl, downloadType, fileName, fileType);
        file.showName = showName;
        file.showImgIcon = imgIcon;
        file.isDownloaded = isDownloaded;

        WorkTask task = WorkTask.Builder.newBuilder()
                .setTaskId(taskId)
                .setFile(file)
                .setBigDog(mBigDog)
                .build();
        Log.d(AndroidDownloader.TAG, "setupDownload: " + mBigDog.workTaskList);
        if (!mBigDog.checkWorkTask(task.taskId)) {
            mBigDog.addTask(task);
            mWorkTaskList.add(task);
        }
        return task.taskId;
    }

    public boolean hasDownloadQueue(long taskId) {
        return mBigDog.checkWorkTask(taskId);
    }

    void pauseTask(long taskId) {

    }

    void deleteTask(long taskId) {

    }

    /**
     * Endless worker loop; three of these fill the pool, and each one handles one task at a time.
     */
    private class WordThread implements Runnable {

        @Override
        public void run() {
            while (true) {
                WorkTask currentTask;
                try {
                    // Blocks until a task is queued.
                    currentTask = mWorkTaskList.take();
                    // Runs the whole download on this worker thread; a RuntimeException here drops
                    // the task from the active list and the worker moves on.
                    try {
                        currentTask.onStart();
                    } catch (RuntimeException e) {
                        Log.e(AndroidDownloader.TAG, "task failed: " + currentTask.taskId, e);
                        mBigDog.workTaskList.remove(currentTask);
                    }
                } catch (InterruptedException e) {
                    // An interrupt only prints its trace, and the loop goes back to waiting.
                    e.printStackTrace();
                }
            }
        }
    }
}
