/*
 * Shows active download tasks as list rows whose text and progress are pushed by the downloader
 * instead of being read from the task. getView binds the icons from the task's file and registers
 * the row's holder with AndroidDownloader as a WatchDog for that task id. The downloader then
 * calls onWangWang with DogMsg updates, which set the title, the success text and the progress.
 * Because ListView reuses rows, each bind registers the holder again under the task now shown.
 */
package com.dordania.views.discovery.download;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.WzImageUtil;

import talrofen.androiddownloader.AndroidDownloader;
import talrofen.androiddownloader.DogMsg;
import talrofen.androiddownloader.File;
import talrofen.androiddownloader.WatchDog;
import talrofen.androiddownloader.WorkTask;

import java.util.ArrayList;
import java.util.List;

public class FragmentDownloadingAdapter extends BaseAdapter {

    /**
     * The application object is used both for inflation and for toasts, so neither depends on an
     * Activity.
     */
    private final DordaNiaApplication mContext;
    private final LayoutInflater mInflater;
    private List<WorkTask> mDataset = new ArrayList<>();

    public FragmentDownloadingAdapter(DordaNiaApplication context){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null list keeps the current rows. Otherwise the entries are copied into the adapter's list
     * before redrawing.
     */
    public void setDataset(List<WorkTask> datas){
        if (null != datas){
            mDataset.clear();
            mDataset.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mDataset.size();
    }

    @Override
    public WorkTask getItem(int i) {
        return mDataset.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view;
        DownloadingItemViewHolder viewHolder = null;
        if (v == null){
            v = mInflater.inflate(R.layout.wz_item_downloading_view, viewGroup, false);
            viewHolder = new DownloadingItemViewHolder(v);
            v.setTag(viewHolder);
        } else {
            viewHolder = (DownloadingItemViewHolder)v.getTag();
        }

        // fill value;
        WorkTask workTask = mDataset.get(i);
        // Registration happens before the icons are bound and on every bind, including when a
        // recycled row shows a different task.
        viewHolder.setTaskId(workTask.taskId);

        viewHolder.onBindView(workTask);

        return v;
    }

    class DownloadingItemViewHolder implements WatchDog{

        @BindView(R.id.item_list_download_title) TextView label;
        @BindView(R.id.item_list_download_size) TextView stateTV;
        @BindView(R.id.item_list_download_progressbar) ProgressBar progressBar;
        @BindView(R.id.item_list_download_tv) TextView controlPanel;

        @BindView(R.id.item_list_download_image) ImageView itemIcon;
        @BindView(R.id.item_list_download_type) ImageView typeIcon;
        private long taskId;

        DownloadingItemViewHolder(View itemView){
            ButterKnife.bind(this, itemView);
        }

        /**
         * Stores the id and registers this holder with the shared downloader instance for that
         * task.
         */
        public void setTaskId(long taskId) {
            this.taskId = taskId;
            AndroidDownloader.getInstance().registerWatchDog(this.taskId, this);
        }

        private void onBindView(WorkTask item){
            File file = item.file;
            // A task without a file leaves both icons as they were, which on a recycled row means
            // the previous task's icons.
            if (null != file){
                String imgIcon = file.showImgIcon;
                if(!TextUtils.isEmpty(imgIcon)){
                    ImageFetcher.loadImage(imgIcon, itemIcon, ImageFetcher.ImageLoadSize.IMAGE_240_URL_PREFIX, 0);
                }

                String fileType = file.fileType;
                // Unlike the downloaded list, this call is made even when fileType is empty.
                WzImageUtil.setImageSrcByMediaType(typeIcon, fileType);
            }

        }

        @Override
        public void onWangWang(DogMsg msg) {
            if (!TextUtils.isEmpty(msg.showName)){
                label.setText(msg.showName);
            } else {
                label.setText("");
            }

            // 修改状态
            switch (msg.state){
                case SUCC:
                    // Shows the message's log text as a short toast through the application
                    // context.
                    Toast.makeText(mContext, msg.log, Toast.LENGTH_SHORT).show();
                    stateTV.setText("下载成功");
                    break;
                case DOWNLOADING:
                    progressBar.setVisibility(View.VISIBLE);
                    // downloadPercent is passed straight to setProgress. With the bar's default
                    // maximum of 100, a value of 40 fills 40%.
                    progressBar.setProgress(msg.downloadPercent);
                    break;
            }
        }
    }
}
