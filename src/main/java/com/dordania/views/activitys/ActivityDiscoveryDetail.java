/*
 * Shows one discovery item in a fragment chosen by the item's content kind, with a title bar, a
 * draggable quiz float and an optional watermark overlay. The item comes either from the launching
 * intent or from a fetch by id. onCreate binds the views and registers this screen and a logout
 * listener on EventBus, plus an account listener; init then loads the item, and setItemContent
 * fills the title, picks the fragment and starts learning-progress reporting at most once. onPause
 * and onResume pause and resume the uploader, destroy or rebuild the float view, and remove or
 * refresh the watermark; onDestroy undoes each registration made in onCreate.
 */
package com.dordania.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayer;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.DiscoverCallback;
import com.dordania.common.WZGlobal;
import com.dordania.evenets.DiscoveryItemDownloadEvent;
import com.dordania.evenets.DiscoveryItemEvent;
import com.dordania.evenets.LogoutEvent;
import com.dordania.managers.AccountManager;
import com.dordania.models.DItemShare;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.protocols.modes.discovery.ItemBase;
import com.dordania.utils.StringUtils;
import com.dordania.utils.WZLog;
import com.dordania.views.components.AbstractDraggedFloatView;
import com.dordania.views.components.FloatView;
import com.dordania.views.components.PageTitleView;
import com.dordania.views.components.WaterMarkView;
import com.dordania.views.dialogs.BaseDialog;
import com.dordania.views.discovery.detailfragment.AudioMediaDetailFragment;
import com.dordania.views.discovery.detailfragment.DiscoveryFragment;
import com.dordania.views.discovery.detailfragment.PDFDetailFragment;
import com.dordania.views.discovery.detailfragment.VideoMediaDetailFragment;
import com.dordania.views.discovery.detailfragment.WebViewDetailFragment;
import com.dordania.views.discovery.utils.LearnItemUploader;
import com.dordania.views.insdieskip.PageSkipEngine;
import com.dordania.views.insdieskip.Skipable;
import com.dordania.views.wzwebview.InsideAction;
import com.dordania.views.wzwebview.UriInfo;
import com.dordania.views.wzwebview.WZUriParser;
import com.dordania.wxapi.WXEntryActivity;
import com.dordania.xutils.DownloadState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the callback for a score dialog, supplying its layout and filling its content
 * through the current fragment's bottom bar.
 */
public class ActivityDiscoveryDetail extends AppCompatActivity implements BaseDialog.DialogCallback, Skipable {

    @BindView(R.id.page_title)
    PageTitleView mPageTitle;
    @BindView(R.id.view_discover_empty_default)
    View emptyPage;
    @BindView(R.id.title_container)
    View titleBar;

    private final String TAG = getClass().getSimpleName();

    /**
     * Null until the intent or the fetch supplies it; later replaced by matching
     * DiscoveryItemEvents and returned to the caller as the result on back.
     */
    private Item mItem;
    /**
     * Stays null when the item is an APP_URI, because that case opens another page instead of
     * creating a fragment.
     */
    private DiscoveryFragment.AbstractDiscoveryFragment currentFragment;
    private DordaNiaApplication app;
    /**
     * Set once an item or a positive id is known; if it is still false at the end of init, the
     * screen closes.
     */
    private boolean hasLoaded;

    private FloatView mFloatView;

    private LearnItemUploader mUploader;

