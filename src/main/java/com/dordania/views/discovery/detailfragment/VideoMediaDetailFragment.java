/*
 * Shows the detail page for one discovery video item: it binds the layout, fills the title, size,
 * length, date, description and author from the Item passed in the arguments, and gives the player
 * either a downloaded local file or an authorized streaming URL. The resume position comes from
 * the item's saved progress or the activity's static cache. It flows into recordPos and curPos,
 * the player listener keeps curPos and total current, and onDestroy reports the progress and
 * writes it back into that cache. The bottom bar's download button fetches an authorized URL and
 * starts a download whose status reaches watchDog. The learning uploader is started on the
 * start-icon event and then paused, resumed and stopped with the fragment's lifecycle.
 */
package com.dordania.views.discovery.detailfragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZUserAction;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.DiscoverCallback;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.utils.FileUtils;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.TimeUtils;
import com.dordania.utils.ToastUtils;
import com.dordania.utils.WZLog;
import com.dordania.views.activitys.ActivityDiscoveryDetail;
import com.dordania.views.components.player.WzMediaPlayer;
import com.dordania.views.discovery.utils.LearnItemUploader;
import com.dordania.views.wzplayer.FullScreenListener;

import talrofen.androiddownloader.AndroidDownloader;
import talrofen.androiddownloader.DogMsg;
import talrofen.androiddownloader.WatchDog;

import java.io.File;
import java.util.Map;

/**
 * onViewCreated casts getActivity() to ActivityDiscoveryDetail, so hosting this fragment in any
 * other activity throws a ClassCastException there.
 */
public class VideoMediaDetailFragment extends DiscoveryFragment.AbstractDiscoveryFragment implements FullScreenListener {

    /**
     * The info block that onFullScreenCallback hides in landscape and shows again in portrait.
     */
    @BindView(R.id.fragment_discovery_media_view_infocontainer)
    View infoContainer;

    @BindView(R.id.fragment_discovery_media_view_infotitle)
    TextView infoTitle;
    @BindView(R.id.fragment_discovery_media_view_infotypeicon)
    ImageView infoTypeIcon;
    @BindView(R.id.fragment_discovery_media_view_infosize)
    TextView infoSize;
    @BindView(R.id.fragment_discovery_media_view_infolength)
    TextView infoLength;
    @BindView(R.id.fragment_discovery_media_view_infodate)
    TextView infoDate;

    @BindView(R.id.fragment_media_mediaplayer)
    WzMediaPlayer mediaPlayer;

    @BindView(R.id.fragment_discovery_media_view_bottombar)
    DiscoveryBottomBarView bottomBar;

    @BindView(R.id.txt_content)
    TextView mTxtContent;

    @BindView(R.id.txt_content_author)
    TextView mTxtAuthorContent;

    /**
     * Set in onViewCreated; it stays null before that, and onFullScreenCallback dereferences it
     * without a check.
     */
    private ActivityDiscoveryDetail activity;
    /**
     * Set when initData finds the downloaded file or when the watchdog reports a successful
     * download.
     */
    private boolean videoFileExist;

    /**
     * Stores the item under the "item" key that onViewCreated reads back; a fragment created
     * without this factory has null arguments, and onViewCreated then throws on getParcelable.
     */
    public static VideoMediaDetailFragment newInstanceFragment(@NonNull Item item) {
        Bundle argument = new Bundle();
        argument.putParcelable("item", item);

        VideoMediaDetailFragment fragment = new VideoMediaDetailFragment();
        fragment.setArguments(argument);
        return fragment;
    }

    private Item mItem;
    /**
     * Created on the first start-icon event, so it stays null until then, and the resume, pause
     * and destroy hooks skip it.
     */
    private LearnItemUploader mUploader;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discovery_media_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding must come before any use of the annotated view fields, which are null until this
        // call fills them.
        ButterKnife.bind(this, view);
        activity = (ActivityDiscoveryDetail) getActivity();
        bottomBar.setFragmentManager(getFragmentManager());

