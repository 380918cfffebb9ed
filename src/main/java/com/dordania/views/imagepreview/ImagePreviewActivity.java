/*
 * Full-screen image browser that receives a list of ImageModels and a 1-based start index through
 * its intent. init reads the intent, fills the adapter, selects the first page to show and sets
 * the "n/total" counter. It relies on initView having already created the adapter and found the
 * views. Rotate and save act on the fragment the adapter reports as current. Saving captures that
 * fragment's visible bitmap on a worker thread, stores it in mBitmap, and sends a message to a
 * Handler on the main thread. The handler writes the file, asks the media scanner to index it, and
 * shows its path.
 */
package com.dordania.views.imagepreview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordania.R;
import com.dordania.managers.FileSystemManager;
import com.dordania.views.activitys.ActivityBase;
import com.dordania.views.components.ControllableViewPager;
import com.dordania.views.imagepreview.model.ImageModel;
import com.dordania.views.insdieskip.Skipable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class ImagePreviewActivity extends ActivityBase implements View.OnClickListener, Handler.Callback, Skipable {
    /**
     * 保存图片
     */
    public final static int SAVE_IMAGE = 2;

    private ImageView mBtnBack;
    private TextView mBtnSave;
    private ControllableViewPager pager;
    private ImageView mBtnTurn;
    private TextView mPagerNum;

    //图片适配器（PagerAdapter）
    private ActivityImagePreviewAdapter adapter;
    private ArrayList<ImageModel> dataList;
    private Handler mHandler;
    /**
     * Written by the capture thread and read on the main thread after SAVE_IMAGE arrives; the
     * message is the only signal that it is ready.
     */
    private Bitmap mBitmap;

    /**
     * 启动图片预览
     *
     * @param imageIndex 初始显示的图片序号（从1开始）
     */
    public static void startImagePreView(Context context, int imageIndex, ImageModel... models) {
        ArrayList<ImageModel> imageModelList = new ArrayList<>();
        Collections.addAll(imageModelList, models);

        // FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a Context that is not an
        // Activity, such as the application context.
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putParcelableArrayListExtra("imageList", imageModelList);
        intent.putExtra("imageIndex", imageIndex);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.wz_activity_image_previre);
    }

    @Override
    protected void initView() {
        View mImageContainer = findViewById(R.id.image_container);
        mPagerNum = (TextView) findViewById(R.id.btn_image_num);
        mBtnTurn = (ImageView) findViewById(R.id.btn_turn);
        mBtnSave = (TextView) findViewById(R.id.btn_save_pic);
        mBtnBack = (ImageView) findViewById(R.id.btn_back);
        pager = (ControllableViewPager) findViewById(R.id.fragment_image_preview_viewpager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pager positions start at 0 and the counter starts at 1, so position 2 of five
                // images shows "3/5".
                mPagerNum.setText((position + 1) + "/" + dataList.size());
            }
        });

        mImageContainer.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mBtnTurn.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);

        adapter = new ActivityImagePreviewAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
    }

    @Override
    protected void init() {
        dataList = getIntent().getParcelableArrayListExtra("imageList");

        // With no images the pager stays empty and the counter keeps its layout text.
        if (null == dataList || dataList.size() == 0) {
            return;
        }

        // The index starts at 1; with no index given, the first image is shown.
        int currentPagerNum = getIntent().getIntExtra("imageIndex", 1);

        // 设置显示的图片条目，若数据中只有一条图片则隐藏
        mPagerNum.setText(currentPagerNum + "/" + dataList.size());

        // 设置要滑动显示的图片列表
        adapter.setData(dataList);

        // 设置初始显示的图片条目
        if (currentPagerNum >= 0 && currentPagerNum <= dataList.size()) {
            pager.setCurrentItem(currentPagerNum - 1);
        } else {
            pager.setCurrentItem(0);
        }
        // The counter only appears when there is more than one image to swipe through.
        if (dataList.size() > 1) {
            mPagerNum.setVisibility(View.VISIBLE);
        } else {
            mPagerNum.setVisibility(View.GONE);
        }
    }

    public void fileScan(String filePath) {
        // The file is built as a file: URI so the scan broadcast can point at it; once indexed,
        // the saved image can show up in gallery apps.
        Uri data = Uri.parse("file:" + filePath);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
    }


    @Override
    public void onClick(View v) {
        if (v.equals(mBtnBack)) {
            finish();
        } else if (v.equals(mBtnTurn)) {    //原有基础上翻转90度
            if (null != adapter) {
                // The rotation goes to the fragment the adapter last marked primary, which is the
                // page on screen.
                ImageFragment currentImageFragment = adapter.getCurrentPager();
                if (null != currentImageFragment) {
                    currentImageFragment.rotateImage();
                }
            }
        } else if (v.equals(mBtnSave)) {   //保存当前图片
            if (null != adapter) {
                /*
                   1> 获取 bitmap --> 耗时操作（异步）
                   2> handle --> 接收消息  SAVE_IMAGE --> 保存到本地
                 */

                mHandler = new Handler(this);

                WeakReference<Thread> loadThread = new WeakReference<>(new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mBitmap = null;

                        ImageFragment currentImageFragment = adapter.getCurrentPager();
                        // The capture runs off the main thread. A message is sent only when a
                        // bitmap was captured, so a failed capture saves nothing and shows no
                        // toast.
                        mBitmap = currentImageFragment.getImageBitmap();
                        if (null != mBitmap) {
                            mHandler.sendEmptyMessage(SAVE_IMAGE);
                        }
                    }
                }));

                loadThread.get().start();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SAVE_IMAGE:
                // Skips bitmaps that have been recycled since capture, since writing one would
                // fail.
                if (null != mBitmap && !mBitmap.isRecycled()) {
                    String imagePath = FileSystemManager.saveImageFile(mBitmap);
                    fileScan(imagePath);
                    // The saved path is shown only when saveImageFile returned a non-empty one.
                    if (!TextUtils.isEmpty(imagePath)) {
                        // 提示 保存图片路径
                        Toast.makeText(getApplicationContext(), getString(R.string.save_image) + imagePath, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
        // Returning true tells the Handler the message was handled here.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Drops the reference to the last captured bitmap so it is not held after the screen
        // closes.
        mBitmap = null;
        super.onDestroy();
    }
}
