/*
 * Records a learning session for one item: it gets a log id from the application's learn track
 * manager, then reports progress for that log again and again until told to stop. startLearn gets
 * the log id, starts a loop thread and adds one UploadTask. The loop thread moves tasks from a
 * blocking deque onto a single-thread executor, and each task sleeps, reports, then adds itself
 * back, so one task keeps cycling. The shared atomic flags and delay let pauseLearn, resumeLearn
 * and stopLearn steer a task that is already cycling, and a failed report can restart the session
 * with a new log id or stop it.
 */
package com.dordania.views.discovery.utils;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.FailMsg;
import com.dordania.callbacks.LearnTrackCallback;
import com.dordania.utils.StringUtils;
import com.dordania.utils.WZLog;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class LearnItemUploader {

    private final String TAG = getClass().getSimpleName();

    private Context mContext;

    private long mItemId;
    private long mLogId;

    /**
     * Checked at the start of each UploadTask.run; once true, a task does nothing and is not added
     * back, which ends the cycle.
     */
    private AtomicBoolean stopUpdateLearnItemLog =new AtomicBoolean(false);
    /**
     * While true, tasks skip the report and add themselves back after their sleep, so they keep
     * polling until resumed.
     */
    private AtomicBoolean pauseUpdateLearnItemLog =new AtomicBoolean(false);

    /**
     * Upper bound for mDelayMillis; computeReportCount stops adding once the delay reaches it.
     */
    private final int MAX_DELAYMILLIS = 30 * 1000;
    // 上报数据的间隔 从5秒到最大值30秒 频率越来越低
    private AtomicInteger mDelayMillis = new AtomicInteger(5 * 1000);

    private ExecutorService mExecutor;
    private Thread loopThread;
    private AtomicInteger mLearnReportCount = new AtomicInteger(0);
    /**
     * Holds tasks waiting to run; the loop thread blocks in take() until one is added, and a task
     * adds itself back after each successful report.
     */
    private final BlockingDeque<UploadTask> uploadTaskBlockingDeque = new LinkedBlockingDeque<>();

    public LearnItemUploader(Context context, long itemId) {
        mContext = context;
        mItemId = itemId;
        // A single thread runs tasks one after another, so one task's sleep and report finish
        // before the next task starts.
        mExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * 开始学习 创建学习数据id
     */
    public void startLearn() {
        // The upload loop starts only inside the success callback, because tasks need the log id
        // it delivers; on failure nothing is scheduled.
        DordaNiaApplication.getSelf().getLearnTrackManager().createLearnItemLog(mItemId).register(new LearnTrackCallback.Stub() {
            @Override
            public void createLearnItemLog(long logId) {
                // 开始学习上报 创建logId
                mLogId = logId;
                boolean showToast =mContext.getResources().getBoolean(R.bool.discovery_report_toast);
                if (WZLog.isOpenDebugLog){
                    WZLog.d(TAG,"[createLearnItemLog] showToast:"+showToast);
                }
                if (showToast){
                    Toast.makeText(mContext, "开始记录本次学习", Toast.LENGTH_SHORT).show();
                }
                setupLearnUpload();
                addUploadTask(mItemId,mLogId);
            }

            @Override
            public void onFail(String failMsg) {
                Toast.makeText(mContext, failMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called when a report fails with failType 0: it gets a new log id, resets flags, delay and
     * queue through initUploader, reuses the loop thread if it is still alive, and adds a task
     * carrying the new log id.
     */
    private void restartLearn() {
        DordaNiaApplication.getSelf().getLearnTrackManager().createLearnItemLog(mItemId).register(new LearnTrackCallback.Stub() {
            @Override
            public void createLearnItemLog(long logId) {
                // 重新开始学习上报 创建logId
                mLogId = logId;
                boolean showToast =mContext.getResources().getBoolean(R.bool.discovery_report_toast);
                if (showToast){
                    Toast.makeText(mContext, "重新开始记录学习", Toast.LENGTH_SHORT).show();
                }
                // Clearing the deque first drops any queued task still holding the old log id, so
                // only the new one cycles.
                initUploader();
                setupLearnUpload();
                addUploadTask(mItemId,mLogId);
            }

            @Override
            public void onFail(String failMsg) {
                Toast.makeText(mContext, failMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 停止学习  释放资源
     */
    public void stopLearn(){
        // The three steps cover different places a task can be: shutdown makes any later execute()
        // throw RejectedExecutionException, the flag makes tasks already handed over return
        // without adding themselves back, and the interrupt wakes a loop thread blocked in take().
        mExecutor.shutdown();
        stopUpdateLearnItemLog.set(true);
        if (loopThread!=null){
            loopThread.interrupt(); // 结束线程
        }

    }

    /**
     * 暂停上报任务
     */
    public void pauseLearn(){
        pauseUpdateLearnItemLog.set(true);
        // Resetting the delay means paused tasks poll every 5 seconds, and reporting resumes at
        // the shortest interval.
        mDelayMillis.set(5 * 1000);
    }

    /**
     * 恢复上报任务
     */
    public void resumeLearn(){
        pauseUpdateLearnItemLog.set(false);
    }


    /**
     * 设置上传任务
     */
    private void setupLearnUpload() {
        // Only one loop thread is kept; a restart reuses it while it is still alive.
        if (loopThread == null || !loopThread.isAlive()) { // 启动上报学件的任务
            loopThread = new Thread() {
                @Override
                public void run() {
                    // Any of the caught exceptions ends the loop and with it the thread; stopLearn
                    // causes the first two.
                    try {
                        while (true) {
                            UploadTask oneTask = uploadTaskBlockingDeque.take();
                            mExecutor.execute(oneTask);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        WZLog.e("LearnUpload", "InterruptedException 结束上报");
                    }catch (RejectedExecutionException ex){
                        ex.printStackTrace();
                        WZLog.e("LearnUpload", "RejectedExecutionException 结束上报");
                    } catch (NullPointerException ex){
                        ex.printStackTrace();
                        WZLog.e("LearnUpload", "NullPointerException 结束上报");
                    }

                }
            };
            loopThread.start();
        }
    }

    /**
     * 增加上报的任务
     *
     * @param itemId 当前item id
     * @param logId  当前学习生成的logId
     */
    private void addUploadTask(long itemId, long logId) {
        uploadTaskBlockingDeque.add(new UploadTask(itemId, logId));
    }

    /**
     * Carries its own item and log ids, fixed at creation, so a task keeps reporting the log it
     * was made for even after the outer mLogId changes.
     */
    private class UploadTask implements Runnable {

        private long mItemId;
        private long mLogId;

        UploadTask(long itemId, long logId) {
            mItemId = itemId;
            mLogId = logId;
        }

        @Override
        public void run() {
            if (!stopUpdateLearnItemLog.get()) {
                // Sleeps on the executor thread before each attempt, so the delay read here is the
                // gap before this report.
                SystemClock.sleep(mDelayMillis.get());
                if (pauseUpdateLearnItemLog.get()){
                    uploadTaskBlockingDeque.add(this);
                }else{
                    DordaNiaApplication.getSelf().getLearnTrackManager().updateLearnItemLog(mItemId, mLogId).register(new LearnTrackCallback.Stub() {
                        @Override
                        public void onUpdateLearnItemLog(int learnDuration) {
                            boolean showToast =mContext.getResources().getBoolean(R.bool.discovery_report_toast);
                            if (showToast){
                                Toast.makeText(mContext, String.format("您本次已经学习%s", StringUtils.converSecond2Str(learnDuration)), Toast.LENGTH_SHORT).show();
                            }
                            // Adding itself back only on success is what repeats the cycle; on
                            // failure the task is dropped and failType decides what follows.
                            uploadTaskBlockingDeque.add(UploadTask.this);
                        }

                        @Override
                        public void onFail(FailMsg msg) {
                            Toast.makeText(mContext, msg.failMsg, Toast.LENGTH_LONG).show();
                            if (msg.failType==0){
                                // 重新开始学习
                                restartLearn();
                            }else if(msg.failType==1){
                                // 停止上报
                                stopLearn();
                            }

                        }

                        @Override
                        public void onFail(String failMsg) {
                        }
                    });

                    // Runs right after the request is registered, not when its response arrives,
                    // so the interval grows once per attempted report.
                    computeReportCount();
                }
            }
        }

        @Override
        public String toString() {
            return "UploadTask{" +
                    "mItemId=" + mItemId +
                    ", mLogId=" + mLogId +
                    '}';
        }
    }

    /**
     * Grows the interval by 5 seconds per report until the cap. For example, 5000 becomes 10000,
     * 15000, 20000, 25000, then 30000 after the fifth report, and it stays there because 30000 is
     * not below MAX_DELAYMILLIS.
     */
    private void computeReportCount() {
        mLearnReportCount.addAndGet(1);
        if (mDelayMillis.get()<MAX_DELAYMILLIS){
            mDelayMillis.addAndGet(5 * 1000);
        }
    }

    /**
     *  重新开始学习上报  初始化属性值
     */
    private void initUploader() {
        stopUpdateLearnItemLog.set(false);
        pauseUpdateLearnItemLog.set(false);
        mDelayMillis.set(5 * 1000);
        uploadTaskBlockingDeque.clear();
    }
}
