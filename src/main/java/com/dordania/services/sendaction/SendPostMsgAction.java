/*
 * Publishes a new community post in one pass. Each local image is uploaded first, and then the
 * optional video. The returned image URLs and video key go to createPost. Success is announced
 * through a CREATE PostEvent, a toast and a system notification. Failure is announced through a
 * CREATE_FAIL event keyed by the caller's placeholder id. A failed video upload stops the action
 * before createPost is reached, and only a notification and a toast report it. Each notification
 * is cleared by a UI-thread runnable posted 15 000 ms later.
 */
package com.dordania.services.sendaction;

import android.content.Context;
import android.text.TextUtils;

import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CommunityCallback;
import com.dordania.common.WZGlobal;
import com.dordania.evenets.PostEvent;
import com.dordania.managers.NotificationsManager;
import com.dordania.models.UploadVideo;
import com.dordania.proto.CommunityV2Protos;
import com.dordania.services.MsgBoxService;
import com.dordania.utils.FileUploader;
import com.dordania.utils.WZLog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 发帖
 */
public class SendPostMsgAction implements MsgBoxService.SendAction, Serializable {
    private static final long   serialVersionUID = 0L;
    private final String TAG = getClass().getSimpleName();
    private       int           mBoardId;
    /**
     * Placeholder post id used only to key the CREATE_FAIL event, since no server id exists when
     * creation fails.
     */
    private       int           mFakeId;
    /**
     * Numeric post type, converted with CommunityV2Protos.Post.Type.valueOf when the post is
     * created.
     */
    private       int           mPostType;
    private       String        mContent;
    // 本地文件路径
    private List<String>        mImageList     = new ArrayList<>();
    private List<String>        mTagList       = new ArrayList<>();
    /**
     * The only list copied into a list owned by this action; the image and tag lists keep the
     * caller's references.
     */
    private List<Long>          mAtUserList    = new ArrayList<>();
    /**
     * A null or empty path means the post has no video, and videoKey stays null.
     */
    private String              mVideoLocalPath;
    private final int           mRewardCredits;

    public SendPostMsgAction(int boardId, int fakeId, int postType, String content, List<String> imageFileList,
                             List<String> tagList, List<Long> atUserList, String videoLocalPath, int rewardCredits) {

        this.mBoardId = boardId;
        this.mFakeId = fakeId;
        this.mPostType = postType;
        this.mContent = content;
        this.mImageList = imageFileList;
        this.mTagList = tagList;
        // atUserList must not be null, since ArrayList.addAll throws on a null collection.
        this.mAtUserList.addAll(atUserList);
        this.mVideoLocalPath = videoLocalPath;
        this.mRewardCredits = rewardCredits;
    }

    @Override
    public void performAction() {

        // Uploaded URLs are collected in the same order as mImageList, and each result is appended
        // exactly as uploadImage returns it.
        List<String> imageList = new ArrayList<>();

        // 上传图片
        for (String imageFile : this.mImageList) {
            String imageUrl = FileUploader.uploadImage(new File(imageFile), "community");
            WZLog.d(TAG, "imageUrl :" + imageUrl);
            imageList.add(imageUrl);
        }

        final UploadVideo uploadVideo;
        String videoKey = null;
        // 上传视频
        if (!TextUtils.isEmpty(mVideoLocalPath)) {
            File file = new File(mVideoLocalPath);
            uploadVideo = FileUploader.uploadVideo(file);

            // Either no result or a result without vSucc abandons the whole post: no createPost
            // call and no PostEvent, only user feedback posted to the UI thread with 0 delay.
            if (uploadVideo == null || !uploadVideo.vSucc) {
                WZGlobal.post2UIDelay(new Runnable() {
                    @Override
                    public void run() {
                        String str = "视频发送失败";
                        // A non-empty server result is appended in brackets, so a result "x" gives
                        // the text 视频发送失败[x].
                        if (null != uploadVideo && !TextUtils.isEmpty(uploadVideo.result)) {
                            str += "[" + uploadVideo.result + "]";
                        }
                        NotificationsManager.createNotifyManager(WZGlobal.mContext,
                                "发送结果", str);
                        delayClearNotify(WZGlobal.mContext);
                        WZGlobal.toast(str);
                        if(uploadVideo != null){
                            WZLog.d(TAG, "[performAction] str:" + uploadVideo.detailInfo);
                        }
                    }
                }, 0);
                return;
            }else{
                // The uploaded video's name is the key sent to createPost.
                videoKey = uploadVideo.getVideoName();
            }
        }

        // Blocks until all uploads have returned, so images and video are already on the server
        // when the post is created.
        DordaNiaApplication.getSelf().getCommunityManager()
                .createPost(this.mBoardId, CommunityV2Protos.Post.Type.valueOf(this.mPostType), this.mContent, imageList,
                        this.mTagList, this.mAtUserList,videoKey,this.mRewardCredits)
                .register(new CommunityCallback.Stub() {
                    @Override
                    public void onCreatePost(int postId) {

                        // Success is keyed by the real server postId.
                        EventBus.getDefault().post(PostEvent.generateEvent(postId, PostEvent.EventType.CREATE));
                        String str = "发送成功";
                        WZGlobal.toast(str);
                        NotificationsManager.createNotifyManager(WZGlobal.mContext, "发送结果", "发送成功");
                        delayClearNotify(WZGlobal.mContext);
                    }

                    @Override
                    public void onFail(String failMsg) {

                        // setError returns the event, which lets the failure event be built and
                        // posted in one expression.
                        EventBus.getDefault().post(
                                PostEvent.generateEvent(mFakeId, PostEvent.EventType.CREATE_FAIL).setError(failMsg));
                        String str = "发送失败";
                        WZGlobal.toast(str);
                        NotificationsManager.createNotifyManager(WZGlobal.mContext, "发送结果", "发送失败");
                        delayClearNotify(WZGlobal.mContext);
                    }
                });
    }

    /**
     * Posts clearAllNotify to the UI thread 15 * 1000 = 15000 ms after the result notification is
     * shown.
     */
    private void delayClearNotify(final Context mContext) {
        WZGlobal.post2UIDelay(new Runnable() {
            @Override
            public void run() {
                NotificationsManager.clearAllNotify(mContext);
            }
        }, 15 * 1000);
    }

    @Override
    public String toString() {
        return "SendPostMsgAction{" +
                "TAG='" + TAG + '\'' +
                ", mBoardId=" + mBoardId +
                ", mFakeId=" + mFakeId +
                ", mPostType=" + mPostType +
                ", mContent='" + mContent + '\'' +
                ", mImageList=" + mImageList +
                ", mTagList=" + mTagList +
                ", mAtUserList=" + mAtUserList +
                ", mVideoLocalPath='" + mVideoLocalPath + '\'' +
                ", mRewardCredits=" + mRewardCredits +
                '}';
    }
}
