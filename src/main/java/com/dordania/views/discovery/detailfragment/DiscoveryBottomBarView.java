/*
 * Drives the action bar under a discovery item's detail view, with download, learn count, score,
 * comment and like buttons. setItem stores the Item, hides or activates icons from its flags,
 * writes its counts and asks the discovery manager for the score list. The score-list callback
 * records the user's own score, flips mItem.user.isScore and redraws. Clicks open the study or
 * comment list with the item and myMarkScore as extras, show a score dialog, send a throttled
 * like, or hand the download to the host listener. setItem must run before any click that reads
 * mItem, and setFragmentManager before scoring, which otherwise does nothing.
 */
package com.dordania.views.discovery.detailfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.protobuf.ByteString;
import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CommentScoreCallback;
import com.dordania.callbacks.DiscoverCallback;
import com.dordania.evenets.DiscoveryItemEvent;
import com.dordania.models.DItemScore;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.protocols.modes.discovery.ItemCount;
import com.dordania.utils.FileUtils;
import com.dordania.utils.NetStateUtils;
import com.dordania.utils.ToastUtils;
import com.dordania.views.activitys.ActivityBase;
import com.dordania.views.activitys.ActivityDiscoveryItemCommentList;
import com.dordania.views.activitys.ActivityDiscoveryItemStudyList;
import com.dordania.views.dialogs.BaseDialog;
import com.dordania.views.dialogs.DialogAddDiscoveryScore;
import com.dordania.views.dialogs.DialogLoadingDelete;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DiscoveryBottomBarView extends FrameLayout {

    @BindView(R.id.fragment_discovery_bottom_bar_view_downloadicon)
    TextView downloadIcon;
    @BindView(R.id.fragment_discovery_bottom_bar_view_lookicon)
    TextView lookIcon;
    @BindView(R.id.fragment_discovery_bottom_bar_view_line_lookicon)
    View mViewLookIconLine;

    @BindView(R.id.fragment_discovery_bottom_bar_view_markicon)
    TextView markIcon;
    @BindView(R.id.fragment_discovery_bottom_bar_view_markline)
    View mViewMarkLine;

    @BindView(R.id.fragment_discovery_bottom_bar_view_commenticon)
    TextView commentIcon;

    @BindView(R.id.fragment_discovery_bottom_bar_view_goodicon)
    TextView goodIcon;

    private BottomBarBtnClick bottomBarBtnClick;
    /**
     * Time in ms of the last like click; starting at 0 lets the first click pass the 10-second gap
     * check.
     */
    private long mClickCoolTime = 0L;
    /**
     * Set by setItem; the score and like callbacks change its user flags and counts in place, so
     * later intents and events carry those changes.
     */
    private Item mItem;


    /**
     * The current user's own score from the last score-list reply, 0 until then; sent as the
     * MyMarkScore extra and shown by showMarkScore.
     */
    private int myMarkScore = 0;


    /**
     * Dialogs need it: while null, a score click and doItemScore do nothing.
     */
    private FragmentManager mFragmentManager;
    /**
     * Shown while a score upload is pending; the failure callback dismisses it and sets it back to
     * null.
     */
    private DialogLoadingDelete mDialogLoading;
    /**
     * Kept so the upload's success callback can close the score dialog.
     */
    private DialogAddDiscoveryScore mDialogAddDiscoveryScore;


    public DiscoveryBottomBarView(Context context) {
        super(context);
        initView(context);
    }

    public DiscoveryBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DiscoveryBottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        // Inflates with attachToRoot true, so the layout's views become children of this
        // FrameLayout; binding must come after, since it looks the ids up among those children.
        LayoutInflater.from(context).inflate(R.layout.fragment_discovery_bottom_bar_view, this, true);
        ButterKnife.bind(this);
    }

    protected void initData() {
        getScoreData();
    }

    /**
     * Order matters: icon flags, then counts from item.count, then the score request whose reply
     * redraws both; item, item.user, item.base and item.count are dereferenced without null
     * checks.
     */
    public void setItem(Item item) {
        mItem = item;
        setBottomBarIconState(item);
        setBottomBarCount(item.count);
        initData();
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    /**
     * 设置是否显示下载按钮
     */
    public void setDownloadIconName(String iconName) {
        // Hides first, so a null name leaves the icon gone and any other name shows it with that
        // text; does nothing if the view is not bound.
        if (downloadIcon != null) {
            downloadIcon.setVisibility(GONE);
            if (iconName == null) {
                return;
            }
            downloadIcon.setVisibility(VISIBLE);
            downloadIcon.setText(iconName);
        }
    }

    public void showUpdateIcon() {
        if (downloadIcon != null) {
            // Only clears the activated state; visibility and text stay as they are.
            downloadIcon.setActivated(false);
        }
    }

    /**
     * 设置按钮的数字
     */
    public void setBottomBarCount(ItemCount count) {
        // Each count is written as its decimal number, e.g. commentCount 12 shows "12"; markIcon
        // shows scoreNumber, which the score callback may replace with the average.
        commentIcon.setText(count.commentCount + "");
        markIcon.setText(count.scoreNumber + "");
        goodIcon.setText(count.likeCount + "");
        lookIcon.setText(String.format("%d", count.learnCount));
    }

    /**
     * 设置按钮状态
     */
    public void setBottomBarIconState(Item item) {
        // 设置爱心是否已点击
        if (item.user.isLike)
            goodIcon.setActivated(true);
        // 是否允许评论
        if (item.base.enableComment != true)
            commentIcon.setVisibility(GONE);
        // 是否允许打分
        if (item.base.enableScore != true)
            markIcon.setVisibility(GONE);
        // 是否允许赞
        if (item.base.enableLike != true)
            goodIcon.setVisibility(GONE);
    }


    /**
     * 设置是否显示下载按钮
     */
    public void isShowDownloadIcon(boolean isShow, int fileSize) {
        // Shows the icon with the file size in parentheses, formatted by FileUtils in integer
        // format, or hides it.
        if (isShow) {
            downloadIcon.setVisibility(VISIBLE);
            downloadIcon.setText(String.format("(%s)", FileUtils.formatFileSize(fileSize, FileUtils.DecimalFormatType.IntegerFormat)));
        } else {
            downloadIcon.setVisibility(GONE);
        }
    }

    @OnClick(R.id.fragment_discovery_bottom_bar_view_downloadicon)
    void onClickDownloadIcon(View view) {
        // Offline, a toast is shown and the host listener is not called; online with no listener
        // set, the click does nothing.
        if (NetStateUtils.isNetworkConnected(getContext())) {
            if (bottomBarBtnClick != null) {
                bottomBarBtnClick.onClickDownloadBtn();
            }
        } else {
            ToastUtils.show(getContext(), R.string.network_error_reset);
        }
    }

    @OnClick(R.id.fragment_discovery_bottom_bar_view_lookicon)
    void onClickLookIcon(View view) {
        // Opens the study list with the same extras the comment list gets.
        sendIntentToTarget(ActivityDiscoveryItemStudyList.class);
    }

    @OnClick(R.id.fragment_discovery_bottom_bar_view_markicon)
    void onClickMarkIcon(View view) {
        // Without a fragment manager the click is ignored. A user who has already scored gets a
        // plain BaseDialog tagged scoreDialog; otherwise a score dialog opens whose OK passes the
        // entered score string to doItemScore.
        if (null != mFragmentManager) {
            if (mItem.user.isScore) {
                BaseDialog deleteDialog = new BaseDialog();
                deleteDialog.show(mFragmentManager, "scoreDialog");
            } else {
                mDialogAddDiscoveryScore = new DialogAddDiscoveryScore();
                mDialogAddDiscoveryScore.setTitle(getContext().getString(R.string.add_score), "");
                mDialogAddDiscoveryScore.setBtnOKClickListener(new DialogAddDiscoveryScore.DiscoveryDialogBtnClick() {
                    @Override
                    public void onClick(String mScored) {
                        doItemScore(mScored);
                    }
                });
                mDialogAddDiscoveryScore.show(mFragmentManager, "newScoreDialog");
            }
        }
    }

    @OnClick(R.id.fragment_discovery_bottom_bar_view_commenticon)
    void onClickCommentIcon(View view) {
        sendIntentToTarget(ActivityDiscoveryItemCommentList.class);
    }

    @OnClick(R.id.fragment_discovery_bottom_bar_view_goodicon)
    void onClickGoodIcon(View view) {
        // The gap is measured from the previous click, not the previous request, because the time
        // is updated on every click. Example: clicks at 0 s, 5 s and 12 s: the first sends, the
        // second is dropped (5000 ms gap), the third is dropped too (7000 ms since 5 s), so ten
        // quiet seconds are needed before another request.
        long tmpFlag = mClickCoolTime;
        mClickCoolTime = System.currentTimeMillis();
        if (mClickCoolTime - tmpFlag > 1000 * 10) {
            // 向服务器发送点赞请求，结果在回调中显示
            DordaNiaApplication.getSelf().getCommentScoreManager()
                    .likeItem(mItem.base.itemId, true)
                    .register(commentScoreCallback);
        }
    }

    /**
     * 打开目标页面
     */
    public void sendIntentToTarget(Class<? extends ActivityBase> mTarget) {
        // Both list activities get the current mItem under "item" and myMarkScore under
        // "MyMarkScore".
        Intent intent = new Intent(getContext(), mTarget);
        intent.putExtra("item", mItem);
        intent.putExtra("MyMarkScore", myMarkScore);
        getContext().startActivity(intent);
    }

    /**
     * 打分列表信息，获取名字，和大家的分数信息
     */
    public void getScoreData() {
        // Nothing is requested before setItem or for an item without base data.
        if (mItem == null || mItem.base == null) {
            return;
        }
        // Passes the item id, 30 and an empty offset; the reply goes to mDiscoveryCallback below.
        DordaNiaApplication.getSelf().getDiscoveryManager()
                .getItemScoreList(mItem.base.itemId, 30, ByteString.EMPTY)
                .register(mDiscoveryCallback);
    }

    DiscoverCallback.Stub mDiscoveryCallback = new DiscoverCallback.Stub() {

        /**
         * @param average           条目平均分
         * @param scorePeopleCount  条目总打分人数
         */
        @Override
        public void onGetItemScoreList(List<DItemScore> scoreList, DItemScore curUserInfo,
                                       int average, int scorePeopleCount, boolean needLoadMore, ByteString offset) {
            // A current-user entry with score 0 and itemID 0 means this user has not scored, so
            // isScore becomes false. Any other entry sets isScore and replaces scoreNumber with
            // the average, so markIcon then shows the average rather than its earlier count.
            myMarkScore = curUserInfo.score;
            if (curUserInfo.score == 0 && curUserInfo.itemID == 0) {
                mItem.user.isScore = false;
            } else {
                mItem.user.isScore = true;
                // 刷新本Item的分数数量
                mItem.count.scoreNumber = average;
            }
            // Redraws from mItem; setBottomBarIconState can only hide or activate, so an icon
            // hidden earlier stays hidden.
            setBottomBarCount(mItem.count);
            setBottomBarIconState(mItem);
        }

        @Override
        public void onFail(String failMsg) {
            // Only a toast; myMarkScore and mItem keep their previous values.
            ToastUtils.show(getContext(), failMsg);
        }

    };

    /**
     * Registered for each like request that onClickGoodIcon lets through.
     */
    CommentScoreCallback.Stub commentScoreCallback = new CommentScoreCallback.Stub() {
        // 点赞成功
        @Override
        public void likeItem(long itemId, boolean isLike) {
            goodIcon.setActivated(true);
            // The stored count is incremented before display, e.g. 4 becomes 5 and the icon shows
            // "5".
            goodIcon.setText("" + ++mItem.count.likeCount);
            mItem.user.isLike = true;
            // Subscribers receive the same mItem, already holding the new count and isLike.
            EventBus.getDefault().post(new DiscoveryItemEvent(mItem));
        }

        @Override
        public void onFail(String failMsg) {
            ToastUtils.show(getContext(), failMsg);
        }
    };


    /**
     * 上传评分
     */
    public void doItemScore(String mScored) {
        // Does nothing without a fragment manager; Integer.parseInt throws NumberFormatException
        // if the dialog hands over a non-numeric string.
        if (mFragmentManager != null) {
            DordaNiaApplication.getSelf().getCommentScoreManager()
                    .scoreItem(mItem.base.itemId, Integer.parseInt(mScored))
                    .register(new CommentScoreCallback.Stub() {


                        @Override
                        public void onFail(String failMsg) {
                            ToastUtils.show(getContext(), failMsg);
                            if (null != mDialogLoading) {
                                mDialogLoading.dismiss();
                                mDialogLoading = null;
                            }
                        }

                        @Override
                        public void scoreItem(long itemId) {
                            // Refetches the score list 200 ms later on the current thread's
                            // looper, so isScore, myMarkScore and the shown average catch up with
                            // the new score, while both dialogs close right away.
                            Handler handler = new Handler(Looper.myLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getScoreData();
                                }
                            }, 200);
                            ToastUtils.show(getContext(), getContext().getString(R.string.score_succ));
                            mDialogLoading.dismiss();
                            mDialogAddDiscoveryScore.dismiss();
                        }
                    });

            // The loading dialog is created after the request is registered; the callbacks read
            // this field when they run, not at registration.
            mDialogLoading = new DialogLoadingDelete();
            mDialogLoading.setContent(getContext().getString(R.string.publish_succ));
            mDialogLoading.show(mFragmentManager, "dialog");
        }
    }

    /**
     * Fills a score dialog's root view with myMarkScore and wires its cancel button to dismiss the
     * given dialog.
     */
    public void showMarkScore(View rootView, final DialogFragment dialog) {
        TextView mShowScore = (TextView) rootView.findViewById(R.id.dialog_discovery_scored);
        mShowScore.setText(String.valueOf(myMarkScore));

        View btnCancel = rootView.findViewById(R.id.dialog_btn_cancel_discovery);
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView mDiscoveryDialogMark = (TextView) rootView.findViewById(R.id.dialog_discovery_mark);
        // Picks a level text in bands of 20: e.g. 55 falls in 41–60 and gets score_level_2; a
        // score below 0 or above 100 leaves the mark text unchanged.
        if (myMarkScore >= 0 && myMarkScore <= 20) {
            mDiscoveryDialogMark.setText(R.string.score_level_0);
        } else if (21 <= myMarkScore && myMarkScore <= 40) {
            mDiscoveryDialogMark.setText(R.string.score_level_1);
        } else if (41 <= myMarkScore && myMarkScore <= 60) {
            mDiscoveryDialogMark.setText(R.string.score_level_2);
        } else if (61 <= myMarkScore && myMarkScore <= 80) {
            mDiscoveryDialogMark.setText(R.string.score_level_3);
        } else if (81 <= myMarkScore && myMarkScore <= 100) {
            mDiscoveryDialogMark.setText(R.string.score_level_4);
        }
    }

    public void setBottomBarBtnClick(BottomBarBtnClick btnClick) {
        // Replaces any previous listener; null turns an online download click into a no-op.
        bottomBarBtnClick = btnClick;
    }

    /**
     * Implemented by the host to start a download when the download icon is clicked online.
     */
    public interface BottomBarBtnClick {
        void onClickDownloadBtn();
    }

    public void hideLookIcon() {
        // Hides the separator line together with the icon.
        mViewLookIconLine.setVisibility(GONE);
        lookIcon.setVisibility(GONE);
    }

    public void hideWriteIcon() {
        // Hides the score icon and its separator.
        markIcon.setVisibility(GONE);
        mViewMarkLine.setVisibility(GONE);
    }

    public void hideParise() {
        // Only the like icon is hidden; no separator goes with it.
        goodIcon.setVisibility(GONE);

    }
}
