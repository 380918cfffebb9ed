/*
 * Shows one audio item from the discovery list: the fragment is built from an Item argument and
 * fills an info header, a description, a bottom bar and a media player. The player plays a
 * downloaded local file when one exists, and an authorized stream URL otherwise. The player
 * listener writes the playback position into curPos and total. On completion or destruction that
 * position is reported through the discovery manager and written to the activity's static cache,
 * which initData reads back to resume next time. A download started from the bottom bar is tracked
 * by a watchdog that updates the download icon, and a learning uploader created on the first play
 * event follows the fragment lifecycle.
 */
package com.dordania.views.discovery.detailfragment;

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
 * Views, mItem and activity are only set from onViewCreated on, so every method that uses them
 * relies on that call having run.
 */
public class AudioMediaDetailFragment extends DiscoveryFragment.AbstractDiscoveryFragment implements FullScreenListener {

    /**
     * Filled by the generated binding in onViewCreated; this container is hidden while the
     * activity is in landscape full screen.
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

    /**
     * Set by a cast in onViewCreated, so the host must be ActivityDiscoveryDetail.
     */
    private ActivityDiscoveryDetail activity;

    private LearnItemUploader mUploader;

    /**
     * Set only when initData finds the local file; it keeps initData from also requesting a stream
     * URL.
     */
    private boolean audioFileExist;// 本地媒体文件是否存在

    private Item mItem;

    // 当前播放位置和总时长（单位：ms）
    private long curPos = -1;
    /**
     * Taken from player progress, or from the item's audio length when playback completes; stays
     * -1 until one of these happens.
     */
    private long total = -1;

    // 进度
    private long recordPos = -1;
    /**
     * The item travels as a Parcelable under the key item, and onViewCreated reads it back with
     * the same key.
     */
    public static AudioMediaDetailFragment newInstanceFragment(@NonNull Item item){
        Bundle argument = new Bundle();
        argument.putParcelable("item",item);
        AudioMediaDetailFragment fragment = new AudioMediaDetailFragment();
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discovery_media_view,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding must come first because every following step uses the bound views.
        ButterKnife.bind(this,view);
        activity = (ActivityDiscoveryDetail) getActivity();
        bottomBar.setFragmentManager(getFragmentManager());
        // mItem is set here, before the click listener and initData use it.
        mItem = (Item)getArguments().getParcelable("item");
        bottomBar.setItem(mItem);
        bottomBar.setBottomBarBtnClick(new DiscoveryBottomBarView.BottomBarBtnClick() {
            @Override
            public void onClickDownloadBtn() {
                // 得到加密的url链接
                DordaNiaApplication.getSelf().getDiscoveryManager().getAuthUrl(mItem
                        .base.audio.audioUrl).register(new DiscoverCallback.Stub() {
                    @Override
                    public void onGetAuthUrl(String authUrl, Map<String, String> cookies) {
                        // 判断当前的下载状况
                        if(AndroidDownloader.getInstance().isDownloading(mItem.base.itemId)){
                            // Branch for a download already running under this itemId: it only
                            // shows a tip, so a second click starts no duplicate download.
                            String tips = getResources().getString(R.string.wz_common_downloading_tips);
                            ToastUtils.show(getActivity(),tips);
                        }else{
                            String tips = getResources().getString(R.string.wz_common_download_start_tips);
                            ToastUtils.show(getActivity(),tips);
                            // The file is stored under the media category with the MD5 and audio
                            // type, the same keys initData passes to getFilePath to find the file
                            // later.
                            AndroidDownloader.getInstance().setupDownload(mItem.base.itemId,
                                    authUrl,
                                    "media",
                                    mItem.base.audio.checkMD5,
                                    mItem.base.audio.audioType,
                                    mItem.base.itemName,
                                    mItem.base.imageName,
                                    mItem.base.audio.isDownload);
                            // The watchdog is keyed by item id, and onDestroy unregisters it with
                            // the same id.
                            AndroidDownloader.getInstance().registerWatchDog(mItem.base.itemId, watchDog);
                        }
                    }

                    @Override
                    public void onFail(String failMsg) {

                    }
                });
            }
        });

        // Called on the class, so the callback is set for WzMediaPlayer as a whole rather than for
        // this player view.
        WzMediaPlayer.setJzUserAction(jzUserAction);
        mediaPlayer.setListener(mMediaPlayer);

        // Each of the three boolean resources hides one bottom-bar control, so the choice is made
        // per resource set.
        boolean isHideEye = getResources().getBoolean(R.bool.discovery_detail_bottom_bar_eye_hide);
        if(isHideEye){
            bottomBar.hideLookIcon();
        }

        boolean isHideWrite = getResources().getBoolean(R.bool.discovery_detail_bottom_bar_write_hide);
        if(isHideWrite){
            bottomBar.hideWriteIcon();
        }
        boolean isHideParise = getResources().getBoolean(R.bool.discovery_detail_bottom_bar_parise_hide);
        if(isHideParise){
            bottomBar.hideParise();
        }
        // Runs last because it needs mItem and all bound views.
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The saved progress is read and the player is set up once per view, in onViewCreated.
    }

