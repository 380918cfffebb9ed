/*
 * Runs SendAction jobs one at a time, in the order they arrive. onStartCommand takes a SendAction
 * from the "sendAction" serializable extra and adds it to an unbounded queue. A single worker
 * thread, started in onCreate, takes each action and runs it. onDestroy interrupts that worker
 * through shutdownNow, and actions still queued are not run.
 */
package com.dordania.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dordania.DordaNiaApplication;
import com.dordania.utils.WZLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class MsgBoxService extends Service {

    private final String TAG = "SendMsgBoxService";

    DordaNiaApplication app;

    /**
     * Objects sent in the intent must also be Serializable, because onStartCommand reads them with
     * getSerializableExtra and casts to this type.
     */
    public interface SendAction {
        public void performAction();
    }

    /**
     * With a single thread, actions never run at the same time and finish in queue order.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(1);

    /**
     * Unbounded, so add never blocks or fails for lack of capacity.
     */
    private LinkedBlockingQueue<SendAction> actionQueue = new LinkedBlockingQueue<>();

    @Override
    public void onCreate() {
        super.onCreate();
        app = (DordaNiaApplication) getApplication();
        // Starts the worker before any command arrives; it waits in take until something is
        // queued.
        executorService.execute(new ExecuteSendAction());
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel =
                    new NotificationChannel("id",
                            "name", NotificationManager.IMPORTANCE_LOW);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


            notificationManager.createNotificationChannel(notificationChannel);

            Notification notification = new Notification.Builder(this, "id")
                    .build();

            // Foreground notification id for this service, distinct from the id AudioService uses.
            startForeground(4, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // An intent without the extra is ignored.
            SendAction sendAction = (SendAction) intent.getSerializableExtra("sendAction");
            if (sendAction != null) {
                WZLog.d(TAG,sendAction.toString());
                actionQueue.add(sendAction);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // shutdownNow interrupts the worker waiting in take, which ends its loop.
        executorService.shutdownNow();
        super.onDestroy();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    // Runs queued send actions one at a time on the single worker thread.
    class ExecuteSendAction implements Runnable {

        @Override
        public void run() {
            // The loop runs until the worker is interrupted; an unchecked exception thrown from
            // performAction is logged and the loop goes on.
            while (true) {
                try {
                    // Blocks while the queue is empty.
                    SendAction sendAction = actionQueue.take();
                    sendAction.performAction();
                } catch (InterruptedException e) {
                    // Restores the interrupt status before the worker exits.
                    Thread.currentThread().interrupt();
                    return;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
