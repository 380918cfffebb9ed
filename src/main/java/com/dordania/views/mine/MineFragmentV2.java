/*
 * Shows the current user's personal center: nickname and avatar, today's sign-in state, cumulative
 * sign-in days, study units and online minutes, plus profile and logout actions. On view creation
 * a loading empty view covers the content while today's sign-in status is requested.
 * signInCallback then reveals the refresh layout, fills the panels, and asks for learning time,
 * whose result replaces the "--" placeholders. Tapping the sign-in view signs in through the same
 * callback, and success re-requests status, stores the time and opens SignedOKActivity. Logout
 * asks for confirmation, shows a loading dialog, clears login, account and Realm state, and after
 * two seconds restarts at the splash screen.
 */
package com.dordania.views.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.DiscoverCallback;
import com.dordania.callbacks.SignInCallback;
import com.dordania.callbacks.WzItemListener;
import com.dordania.common.WZGlobal;
import com.dordania.database.RealmManager;
import com.dordania.database.realmmodels.User;
import com.dordania.direwolf.DireWolf;
import com.dordania.models.DUserSignCount;
import com.dordania.proto.DiscoverV2Protos;
import com.dordania.proto.SigninProtos;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.TimeUtils;
import com.dordania.utils.WZLog;
import com.dordania.views.activitys.ActivitySplash;
import com.dordania.views.activitys.ActivityTransferFragment;
import com.dordania.views.activitys.ProfileActivity;
import com.dordania.views.activitys.SignedOKActivity;
import com.dordania.views.components.BlankEmptyView;
import com.dordania.views.components.PageTitleView;
import com.dordania.views.dialogs.DialogLoading;
import com.dordania.views.dialogs.DialogLogoutAccount;
import com.dordania.views.fragments.BaseFragment;
import com.dordania.views.mine.views.MineV2LearnView;
import com.dordania.views.mine.views.MineV2SignedView;

import io.realm.RealmChangeListener;

/**
 * 个人中心页面
 */
public class MineFragmentV2 extends BaseFragment {