        mItem = getArguments().getParcelable("item");
        bottomBar.setItem(mItem);
        bottomBar.setBottomBarBtnClick(new DiscoveryBottomBarView.BottomBarBtnClick() {

            @Override
            public void onClickDownloadBtn() {
                // The download path first asks for an authorized URL and acts only in the
                // callback, so nothing starts until that reply arrives.
                DordaNiaApplication.getSelf().getDiscoveryManager().
                        getAuthUrl(mItem.base.video.videoUrl)
                        .register(new DiscoverCallback.Stub() {
                            @Override
                            public void onGetAuthUrl(String authUrl, Map<String, String> cookies) {
                                // The item id is the download key, so tapping again while that id
                                // is still downloading only shows a toast.
                                if (AndroidDownloader.getInstance().isDownloading(mItem.base.itemId)) {
                                    String tips = getResources().getString(R.string.wz_common_downloading_tips);
                                    ToastUtils.show(getActivity(), tips);
                                } else {
                                    String tips = getResources().getString(R.string.wz_common_download_start_tips);
                                    ToastUtils.show(getActivity(), tips);

                                    // initData later rebuilds the local path from the same "media"
                                    // folder, MD5 and video type, so these values must match for
                                    // the downloaded file to be found.
                                    long taskId = AndroidDownloader.getInstance().setupDownload(mItem.base.itemId,
                                            authUrl,
                                            "media",
                                            mItem.base.video.checkMD5, mItem.base.video.videoType,
                                            mItem.base.itemName, mItem.base.imageName,
                                            mItem.base.video.isDownload);

                                    // watchDog then receives the state updates for this task.
                                    AndroidDownloader.getInstance().registerWatchDog(taskId, watchDog);
                                }
                            }

                            @Override
                            public void onFail(String failMsg) {
                            }
                        });
            }

        });
        // This goes through WzMediaPlayer's static setter, not through the mediaPlayer instance.
        WzMediaPlayer.setJzUserAction(jzUserAction);
        mediaPlayer.setListener(mMediaPlayer);