    /**
     * The cached value wins over the item's playLastProgress, because the cache holds what this
     * screen last saved. Example: playLastProgress 40 with a cache entry of 95 gives recordPos 95,
     * and the player then seeks to 95000 ms.
     */
    private void initData() {
        if(mItem.base != null && mItem.user != null){
            // 上次播放的时间（单位：s）
            recordPos = mItem.user.playLastProgress;
            // 从缓存中读取点击列表和发现详情不同步的时间
            if(ActivityDiscoveryDetail.mCache.containsKey(mItem.base.itemId))
                recordPos = ActivityDiscoveryDetail.mCache.get(mItem.base.itemId);

        }

        infoTypeIcon.setImageResource(R.drawable.wz_discover_list_icon_audio);
        infoTitle.setText(mItem.base.itemName);
        infoSize.setText(FileUtils.formatFileSize(mItem.base.audio.audioSize, FileUtils.DecimalFormatType.HundredthFormat));
        // audioTime is in seconds, so it is multiplied by 1000 for the formatter.
        infoLength.setText(TimeUtils.getExacttlyTime(mItem.base.audio.audioTime * 1000,"HH时mm分ss秒"));
        infoDate.setText(TimeUtils.getExactlyTimeNoYear(mItem.base.createTime));

        // 判断本地文件是否存在 || 是否含有下载权限
        if(mItem.base.audio.isDownload){
            String filePath = AndroidDownloader.getInstance().getFilePath("media",
                    mItem.base.audio.checkMD5, mItem.base.audio.audioType);
            File audioFile = new File(filePath);
            if (audioFile.exists()) {
                bottomBar.isShowDownloadIcon(false,0);
                // The seek is requested before setUp, converting the saved seconds to
                // milliseconds.
                mediaPlayer.seekTo((int)recordPos * 1000);
                mediaPlayer.setUp(filePath, 0);
                audioFileExist = true;
            }else{
                // The file is missing, so the download icon is shown with the size to fetch.
                bottomBar.isShowDownloadIcon(true,mItem.base.audio.audioSize);
            }
        }else{
            bottomBar.isShowDownloadIcon(false,0);
        }

        // Streams only when no local file was set up and a URL exists. The auth URL arrives
        // asynchronously, so the seek and setUp happen in the callback.
        if (!audioFileExist && !TextUtils.isEmpty(mItem.base.audio.audioUrl)) {
            // 得到加密的url链接
            DordaNiaApplication.getSelf().getDiscoveryManager().getAuthUrl(mItem.base.audio.audioUrl)
                    .register(new DiscoverCallback.Stub() {
                        @Override
                        public void onGetAuthUrl(String authUrl, Map<String, String> cookies) {
                            mediaPlayer.seekTo((int)recordPos*1000);
                            mediaPlayer.setUp(authUrl, 0);
                        }

                        @Override
                        public void onFail(String failMsg) {
                            Toast.makeText(getActivity()
                                    .getApplicationContext(),failMsg,Toast.LENGTH_SHORT).show();
                        }
                    });

        }

        // 加载媒体音频背景图
        ImageFetcher.loadImage(mItem.base.imageName,
                mediaPlayer.thumbImageView,
                ImageFetcher.ImageLoadSize.IMAGE_480_URL_PREFIX,0);


        // A non-empty description gets leading spaces as an indent; an empty or missing one is
        // replaced by placeholder text.
        String content = null;
        if (mItem != null && mItem.base != null && !TextUtils.isEmpty(mItem.base.itemDesc)) {
            content = mItem.base.itemDesc;
        }
        if (TextUtils.isEmpty(content)) {
            content = "     暂无内容";
        }else {
            content = "    " + content;
        }
        mTxtContent.setText(content);
    }

