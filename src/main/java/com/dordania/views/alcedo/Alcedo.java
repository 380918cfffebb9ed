/*
 * Provides the factories and static state shared by the picker screens. The factories put a title,
 * a folder path and a mode name into a Bundle for the grid, album-list and preview fragments. The
 * static fields hold the current selection and the launch options; GalleryAlcedoActivity fills
 * them in onCreate and clears the selection in onDestroy, so every fragment in one session reads
 * the same values. finishFragmentAndBackData ends the session in one of two ways: it uploads the
 * chosen files behind a loading dialog and posts the resulting names on EventBus, or it returns
 * the list to the caller as the activity result.
 */
package com.dordania.views.alcedo;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.managers.AccountConfig;
import com.dordania.utils.FileUploader;
import com.dordania.utils.WZLog;
import com.dordania.views.dialogs.DialogLoading;
import com.dordania.views.insdieskip.messages.ImageUploaderCallbackMsg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class Alcedo {
    final static String TAG = "Alcedo";
    //模式 所有图片|指定文件夹|视频
    enum ImageMode {
        ALL(1), ALBUM(2), VIDEO(3);
        private int number;

        ImageMode(int code) {
            this.number = code;
        }
    }

    static int MAX_SELECT_IMAGE = 9;
    /**
     * The list is static so the selection outlives any single fragment. GalleryAlcedoActivity
     * clears it at both the start and the end of a session.
     */
    static ArrayList<ImageInfo> imageInfoSelectedList = new ArrayList<>();
    static boolean multiImage;
    static boolean needUpload;

    static Fragment createImageGridFragment(ImageMode mode, String title, String albumPath) {
        final Fragment imageGridFragment;
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // albumPath is null for the ALL and VIDEO grids that the activity opens.
        bundle.putString("albumPath", albumPath);
        // Only the enum's name, such as "ALBUM", goes into the Bundle; the numeric code is not
        // passed.
        bundle.putString("modeName", mode.name());
        imageGridFragment = ImageGridFragment.newInstance(bundle);
        return imageGridFragment;
    }

    static Fragment createAlbumListFragment() {
        final Fragment imageGridFragment;
        Bundle bundle = new Bundle();
        bundle.putString("title", DordaNiaApplication.dordaniaContext.getString(R.string.alcedo_album));
        imageGridFragment = AlbumListFragment.newInstance(bundle);
        return imageGridFragment;
    }


    /**
     * The preview fragment gets an empty Bundle.
     */
    static Fragment createImagePreviewFragment() {
        final Fragment fragment;
        Bundle bundle = new Bundle();
        fragment = ImagePreviewFragment.newInstance(bundle);
        return fragment;
    }


    static void finishFragmentAndBackData(final Activity activity, final ArrayList<ImageInfo> imageInfoList) {
        if (needUpload){
            // When upload is requested but the activity is not a FragmentActivity, no dialog is
            // shown and the activity does not finish.
            if (activity instanceof FragmentActivity){
                DialogLoading.newInstance("正在上传图片……")
                        .addLoadingTask(new DialogLoading.LoadTask() {
                            @Override
                            public DialogLoading.LoadingTaskResult loadTask() {
                                boolean isSucc;
                                String failMsg = null;
                                try {
                                    List<String> imageNameList = new ArrayList<String>();
                                    for (ImageInfo imageInfo:imageInfoList){
                                        File file = new File(imageInfo.getPath());
                                        // Missing files are skipped without notice, so
                                        // imageNameList can be shorter than the selection.
                                        if (file.exists()){
                                            String imageName = FileUploader.uploadImage(file, "community");
                                            WZLog.d("uploaddev", "imageName:" + imageName);

                                            imageNameList.add(imageName);
                                        }
                                    }

                                    // The message carries the configured URL prefixes for each
                                    // size together with the uploaded names, in the same order as
                                    // the selected files that existed.
                                    ImageUploaderCallbackMsg msg = new ImageUploaderCallbackMsg(AccountConfig.image_60_url_prefix,
                                            AccountConfig.image_120_url_prefix,
                                            AccountConfig.image_240_url_prefix,
                                            AccountConfig.image_480_url_prefix,
                                            AccountConfig.image_url_prefix,
                                            imageNameList);
                                    EventBus.getDefault().post(msg);

                                    isSucc = true;
                                } catch (Exception ex) {
                                    isSucc = false;
                                    failMsg = ex.getMessage();
                                }
                                return DialogLoading.generateResult(isSucc, failMsg);
                            }

                            @Override
                            public void loadComplete() {
                                // On the upload path the activity finishes without setResult, so
                                // the caller gets the outcome only through the EventBus message.
                                activity.finish();
                            }

                            @Override
                            public void loadFail(String failMsg) {
                                Toast.makeText(activity.getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
                            }
                        }).show(((FragmentActivity) activity).getSupportFragmentManager(), "uploadingDialog");
            }
        }else {
            // The list goes back under "imageInfoList", the same key GalleryAlcedoActivity reads
            // on launch, so a caller can pass a previous selection back in.
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("imageInfoList", imageInfoList);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }

    }

}
