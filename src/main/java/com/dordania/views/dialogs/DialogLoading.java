/*
 * Shows a frameless loading message while a LoadTask runs on a background thread. addLoadingTask
 * starts the work and turns off cancelling. When loadTask returns, the dialog is dismissed and the
 * matching completion callback is posted to the main thread. The message text comes from
 * newInstance arguments or from setContent.
 */
package com.dordania.views.dialogs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordania.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DialogLoading extends DialogFragment {


    private TextView mContent;
    private String mContentStr = "";

    /**
     * Stores the message in the arguments bundle, which onViewCreated prefers over any setContent
     * value.
     */
    public static DialogLoading newInstance(String content) {
        Bundle args = new Bundle();
        args.putString("content", content);
        DialogLoading fragment = new DialogLoading();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);

    }

    public void setContent(String content) {
        mContentStr = content;
        if (mContent != null) {
            mContent.setText(mContentStr);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_loading, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mContent = (TextView) view.findViewById(R.id.dialog_loading_contenttips);
        // Arguments win whenever they are present, even if setContent was called later. Without
        // arguments, an empty message leaves the layout's own text.
        if (getArguments() != null) {
            mContentStr = getArguments().getString("content");
            mContent.setText(mContentStr);
        } else if (!TextUtils.isEmpty(mContentStr)) {
            mContent.setText(mContentStr);
        }
    }


    /**
     * Each call creates a new cached pool and runs the task on it at once, so the task may start
     * before the dialog is shown. setCancelable(false) keeps back presses from closing the dialog
     * while the task runs, and the success path turns it back on.
     */
    public DialogLoading addLoadingTask(LoadTask task) {
        LoadingTask loadingTask = new LoadingTask(task);
        ExecutorService ex = Executors.newCachedThreadPool();
        ex.execute(loadingTask);
        setCancelable(false);
        return this;
    }

    /**
     * The only way to build a result from outside this class, since the constructor is private.
     */
    public static LoadingTaskResult generateResult(boolean isSucc, String failMsg) {
        return new LoadingTaskResult(isSucc, failMsg);
    }


    /**
     * failMsg is read only when isSucc is false.
     */
    public static class LoadingTaskResult {
        final boolean isSucc;
        final String failMsg;

        private LoadingTaskResult(boolean isSucc, String failMsg) {
            this.isSucc = isSucc;
            this.failMsg = failMsg;
        }
    }

    /**
     * loadTask runs on the worker thread. loadComplete or loadFail is called afterwards on the
     * main thread.
     */
    public interface LoadTask {
        LoadingTaskResult loadTask();

        void loadComplete();

        void loadFail(String failMsg);
    }

    private class LoadingTask implements Runnable {
        private LoadTask task;

        LoadingTask(LoadTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            // loadTask must return a non-null result, because its isSucc field is read directly.
            final LoadingTaskResult result = task.loadTask();
            if (result.isSucc) {
                // On success task.loadComplete is posted to the main thread, as on the failure path.
                loadComplete();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        task.loadComplete();
                    }
                });
            } else {
                // The dialog is dismissed first, and then loadFail receives the message from the
                // result.
                loadFail();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.loadFail(result.failMsg);
                    }
                });
            }
        }

        private void loadComplete() {
            dismiss();
            setCancelable(true);
        }

        /**
         * Unlike the success path, this leaves cancelability off.
         */
        private void loadFail() {
            dismiss();
        }
    }


}