    /*
    * 全屏的回调
    */
    @Override
    public void onFullScreenCallback(int curPosition) {
        // Compares against the ActivityInfo constants, portrait (1) and landscape (0). Going to
        // landscape hides the info header and the activity's title and bottom bar, and going to
        // portrait restores them. Any other orientation value changes nothing.
        int curOrientation = activity.getRequestedOrientation();
        if(curOrientation == 1){
            activity.setRequestedOrientation(0);
            infoContainer.setVisibility(View.GONE);
            activity.isHideTitleAndBottomBar(true);
        }else if(curOrientation == 0){
            infoContainer.setVisibility(View.VISIBLE);
            activity.setRequestedOrientation(1);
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

    // 点击播放或者播放完成回调
    private JZUserAction jzUserAction = new JZUserAction() {
        @Override
        public void onEvent(int type, Object url, int screen, Object... objects) {
            // 开始播放
            if(type == 0){
                // Created on the first play event only; later plays reuse it, and onPause,
                // onResume and onDestroy drive it.
                if(mUploader == null){
                    mUploader = new LearnItemUploader(getContext(),mItem.base.itemId);
                    mUploader.startLearn();
                }
            }else if(type == 6){
                // 播放完成
                if(mediaPlayer != null && mItem != null && mItem.base != null && mItem.base.itemId > 0) {
                    long t = mItem.base.audio.audioTime;
                    if(WZLog.isOpenDebugLog)
                        WZLog.d(TAG,"[onEvent] audioTime:" + t +" total:" + total);
                    // On completion the full length is reported in seconds as both the total and
                    // the position. Example: audioTime 180 gives total 180000 ms and reports 180
                    // and 180.
                    total = t * 1000;
                    // 报告进度
                    DordaNiaApplication.getSelf().getDiscoveryManager().GetReportProgress(mItem.base.itemId,(int)(total) / 1000,(int)(total) / 1000);

                    // The cache entry is replaced with the finished position, which initData will
                    // read as recordPos when the item is opened again.
                    ActivityDiscoveryDetail.mCache.remove(mItem.base.itemId);
                    ActivityDiscoveryDetail.mCache.put(mItem.base.itemId, (int)(total) / 1000);
                }
            }
            WZLog.d(TAG, "[onEvent]type:" + type);
        }
    };

    private WzMediaPlayer.MediaPlayerListener mMediaPlayer = new WzMediaPlayer.MediaPlayerListener(){

        @Override
        public void onProgress(int progress, long position, long duration) {

            if(WZLog.isOpenDebugLog)
                WZLog.d(TAG, "[onProgress] pro:" + progress + " postion:" + position + " duration:" + duration);
            // 保存视频播放位置
            if(position > 0 && duration > 0){
                curPos = position;
                total = duration;
            }
        }

        @Override
        public void onGetMediaDuring() {
            long d = mediaPlayer.getDuration();
            WZLog.d(TAG,"[onGetMediaDuring] d:" + d);
            // 曾完整播放过才显示进度条
            if(mItem != null && mItem.user != null && (Math.abs(mItem.user.playMaxProgress - mItem.base.audio.audioTime)) <= 1){
                WZLog.d(TAG,"[onGetMediaDuring] showProgressBar bar...");
                mediaPlayer.showProgressBar();
            }else{
                mediaPlayer.hideProgressBar();
            }
        }

    };
    /**
     * On success the download icon is hidden; otherwise it is shown again with the file size.
     */
    private void refreshBottoBtnStatus(boolean isDownloadSucc){
        if(isDownloadSucc){
            bottomBar.isShowDownloadIcon(false,0);
        }else{
            bottomBar.isShowDownloadIcon(true,mItem.base.audio.audioSize);
        }
    }

    /**
     * Receives download states for this item. SUCC hides the icon, DOWNLOADING writes the percent
     * into the icon label, and FAIL shows the log in a toast.
     */
    WatchDog watchDog = new WatchDog() {
        @Override
        public void onWangWang(DogMsg msg) {
            switch (msg.state) {
                case UNKNOWN:
                    WZLog.d(AndroidDownloader.TAG, "未知错误");
                    break;
                case SUCC: {
                    Toast.makeText(getActivity(), "下载成功", Toast.LENGTH_SHORT).show();
                    refreshBottoBtnStatus(true);
                }
                break;
                case FAIL:
                    Toast.makeText(getActivity(), "下载失败：" + msg.log, Toast.LENGTH_SHORT).show();
                    break;
                case DOWNLOADING:
                    WZLog.d(AndroidDownloader.TAG, "下载中：" + msg.downloadPercent + "%");
                    bottomBar.setDownloadIconName("下载进度" + msg.downloadPercent + "%");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Stopping the uploader ends learning-time tracking for this screen.
        if(mUploader != null)
            mUploader.stopLearn();

        // Reports progress only after the player has given a positive position. curPos and total
        // are in milliseconds and are sent as whole seconds. Example: curPos 65400 and total
        // 180000 report 180 and 65, and cache 65.
        if(mediaPlayer != null && mItem != null && mItem.base != null && mItem.base.itemId > 0 && curPos > 0) {
            //上报播放的进度
            DordaNiaApplication.getSelf().getDiscoveryManager().GetReportProgress(mItem.base.itemId,(int)(total) / 1000,(int)(curPos) / 1000);

            ActivityDiscoveryDetail.mCache.remove(mItem.base.itemId);
            ActivityDiscoveryDetail.mCache.put(mItem.base.itemId, (int)(curPos) / 1000);
        }
        // Uses the same id and watchdog as registerWatchDog, and runs whether or not a download
        // was started.
        AndroidDownloader.getInstance().unregisterWatchDog(mItem.base.itemId, watchDog);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Learning tracking pauses and resumes with the fragment, but only once a play event has
        // created the uploader.
        if(mUploader != null)
            mUploader.pauseLearn();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mUploader != null)
            mUploader.resumeLearn();
    }
}