    public static final Map<Long, Integer> mCache = new HashMap<>();
    /**
     * Once set, setItemContent never creates another uploader, so at most one is created for this
     * activity.
     */
    private boolean hasReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery_detail);
        ButterKnife.bind(this);
        // This screen itself receives the item and download events; logout is handled by a
        // separate plug object registered next.
        EventBus.getDefault().register(this);
        // On any LogoutEvent, delivered on the main thread, the screen simply closes.
        logoutEventPlug = new LogoutEventPlug(){
            @Subscribe(threadMode = ThreadMode.MAIN)
            @Override
            public void onLogoutEvent(LogoutEvent event) {
                finish();
            }
        };
        EventBus.getDefault().register(logoutEventPlug);

        app = (DordaNiaApplication) getApplication();
        initView();
        init();
        // Registered after init; onDestroy unregisters the same listener instance.
        app.getAccountManager().registerAccChangeListener(mAccChangeListener);

    }

    protected void initView() {
        mPageTitle.setMoreItem(R.drawable.wz_discover_content_icon_more);
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                onClickMore();
            }
        });
        mPageTitle.setLeftListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                onClickBack();
            }
        });
    }

    protected void init() {

        // Defaults to 0 when the extra is absent, which counts as "no id".
        long mItemId = getIntent().getLongExtra("itemId", 0);
        mItem = getIntent().getParcelableExtra("item");
        // A parcelled item wins over an id: it is shown at once, and its id replaces the extra.
        if (mItem != null) {
            setItemContent(mItem, "init");
            mItemId = mItem.base.itemId;
            hasLoaded = true;
        }
        // Only a positive id with no parcelled item triggers a fetch; hasLoaded is set before the
        // result arrives, so the screen stays open while it waits.
        if (mItemId > 0 && mItem == null) {
            hasLoaded = true;
            app.getDiscoveryManager().fetcherItem(mItemId).register(new DiscoverCallback.Stub() {

                @Override
                public void getItemListSucc(List<Item> itemList) {
                    // An empty result list leaves the page without content, and a screen that was
                    // left before the item came is not filled.
                    if (itemList.size() > 0 && !isFinishing()) {
                        mItem = itemList.get(0);
                        setItemContent(mItem, "getItemListSucc");
                        refreshWaterMark(mItem);
                    }
                }

                @Override
                public void onFail(String failMsg) {
                    // On failure the message is only toasted; the screen stays open with no
                    // fragment.
                    Toast.makeText(DordaNiaApplication.dordaniaContext, failMsg, Toast.LENGTH_SHORT).show();
                }

            });
        }
        // Neither an item nor a positive id was given, e.g. itemId 0 or -1: the screen closes and
        // says the content was not found.
        if (!hasLoaded) {
            finish();
            Toast.makeText(DordaNiaApplication.dordaniaContext, R.string.not_find_the_content, Toast.LENGTH_SHORT).show();
        }

    }

    private void setItemContent(Item item, String src) {

        mPageTitle.setTitleName(item.base.itemName);

        // Passes the field rather than the parameter; both callers assign the field to the same
        // item first.
        refreshTestMark(mItem);

        // The title button reads "share" only when the item enables sharing and the resource flag
        // does not hide it; otherwise the button is hidden.
        if (item.base.enableShare) {
            boolean isShareHide = getResources().getBoolean(R.bool.discovery_detail_share_hide);
            if (isShareHide) {
                mPageTitle.hideMoreBtn();
            } else {
                mPageTitle.setMoreText(getString(R.string.share));
            }
        } else {
            mPageTitle.hideMoreBtn();
        }
        // Hidden by default; only the WEB_URL case shows the close button.
        mPageTitle.showCloseBtn(false);
        // media pages report learning progress themselves
        boolean needReport = true;
        // A second call replaces the fragment in the container. APP_URI leaves currentFragment
        // unchanged and, with needReport still true, still starts reporting.
        switch (item.base.content) {
            case WEB_URL:
                if (WZLog.isOpenDebugLog) {
                    WZLog.d("WebViewDetailFragment", "[open WebViewDetailFragment.newInstanceFragment] src:" + src);
                }
                mPageTitle.showCloseBtn(true);
                currentFragment = WebViewDetailFragment.newInstanceFragment(item);
                replaceFragment(currentFragment, "WebViewDetailFragment");

                break;
            case DOCUMENT:
                currentFragment = PDFDetailFragment.newInstanceFragment(item);
                replaceFragment(currentFragment, "PDFDetailFragment");
                break;
            case VIDEO:
                needReport = false;
                currentFragment = VideoMediaDetailFragment.newInstanceFragment(item);
                replaceFragment(currentFragment, "VideoMediaDetailFragment");
                break;
            case AUDIO:
                needReport = false;
                currentFragment = AudioMediaDetailFragment.newInstanceFragment(item);
                replaceFragment(currentFragment, "AudioMediaDetailFragment");
                break;
            case APP_URI:
                // A blank URI, or one the parser returns null for, leaves the screen with no
                // content.
                if (!TextUtils.isEmpty(item.base.appUri.appUri)) {
                    UriInfo info = WZUriParser.parserUri(item.base.appUri.appUri);
                    if (info != null)
                        InsideAction.actionPage(this, info);
                }
                break;
        }
        // hasReport is set even when no uploader is made. For example, a VIDEO item sets
        // needReport false, so no uploader is created and later calls never create one.
        if (!hasReport) {
            if (item != null && item.base != null && item.base.itemId > 0 && needReport) {
                mUploader = new LearnItemUploader(getApplicationContext(), item.base.itemId);
                mUploader.startLearn();
            }
            hasReport = true;
            if (WZLog.isOpenDebugLog) {
                WZLog.d(TAG, "[setItemContent] needReport:" + needReport);
            }
        }
    }

    public void replaceFragment(Fragment fragment, String tag) {
        // Replaces whatever fragment is in the container; the tag names the fragment for lookup by
        // that tag.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_discovery_content_container, fragment, tag).commit();
    }

    public void onPageChanged(int page, int pageCount) {
        // For page 3 of 10 of "Guide", the title becomes "Guide 3 / 10".
        mPageTitle.setTitleName(String.format("%s %s / %s", mItem.base.itemName, page, pageCount));
    }

    public void isHideQuiz(boolean isHideQuiz) {
        // The float shows only when quizzes are enabled, at least one question exists and
        // isHideQuiz is false; in every other case it is hidden.
        if (mItem.base.enableQuiz && mItem.count.quizQuestionCount > 0) {
            mFloatView.toggle(isHideQuiz ? false : true);
        } else {
            mFloatView.toggle(false);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The float view and watermark are rebuilt here because onPause destroys both.
        if (mUploader != null) {
            mUploader.resumeLearn();
        }
        if (mItem != null) {
            refreshTestMark(mItem);
            refreshWaterMark(mItem);
        }

    }

    private void refreshTestMark(final Item item) {
        // Destroys any existing float first, so each call leaves one newly created float view.
        if (mFloatView != null) {
            mFloatView.destroy();
        }
        mFloatView = new FloatView(this);
        mFloatView.create(false);

        if (item.base != null && item.count != null && item.base.enableQuiz && item.count.quizQuestionCount > 0) {
            mFloatView.setViewClick(new AbstractDraggedFloatView.FloatViewClick() {
                @Override
                public void onFloatViewClick(View v) {
                    // A blank quizUrl makes a click do nothing.
                    if (StringUtils.isNotBlank(item.base.quizUrl)) {
                        PageSkipEngine.getInstance().skipPage(ActivityDiscoveryDetail.this, item.base.quizUrl);
                    }
                }
            });
            mFloatView.toggle(true);
        } else {
            mFloatView.toggle(false);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mUploader != null) {
            mUploader.pauseLearn();
        }
        // Stops all players so media does not keep running behind another screen.
        JZVideoPlayer.releaseAllVideos();
        removeWaterMark();
        if (mFloatView != null) {
            mFloatView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // backPress returning true means the video player consumed the back press, e.g. to leave
        // full screen, and the screen stays.
        if (!JZVideoPlayer.backPress()) {
            // Hands back the item as it now stands, including counts or flags changed by the bus
            // events.
            setResult(RESULT_OK, new Intent().putExtra("item", mItem));
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // The float view is destroyed after the finish request; onPause and onDestroy destroy it
        // again only if it is non-null.
        super.finish();
        if (mFloatView != null) {
            mFloatView.destroy();
        }
    }

    @Override
    protected void onDestroy() {
        if (mFloatView != null) {
            mFloatView.destroy();
        }
        // Stops reporting before the bus and account listeners are removed; the watermark is
        // removed again in case onPause did not run.
        if (mUploader != null) {
            mUploader.stopLearn();
        }
        EventBus.getDefault().unregister(this);
        if (logoutEventPlug != null){
            EventBus.getDefault().unregister(logoutEventPlug);
        }
        removeWaterMark();
        app.getAccountManager().unRegisterAccChangeListener(mAccChangeListener);

        super.onDestroy();
    }

    // 点击标题栏右侧按钮的内容
    protected void onClickMore() {
        // Opened by id, the screen has no item to share until the fetch brings it.
        if (mItem == null) {
            return;
        }

        ItemBase base = mItem.base;

        // Items without a web URL are shared as content through the selection screen; items with
        // one are shared as a link, with its id, URL and external-share flag.
        if (base.webUrl == null) {  // 内容分享
            startActivity(new Intent(getApplicationContext(), ActivitySelectForShare.class)
                    .putExtra("item", mItem));
        } else { // 链接分享
            Bundle bundle = new Bundle();
            bundle.putParcelable("DItemShare", new DItemShare(base.itemId, base.webUrl.webUrl, base.enableExternalShare));
            bundle.putParcelable("item", mItem);
            startActivity(new Intent(getApplicationContext(), WXEntryActivity.class).putExtras(bundle));
        }

    }

    // 点击标题栏返回按钮的内容
    protected void onClickBack() {
        // 关闭视频和退出界面
        if (!JZVideoPlayer.backPress()) {
            setResult(RESULT_OK, new Intent().putExtra("item", mItem));
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed here and routed to onClickBack, so onBackPressed is not reached
        // through this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            onClickBack();

            return true;
        }

        // isEque and isSame only feed the debug log below; the decision is repeated in full
        // underneath.
        boolean isEque = false;
        if (currentFragment != null && (currentFragment.getFragmentType() == DiscoveryFragment.DiscoveryFragmentType.MEDIA || currentFragment.getFragmentType() == DiscoveryFragment.DiscoveryFragmentType.WEB)) {
            isEque = true;
        }

        DiscoveryFragment.DiscoveryFragmentType pageType = currentFragment != null ? currentFragment.getFragmentType() : null;

        boolean isSame = false;
        if (pageType == DiscoveryFragment.DiscoveryFragmentType.WEB) {
            isSame = true;
        }
        if (WZLog.isOpenDebugLog) {
            WZLog.d(TAG, "[onKeyDown] isEque:" + isEque + " pageType:" + pageType + " isSame:" + isSame);
        }
        // For MEDIA and WEB fragments, volume keys change the music stream with the system UI and
        // a sound, and are consumed. Other keys, and all keys for other fragment types, fall
        // through to the default handling.
        if (currentFragment != null && (currentFragment.getFragmentType() == DiscoveryFragment.DiscoveryFragmentType.MEDIA || currentFragment.getFragmentType() == DiscoveryFragment.DiscoveryFragmentType.WEB)) {
            AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                mAudioManager.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                mAudioManager.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);

                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }


        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Expects currentFragment to be set with a bottom bar. Hiding also hides the quiz float, and
     * showing restores it only if the item has a quiz.
     */
    public void isHideTitleAndBottomBar(boolean isHide) {

        isHideQuiz(isHide);
        if (isHide) {
            titleBar.setVisibility(View.GONE);
            currentFragment.getBottomBar().setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            currentFragment.getBottomBar().setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiscoveryItemEvent(DiscoveryItemEvent event) {
        // Events for other items are ignored; a match replaces the held item and refreshes the
        // bottom bar's item and counts.
        if (mItem.base.itemId == event.item.base.itemId) {
            mItem = event.item;
            currentFragment.getBottomBar().setItem(event.item);
            currentFragment.getBottomBar().setBottomBarCount(event.item.count);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiscoveryItemDownloadEvent(DiscoveryItemDownloadEvent event) {

        // Reacts only to finished downloads whose id is not -1 and matches this item; it clears
        // the bar's download icon name and marks the item downloaded.
        if (event.downloadInfo.getState() == DownloadState.FINISHED && event.itemId != -1 && event.itemId == mItem.base.itemId) {

            currentFragment.getBottomBar().setDownloadIconName(null);
            mItem.isDownloaded = true;
        }

    }

    private LogoutEventPlug logoutEventPlug;

    @Override
    public int onGetLayoutId() {
        // Layout inflated by the score dialog; onInitContentViews then fills it.
        return R.layout.dialog_discovery_showscore;
    }

    @Override
    public void onInitContentViews(View rootView, DialogFragment dialog) {

        // Without a bottom bar the dialog is left as inflated.
        if (currentFragment.getBottomBar() != null)
            currentFragment.getBottomBar().showMarkScore(rootView, dialog);
    }

    public PageTitleView getPageTitle() {
        return mPageTitle;
    }

    private AccountManager.IAccChangeListener mAccChangeListener = new AccountManager.IAccChangeListener() {
        @Override
        public void accChanged() {

            // The refresh is deferred through post2UIDelay with zero delay and rechecks mItem when
            // it runs, since the item may still be loading.
            WZGlobal.post2UIDelay(new Runnable() {
                @Override
                public void run() {
                    if (mItem !=null){
                        refreshWaterMark(mItem);
                    }
                }
            }, 0);
        }
    };

    protected boolean isWaterMark() {
        // Only web and document items carry a watermark; media and app-link items never get one.
        return mItem != null && mItem.base != null && (mItem.base.content == ItemBase.Content.WEB_URL
                || mItem.base.content == ItemBase.Content.DOCUMENT);
    }

    protected void waterMark(String strInfo) {
        WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Any overlay already held is removed first, so repeated calls never stack views; a failed
        // removal is logged and the reference is dropped anyway.
        if (mViewWaterMark != null) {
            try {
                mWindowManager.removeView(mViewWaterMark);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            mViewWaterMark = null;
        }
        if (mViewWaterMark == null) {
            WaterMarkView waterMarkView = new WaterMarkView(this);
            waterMarkView.setTxtInfo(strInfo);
            mViewWaterMark = waterMarkView;
        }
        // Full width and height (-1 is MATCH_PARENT), with -3 being PixelFormat.TRANSLUCENT. It is
        // not focusable or touchable, so input passes through to the content below.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(-1, -1, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, -3);
        // 调整悬浮窗口的位置
        lp.gravity = Gravity.BOTTOM;
        // With bottom gravity, this is the offset in pixels up from the bottom edge.
        lp.y = 10;
        try {
            // If adding fails, the exception is only printed and the field still points at the
            // unattached view.
            mWindowManager.addView(mViewWaterMark, lp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void removeWaterMark() {
        try {
            // The field is cleared only after removeView returns; if removal throws, the reference
            // is kept.
            if (mViewWaterMark != null) {
                WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                mWindowManager.removeView(mViewWaterMark);
                mViewWaterMark = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }




    /**
     * The parameter shadows the field: isWaterMark checks the field's content type, while the
     * flags are read from the parameter. Callers pass the field, so both refer to the same item.
     * The overlay is shown only when the item and the account both allow it, and removed
     * otherwise.
     */
    protected void refreshWaterMark(Item mItem) {
        if (isWaterMark()) {
            boolean waterMarkCfgEnable = mItem.base.enableWaterMark;
            boolean needWaterMark = app.getAccountManager().isShowWaterMark();
            if (waterMarkCfgEnable && needWaterMark) {
                String waterMarkTxt = app.getAccountManager().getWaterMarkTxt();
                waterMark(waterMarkTxt);
            } else {
                removeWaterMark();
            }
        }
    }

    /**
     * Static, so one overlay reference is shared by every instance of this activity; each
     * waterMark call removes whatever that reference holds before adding its own.
     */
    private static View mViewWaterMark;
}