        // Three resource booleans decide whether the eye, write and praise icons of the bottom bar
        // are hidden; they are read each time the view is created.
        boolean isHideEye = getResources().getBoolean(R.bool.discovery_detail_bottom_bar_eye_hide);
        if (isHideEye) {
            bottomBar.hideLookIcon();
        }
        boolean isHideWrite = getResources().getBoolean(R.bool.discovery_detail_bottom_bar_write_hide);
        if (isHideWrite) {
            bottomBar.hideWriteIcon();
        }
        boolean isHideParise = getResources().getBoolean(R.bool.discovery_detail_bottom_bar_parise_hide);
        if (isHideParise) {
            bottomBar.hideParise();
        }
        // Runs last because it needs the bound views, mItem and the bottom bar item set above.
        initData();
    }

    /**
     * Playback position in milliseconds, -1 while unknown. onProgress updates it, and initData
     * seeds it from the cache as seconds times 1000. onDestroy reports it only when it is
     * positive.
     */
    private long curPos = -1L;
    /**
     * Duration in milliseconds from onProgress, or the item's videoTime times 1000 after the
     * finish event; -1 until either happens.
     */
    private long total = -1L;
    /**
     * Resume point in seconds: the item's last progress, replaced by the cached value when one
     * exists; (int) recordPos * 1000 turns it into milliseconds for seekTo, e.g. 45 becomes 45000.
     */
    private long recordPos = -1L;

    private WzMediaPlayer.MediaPlayerListener mMediaPlayer = new WzMediaPlayer.MediaPlayerListener() {
        @Override
        public void onProgress(int progress, long position, long duration) {
            if (WZLog.isOpenDebugLog)
                WZLog.d(TAG, "[onProgress] pro:" + progress +
                        " postion:" + position + " duration:" + duration);

            // Non-positive readings are skipped so curPos and total keep their last real values;
            // e.g. position 0 before playback starts leaves curPos at the value seeded from the
            // cache.
            if (position > 0 && duration > 0) {
                curPos = position;
                total = duration;
            }
        }

        @Override
        public void onComplete() {
            WZLog.d(TAG, "[onComplete] complete curPos:" + curPos + " total:" + total);
        }

        @Override
        public void onGetMediaDuring() {
            long d = mediaPlayer.getDuration();
            WZLog.d(TAG, "[onGetMediaDuring] d:" + d);

            // Shows the progress bar only once the user's maximum progress is within 3 of
            // videoTime or past it, i.e. at least videoTime - 3. For example, with videoTime 120,
            // a playMaxProgress of 118 shows the bar and 110 hides it.
            if (mItem != null && mItem.user != null &&
                    (Math.abs(mItem.user.playMaxProgress - mItem.base.video.videoTime) <= 3 ||
                            mItem.user.playMaxProgress >= mItem.base.video.videoTime)) {
                WZLog.d(TAG, "[onGetMediaDuring] showProgressBar bar...");
                mediaPlayer.showProgressBar();
            } else {
                mediaPlayer.hideProgressBar();
            }

        }
    };

    /**
     * Acts only on the event types 0, 1 and 6; every other type reaches only the log line after
     * the switch.
     */
    private JZUserAction jzUserAction = new JZUserAction() {
        @Override
        public void onEvent(int type, Object url, int screen, Object... objects) {
            switch (type) {
                // start icon clicked
                case 0:
                    if (WZLog.isOpenDebugLog)
                        WZLog.d(TAG, "[onEvent] icon click...");
                    // The uploader is built once per fragment and reused, so later start clicks
                    // call startLearn on the same instance.
                    if (mUploader == null) {
                        mUploader = new LearnItemUploader(getContext(), mItem.base.itemId);
                        mUploader.startLearn();
                    } else {
                        mUploader.startLearn();
                    }
                    break;

                // restart after a playback error: resume from the last position
                case 1:
                    // curPos is positive only after a progress tick or a cache hit; before either,
                    // the seek is skipped.
                    if (mediaPlayer != null && curPos > 0)
                        mediaPlayer.seekTo((int) curPos);
                    break;

                // playback finished: report the whole video as watched
                case 6:

                    if (mediaPlayer != null &&
                            mItem != null && mItem.base != null && mItem.base.itemId > 0) {
                        long t = mItem.base.video.videoTime;
                        if (WZLog.isOpenDebugLog)
                            WZLog.d(TAG, "[onEvent] videoTime:" + t + " total:" + total);
                        // videoTime is in seconds, so total becomes milliseconds and (int) total /
                        // 1000 turns it back; a 90-second video reports 90 as both the duration
                        // and the position.
                        total = t * 1000;
                        DordaNiaApplication.getSelf().getDiscoveryManager()
                                .GetReportProgress(mItem.base.itemId, (int) total / 1000, (int) total / 1000);
                        // With the full length cached, initData will resume this item at its end
                        // while the cache holds the entry.
                        ActivityDiscoveryDetail.mCache.remove(mItem.base.itemId);
                        ActivityDiscoveryDetail.mCache.put(mItem.base.itemId, (int)total/1000);
                    }
                    break;

                default:
                    break;
            }

            WZLog.d(TAG, "[onEvent]type:" + String.valueOf(type));
        }
    };

    /**
     * Fills the views from mItem and picks the video source. When both base and user are present,
     * the resume point is the item's last progress, unless the static cache has a value for this
     * id; that value also seeds curPos.
     */
    private void initData() {
        if (mItem.base != null && mItem.user != null) {
            recordPos = mItem.user.playLastProgress;
            if (ActivityDiscoveryDetail.mCache.containsKey(mItem.base.itemId)) {
                recordPos = ActivityDiscoveryDetail.mCache.get(mItem.base.itemId);
                curPos = recordPos * 1000;
            }
        }

        if (WZLog.isOpenDebugLog)
            WZLog.d(TAG, "[initData] itemName:" + mItem.base.itemName);
        infoTitle.setText(mItem.base.itemName);
        infoSize.setText(FileUtils.formatFileSize(mItem.base.video.videoSize, FileUtils.DecimalFormatType.HundredthFormat));
        // videoTime is in seconds, so it is scaled to milliseconds for the hours, minutes and
        // seconds pattern.
        infoLength.setText(TimeUtils.getExacttlyTime(mItem.base.video.videoTime * 1000, "HH时mm分ss秒"));
        infoDate.setText(TimeUtils.getExactlyTimeNoYear(mItem.base.createTime));

        // Only items marked downloadable can have a local copy. When the expected file is missing,
        // the download icon is shown with the video size so the user can fetch it.
        if (mItem.base.video.isDownload) {
            String filePath = AndroidDownloader.getInstance().getFilePath("media", mItem.base.video.checkMD5, mItem.base.video.videoType);
            File videoFile = new File(filePath);
            if (videoFile.exists()) {
                bottomBar.isShowDownloadIcon(false, 0);
                // The seek is requested before setUp, the same order the streaming callback uses.
                mediaPlayer.seekTo((int) recordPos * 1000);
                mediaPlayer.setUp(filePath, 0);
                videoFileExist = true;
            } else {
                bottomBar.isShowDownloadIcon(true, mItem.base.video.videoSize);
            }
        } else {
            bottomBar.isShowDownloadIcon(false, 0);
        }

        // Falls back to streaming only when no local file was found.
        if (!videoFileExist && !TextUtils.isEmpty(mItem.base.video.videoUrl)) {
            // The stored URL is not played directly. An authorized URL is fetched asynchronously
            // and the player is set up in the callback; on failure the message is shown as a
            // toast.
            DordaNiaApplication.getSelf().getDiscoveryManager().
                    getAuthUrl(mItem.base.video.videoUrl)
                    .register(new DiscoverCallback.Stub() {
                        @Override
                        public void onGetAuthUrl(String authUrl, Map<String, String> cookies) {
                            mediaPlayer.seekTo((int) recordPos * 1000);
                            mediaPlayer.setUp(authUrl, 0);
                        }

                        @Override
                        public void onFail(String failMsg) {
                            Toast.makeText(getActivity().getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        // The thumbnail is loaded whichever source was chosen, including when neither a local file
        // nor a URL exists.
        ImageFetcher.loadImage(mItem.base.imageName, mediaPlayer.thumbImageView, ImageFetcher.ImageLoadSize.IMAGE_480_URL_PREFIX, 0);

        // The description and the author each fall back to a fixed placeholder when empty;
        // non-empty text gets leading spaces as an indent.
        String content = null;
        if (mItem != null && mItem.base != null &&
                !TextUtils.isEmpty(mItem.base.itemDesc)) {
            content = mItem.base.itemDesc;
        }
        if (TextUtils.isEmpty(content)) {
            content = "     暂无";
        } else {
            content = "    " + content;
        }

        mTxtContent.setText(content);

        String contentAuthor = null;
        if (mItem != null && mItem.base != null &&
                !TextUtils.isEmpty(mItem.base.author)) {
            contentAuthor = mItem.base.author;
        }
        if (TextUtils.isEmpty(contentAuthor)) {
            contentAuthor = "     暂无";
        } else {
            contentAuthor = "    " + contentAuthor;
        }

        mTxtAuthorContent.setText(contentAuthor);
    }

    /**
     * Toggles on the currently requested orientation. Portrait switches to landscape and hides the
     * info block and the activity's title and bottom bar; landscape reverses this. Any other
     * requested orientation, such as unspecified, changes nothing, and curPosition is not used.
     */
    @Override
    public void onFullScreenCallback(int curPosition) {
        int curOrientation = activity.getRequestedOrientation();
        if (curOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            infoContainer.setVisibility(View.GONE);
            activity.isHideTitleAndBottomBar(true);
        } else if (curOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            infoContainer.setVisibility(View.VISIBLE);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.isHideTitleAndBottomBar(false);
        }
    }

    @Override
    public DiscoveryBottomBarView getBottomBar() {
        return bottomBar;
    }

    @Override
    public DiscoveryFragment.DiscoveryFragmentType getFragmentType() {
        return DiscoveryFragment.DiscoveryFragmentType.MEDIA;
    }

    /**
     * Stops the uploader, detaches watchDog by item id, then reports progress in seconds. With
     * total 125000 and curPos 61000 it sends 125 and 61, and caches 61 so initData resumes there
     * next time.
     */
    @Override
    public void onDestroy() {

        if (mUploader != null)
            mUploader.stopLearn();

        AndroidDownloader.getInstance().unregisterWatchDog(mItem.base.itemId, watchDog);

        // Because curPos must be positive, a fragment that never got a progress tick or a cache
        // value reports and caches nothing.
        if (mediaPlayer != null && mItem != null && mItem.base != null &&
                mItem.base.itemId > 0 && curPos > 0) {

            DordaNiaApplication.getSelf().getDiscoveryManager()
                    .GetReportProgress(mItem.base.itemId, (int) total / 1000, (int) curPos / 1000);

            ActivityDiscoveryDetail.mCache.remove(mItem.base.itemId);
            ActivityDiscoveryDetail.mCache.put(mItem.base.itemId, (int) curPos / 1000);

        }

        super.onDestroy();

    }

    /**
     * Receives download status; SUCC is the only state that changes the UI, and the others are
     * only logged.
     */
    private WatchDog watchDog = new WatchDog() {

        @Override
        public void onWangWang(DogMsg msg) {
            switch (msg.state) {
                case UNKNOWN:
                    WZLog.d(AndroidDownloader.TAG, "未知错误");
                    break;
                case SUCC:
                    WZLog.d(AndroidDownloader.TAG, "下载成功");
                    refreshBottomBtnStatus(true);
                    break;
                case FAIL:
                    WZLog.d(AndroidDownloader.TAG, "下载失败：" + msg.log);
                    break;
                case DOWNLOADING:
                    WZLog.d(AndroidDownloader.TAG, "下载中：" + msg.downloadPercent + "%");
                    break;
            }
        }
    };

    private void refreshBottomBtnStatus(boolean isDownloadSucc) {
        if (isDownloadSucc) {
            // Hiding the icon and setting videoFileExist keeps the bar consistent with what
            // initData would show for an existing file.
            bottomBar.isShowDownloadIcon(false, 0);
            videoFileExist = true;
        } else {
            bottomBar.isShowDownloadIcon(true, mItem.base.video.videoSize);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resume and pause only affect an uploader that already exists, i.e. one created by an
        // earlier start event.
        if (mUploader != null)
            mUploader.resumeLearn();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mUploader != null)
            mUploader.pauseLearn();
    }
}