    @BindView(R.id.page_title)
    PageTitleView mTitleView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.person_center_avatar)
    SimpleDraweeView mAvatar;

    @BindView(R.id.person_center_user_name)
    TextView mTxtNickName;

    @BindView(R.id.minev2_signedview)
    MineV2SignedView mineV2SignedView;

    @BindView(R.id.learnvview_signed)
    MineV2LearnView mViewLearn;

    @BindView(R.id.learnview_time)
    MineV2LearnView mViewTime;

    @BindView(R.id.learnview_timeonline)
    MineV2LearnView mViewOnLine;

    @BindView(R.id.person_center_profile_panel)
    View mHeaderView;

    @BindView(R.id.emptyview)
    BlankEmptyView mEmptyView;

    /**
     * Set only when a sign-in succeeds, and then also written to the user-info preferences under
     * "signedTime".
     */
    private long signTimeInMills;//签到时间
    /**
     * Taken from the most recent getSignInCurrentDay response and attached to the sign-in count
     * handed to SignedOKActivity; it stays null until a status response has arrived.
     */
    private String signedUrl;//签到url

    private final String TAG = this.getClass().getSimpleName();

    private DordaNiaApplication mApp;

    private DialogLoading mDialogLoading;
    private DialogLogoutAccount mDialogLogoutAccount;//退出登录对话框

    /**
     * Posted two seconds after logout; the flags start the splash activity in a new task and clear
     * the existing task, so the back stack holding this fragment is dropped.
     */
    private Runnable rPageMain = new Runnable() {

        @Override
        public void run() {

            Intent intent = new Intent(WZGlobal.mContext, ActivitySplash.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);

            MineFragmentV2.this.startActivity(intent);
        }
    };


    /**
     * Signs in only when the sign-in view does not already show today as signed, otherwise just
     * toasts; the outcome arrives through signInCallback.signIn.
     */
    private WzItemListener wzItemListener = new WzItemListener() {
        @Override
        public void onItemClick(Object obj, int index) {

            boolean isChecked = mineV2SignedView.isSigned();
            if (!isChecked) {
                mApp.getSignInManager().signIn().register(signInCallback);
            } else {
                String tips = "今日已签到";
                WZGlobal.toast(tips);
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = DordaNiaApplication.getSelf();

        // Both dialogs are created once per fragment instance and reused for every logout attempt.
        mDialogLogoutAccount = new DialogLogoutAccount();
        mDialogLoading = new DialogLoading();

        mDialogLogoutAccount.setBtnClickListener(new DialogLogoutAccount.BtnClickListener() {

            @Override
            public void onCancel() {
                mDialogLogoutAccount.dismiss();
            }

            @Override
            public void onOK() {
                mDialogLogoutAccount.dismiss();
                mDialogLoading.setContent(getString(R.string.logouting));
                // Made non-cancelable so it stays up while logout runs; nothing here dismisses it,
                // as the splash restart clears the task instead.
                mDialogLoading.setCancelable(false);
                mDialogLoading.show(getChildFragmentManager(), "dialog");
                onLogoutAccount();
            }
        });
    }

    private void onLogoutAccount() {
        // The logout steps run later through WZGlobal.postDelay, after onOK has returned and the
        // loading dialog has been shown; login state, account and Realm are cleared before the
        // return to the splash screen is scheduled.
        WZGlobal.postDelay(new Runnable() {
            @Override
            public void run() {
                // 用户登出
                mApp.getLoginManager().logout();
                mApp.getAccountManager().logoutAccount();
                RealmManager.logoutRealm();

                // App主界面
                WZGlobal.post2UIDelay(rPageMain, 2 * DateUtils.SECOND_IN_MILLIS);
            }
        });

    }

    /**
     * Hosts this fragment in ActivityTransferFragment, which receives the fragment class name
     * under "key_public" and a tag under "key_tag"; it uses plain startActivity, so no result
     * comes back to mAc.
     */
    public static final void startMineV2Activity(Activity mAc, int reqCode) {
        Intent intent = new Intent(mAc, ActivityTransferFragment.class);
        intent.putExtra("key_public", MineFragmentV2.class.getName());
        intent.putExtra("key_tag", "我的页卡");
        mAc.startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_minev2_layout, container, false);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Must run first: every @BindView field is null until binding is done.
        ButterKnife.bind(this, view);

        String title = getResources().getString(R.string.tab_mine);
        mTitleView.setTitleName(title);
        mTitleView.hideBackBtn();
        mTitleView.hideMoreBtn();

        swipeRefreshLayout.setColorSchemeResources(R.color.theme_main);
        // Content stays hidden behind the empty view's loading state until the first status
        // response makes it visible.
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        swipeRefreshLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showLoadView();
        mEmptyView.setItemListener(mItemListener);

        mineV2SignedView.setItemListener(wzItemListener);
        // First status request; pull-to-refresh repeats it through onRefreshListener.
        reqInfo();
    }


    //从服务器拿取用户数据
    private void reqInfo() {
        mApp.getSignInManager().getSignInCurrentDay(mApp.getCurrentUserId()).register(signInCallback);
    }

    /**
     * A single callback instance serves both status requests from reqInfo and sign-in requests
     * from wzItemListener, and it is registered again on each call.
     */
    private SignInCallback signInCallback = new SignInCallback.Stub() {

        @Override
        public void getSignInCurrentDay(boolean isSygnedSucc, String signedUrl_, SigninProtos.SigninCount signinCount) {
            signedUrl = signedUrl_;
            WZLog.d(TAG, "[getSignInCurrentDay] sign url:" + signedUrl_ + " isSigned:" + isSygnedSucc + " signCnt:" + signinCount.getConSigninCount());
            // 加载成功后,UI显示
            mEmptyView.loadSucc();
            // 刷新界面
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            // Stops the spinner when this response answers a pull-to-refresh.
            swipeRefreshLayout.setRefreshing(false);

            // 获取服务器数据，并填充
            fillInVal(isSygnedSucc, signinCount);

            //在线学习时间信息
            reqOnLineTimeInfo();
        }

        @Override
        public void signIn(int resultCode, DUserSignCount signInCount_) {

            WZLog.d(TAG, "[signIn] resultCode:" + resultCode + " signInCount:" + signInCount_.signInCount);
            // Result codes other than 0 and 1 are ignored without feedback.
            switch (resultCode) {
                case 0: //签到成功
                    // 1、 刷新界面
                    reqInfo();


                    // 2、 记录签到时间
                    signTimeInMills = TimeUtils.getCurrentTimeInMillis();
                    // apply() writes the preference asynchronously.
                    mApp.getUserInfoSharedPre().edit().putLong("signedTime", signTimeInMills).apply();

                    // 3、 签到结果页面展示
                    Intent intent = new Intent(getActivity(), SignedOKActivity.class);
                    // signedUrl holds the URL from the status response received before this
                    // sign-in, not from the reqInfo call just issued above.
                    signInCount_.setSignedUrl(signedUrl);
                    intent.putExtra("signedData", signInCount_);
                    startActivity(intent);

                    break;

                case 1: //已签到
                    WZGlobal.toast(getResources().getString(R.string.sign_in_toast_signed_state));
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFail(String failMsg) {
            // On failure the refresh layout keeps its previous visibility, so on a first load the
            // content stays hidden behind the error view.
            mEmptyView.showError(failMsg);
            swipeRefreshLayout.setRefreshing(false);
            WZLog.d(TAG, "[onFail] failMsg:" + failMsg);
        }

    };

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            reqInfo();
        }
    };

    /**
     * Registers a new anonymous callback on every call.
     */
    private void reqOnLineTimeInfo() {
        // 在线学习时间
        mApp.getDiscoveryManager().getUserLearnRank().register(new DiscoverCallback.Stub() {
            @Override
            public void getUserLearnRank(boolean isSucc, DiscoverV2Protos.GetUserLearnRankListResponse rsp, String failMsg) {
                if (isSucc) {

                    int time = rsp.getLearnTime();//秒
                    // Learn time arrives in seconds, and a study unit is 45 whole minutes with
                    // integer division truncating; for example 5400 s gives 90 minutes and 2
                    // units, and 2699 s gives 44 minutes and 0 units.
                    int timeStudy = time / 60 / 45;
                    int timeOnline = time / 60;//分钟

                    // 设置学时
                    mViewTime.setCnt(timeStudy);
                    // 设置在线时长
                    mViewOnLine.setCnt(timeOnline);
                }
                WZLog.d(TAG, "[getUserLearnRank] isSucc:" + isSucc + " learnTime:" + rsp.getLearnTime() + " ranking:" + rsp.getRanking() + " " + rsp.getUserLearnRankList());
            }
        });
    }

    //设置活动数据
    private void fillInVal(boolean isSygnedSucc, SigninProtos.SigninCount signinCount) {

        // Removing before adding keeps a single registration of userChangeListener, although
        // fillInVal runs on every refresh.
        User mUser = DireWolf.getInstance().getUserV2(mApp.getCurrentUserId());
        mUser.removeChangeListener(userChangeListener);
        mUser.addChangeListener(userChangeListener);
        setUser(mUser);


        mineV2SignedView.setInfo(isSygnedSucc, signinCount);


        // The panel shows the cumulative count from getSigninCount, not the consecutive count that
        // the callback logs.
        int cntSigned = signinCount.getSigninCount();
        mViewLearn.setInfo("累计签到", cntSigned + "", "天");
        // Placeholders are reset on each refresh and overwritten only if reqOnLineTimeInfo, called
        // right after this, succeeds.
        mViewTime.setInfo("累计学时", "--", "学时");
        mViewOnLine.setInfo("累计在线", "---", "分钟");
    }

    private void setUser(User user) {
        mTxtNickName.setText(user.getUserName());
        String avatarUrl = user.getAvatar();
        long userId = user.getUserId();

        // When ImageFetcher returns no URI, the image and failure drawable stay as they were, and
        // only the placeholder, chosen from the user id, is set.
        Uri wzUri = ImageFetcher.getImageURL(avatarUrl, ImageFetcher.ImageLoadSize.IMAGE_120_URL_PREFIX);
        if (wzUri != null) {
            mAvatar.setImageURI(wzUri);
            mAvatar.getHierarchy().setFailureImage(ImageFetcher.getRandomUserIconDrawable(userId));
        }
        mAvatar.getHierarchy().setPlaceholderImage(ImageFetcher.getRandomUserIcon(userId));
    }

    /**
     * Fires when the Realm User record changes, keeping the shown name and avatar in step with the
     * stored data.
     */
    private RealmChangeListener<User> userChangeListener = new RealmChangeListener<User>() {
        @Override
        public void onChange(User user) {
            setUser(user);
        }
    };

    private WzItemListener mItemListener = new WzItemListener() {
        @Override
        public void onItemClick(Object object, int flag) {

        }
    };

    /**
     * Reached from both the profile panel and the logout button through the debounced listeners
     * set in MineFragmentV2_ViewBinding.
     */
    @OnClick({R.id.person_center_profile_panel, R.id.btn_logout})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.person_center_profile_panel:
                Intent profileIntent = new Intent(getActivity().getApplicationContext(), ProfileActivity.class);
                // The profile screen receives the current user's id under "userId".
                profileIntent.putExtra("userId", mApp.getCurrentUserId());
                getActivity().startActivity(profileIntent);
                break;

            case R.id.btn_logout://退出登录
                mDialogLogoutAccount.show(getChildFragmentManager(), "dialog");
                break;
        }
    }
}
