/*
 * Builds the personal-centre tab: the user name and avatar, panels that open profile, community,
 * subscription, discovery, settings, credits and shop screens, a daily sign-in icon in the title
 * bar, and a badge for new community messages. Panel visibility comes from boolean resources and
 * from the dynamic config key score_store_is_open. The user data and the message counter are live
 * Realm results whose change listeners redraw the views; those listeners are removed in onDestroy.
 * Sign-in state flows through the shared signInCallback, where a server query or a sign-in sets
 * the icon and signedUrl. The saved signedTime lets onResume detect a change of day and query the
 * server again.
 */
package com.dordania.views.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CreditsCallback;
import com.dordania.callbacks.SignInCallback;
import com.dordania.database.RealmManager;
import com.dordania.database.realmmodels.MsgCounter;
import com.dordania.database.realmmodels.User;
import com.dordania.direwolf.DireWolf;
import com.dordania.duiba.CreditActivity;
import com.dordania.managers.AccountConfig;
import com.dordania.models.DCredits;
import com.dordania.models.DUserSignCount;
import com.dordania.proto.SigninProtos;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.StringUtils;
import com.dordania.utils.TimeUtils;
import com.dordania.utils.ToastUtils;
import com.dordania.utils.WZLog;
import com.dordania.views.activitys.ActivityMyCredits;
import com.dordania.views.activitys.ProfileActivity;
import com.dordania.views.activitys.SettingActivity;
import com.dordania.views.activitys.SignedOKActivity;
import com.dordania.views.activitys.UserCommunityActivity;
import com.dordania.views.components.TitleAction;
import com.dordania.views.components.WZMainTitleBar;
import com.dordania.views.discovery.bottombar.ActivityMyTrain;
import com.dordania.views.insdieskip.PageSkipEngine;
import com.dordania.views.subscription.ActivityMySubscription;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.text.MessageFormat;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private SimpleDraweeView mAvatar;
    private TextView mUserName;
    /**
     * Live Realm object loaded in onStart; it is null before then, which the profile click checks.
     */
    private User mUser;

    private View mProfilePanel;
    private View mStorePanel,mMyScorePanel;
    private View mSubscriptionPanel;
    private View mDiscoveryPanel;
    private View mSettingPanel;
    private View mViewLineBottomDiscovery;

    private TextView mCommunityNewMsgTips;

    private DordaNiaApplication app;
    private WZMainTitleBar mTitleBar;
    private TextView mDiscoveryNameView;
    private TextView mMyStoreScore;
    /**
     * Read when the fragment is constructed, before any view exists.
     */
    private String mDiscoveryNameTxt = StringUtils.getString(R.string.mine_discover);
    /**
     * Time of the last successful sign-in, also persisted as signedTime in the user preferences.
     */
    private long signTimeInMills = 0;
    private String signedUrl = null;	//签到后跳转到签到成功详情页

    /**
     * Kept as a field so that its change listener stays attached and can be removed in onDestroy.
     */
    private RealmResults<MsgCounter> msgCounterResults;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the views are created, because the credits, sign-in and user lookups later
        // all go through app.
        app = (DordaNiaApplication) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mTitleBar = (WZMainTitleBar) view.findViewById(R.id.main_layout_title_bar);
        mTitleBar.setNickName(getString(R.string.tab_mine));

        mUserName = (TextView) view.findViewById(R.id.person_center_user_name);
        mAvatar = (SimpleDraweeView) view.findViewById(R.id.person_center_avatar);

        mProfilePanel = view.findViewById(R.id.person_center_profile_panel);
        mProfilePanel.setOnClickListener(this);

        View mCommunityPanel = view.findViewById(R.id.person_center_community_panel);
        mCommunityPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent profileIntent = new Intent(getContext(), UserCommunityActivity.class);
                // Uses the user id from mUser, which is loaded in onStart.
                profileIntent.putExtra("userId", mUser.getUserId());
                startActivity(profileIntent);
            }
        });

        TextView mCommunityNameView = (TextView)view.findViewById(R.id.mine_community_name);
        mCommunityNameView.setText(getString(R.string.mine_community));

        mSubscriptionPanel = view.findViewById(R.id.person_center_subscription_panel);// 我的订阅
        mSubscriptionPanel.setOnClickListener(this);

        mDiscoveryPanel = view.findViewById(R.id.person_center_discovery_panel);// 我的发现
        mDiscoveryPanel.setOnClickListener(this);

        mViewLineBottomDiscovery = view.findViewById(R.id.view_bottom_line_discovery);

        mDiscoveryNameView = (TextView)view.findViewById(R.id.mine_discovery_name);
        mDiscoveryNameView.setText(mDiscoveryNameTxt);

        mSettingPanel = view.findViewById(R.id.person_center_setting_panel);//设置
        mSettingPanel.setOnClickListener(this);

        mStorePanel = view.findViewById(R.id.person_center_store_panel);//兑吧 积分商店的积分入口
        mMyScorePanel = view.findViewById(R.id.my_score_store_panel);
        mMyStoreScore = (TextView) view.findViewById(R.id.tv_my_score_store);

        // Both credit entries start hidden and are shown only by the config check below.
        mMyScorePanel.setVisibility(View.GONE);
        mStorePanel.setVisibility(View.GONE);

        boolean isHideVideo = getResources().getBoolean(R.bool.myinfo_hide_myvideo);
        if(isHideVideo){
            mDiscoveryPanel.setVisibility(View.GONE);
        }else{
            mDiscoveryPanel.setVisibility(View.VISIBLE);
        }
        // When the community entry is hidden, the separator under the discovery panel is shown.
        boolean isHideCommunity = getResources().getBoolean(R.bool.myinfo_hide_mycommunity);
        if(isHideCommunity){
            mCommunityPanel.setVisibility(View.GONE);
            mViewLineBottomDiscovery.setVisibility(View.VISIBLE);
        }

        if (AccountConfig.dynamicKey.containsKey("score_store_is_open")) {
            //值包含"score"时显示积分入口，包含"store"时显示积分商城入口
            String scoreStore = AccountConfig.dynamicKey.get("score_store_is_open");
            if (!TextUtils.isEmpty(scoreStore)) {
                if (scoreStore.contains("score")) {
                    mMyScorePanel.setVisibility(View.VISIBLE);
                    mMyScorePanel.setOnClickListener(this);
                    //获取积分并显示
                    app.getCreditsManager().getCredits().register(new CreditsCallback.Stub() {
                        // The credit count arrives asynchronously; on failure only the number is
                        // hidden, and the panel stays visible.
                        @Override
                        public void getCredits(DCredits dCredits) {
                            mMyStoreScore.setText(String.valueOf(dCredits.credits));
                        }

                        @Override
                        public void onFail(String failMsg) {
                            mMyStoreScore.setVisibility(View.GONE);
                        }
                    });
                }

                if (scoreStore.contains("store")) {
                    mStorePanel.setVisibility(View.VISIBLE);
                    mStorePanel.setOnClickListener(this);
                }
            }
        }
        //--------------社区的新消息数
        mCommunityNewMsgTips = (TextView) view.findViewById(R.id.community_new_msg_tips);


        //签到
        if(AccountConfig.hasSignInIsOpen()) {
            // Asks the server whether the user has signed in today; the answer arrives in
            // signInCallback.getSignInCurrentDay.
            getSignedState();
        }else {
            // With sign-in switched off, the title button and its action are cleared.
            mTitleBar.setTitleActionButton(0);
            mTitleBar.setTitleAction(null);
        }

        // Live query for the counter named CommunityMessagePush. Both the listener and the direct
        // call below go through setNewMsgTips, so the badge is correct at once and after every
        // change.
        msgCounterResults = RealmManager.getMainRealm()
                .where(MsgCounter.class)
                .equalTo("name", "CommunityMessagePush")
                .findAll();
        msgCounterResults.addChangeListener(new RealmChangeListener<RealmResults<MsgCounter>>() {
            @Override
            public void onChange(RealmResults<MsgCounter> element) {
                setNewMsgTips(msgCounterResults);
            }
        });
        setNewMsgTips(msgCounterResults);

    }

    /**
     * Signed state shows the finish icon, whose tap opens signedUrl or, if that is blank, a toast.
     * Unsigned state shows the unfinish icon, whose tap starts a sign-in that reports to
     * signInCallback.
     */
    public void freshShowSignIconState(boolean isSignedState) {

        if(isSignedState) {
            mTitleBar.setTitleActionButton(R.drawable.wz_sign_icon_finish);
            mTitleBar.setTitleAction(new TitleAction() {
                @Override
                public void performAction() {
                    // signedUrl is read when the icon is tapped, not when the action is built, so
                    // a URL set after this call is still used.
                    if (StringUtils.isNotBlank(signedUrl)) {
                        PageSkipEngine.getInstance().skipPage(getActivity(), signedUrl);
                    }else {
                        ToastUtils.show(app,app.getString(R.string.sign_in_toast_signed_state));
                    }
                }
            });
        }else {
            mTitleBar.setTitleActionButton(R.drawable.wz_sign_icon_unfinish);
            mTitleBar.setTitleAction(new TitleAction() {
                @Override
                public void performAction() {
                    app.getSignInManager().signIn().register(signInCallback);
                }
            });
        }
    }

    /**
     * Returns true only when a sign-in was saved and it was not today; a stored 0 means the user
     * never signed in and returns false. For example, a signedTime from yesterday makes isToday
     * false, so the icon resets to unsigned and onResume queries the server again.
     */
    private boolean isOtherDay(){
        signTimeInMills = app.getUserInfoSharedPre().getLong("signedTime",0L);

        if(signTimeInMills > 0 && !DateUtils.isToday(signTimeInMills)) {
            freshShowSignIconState(false);
            return true;
        }

        return false;
    }


    @Override
    public void onStart() {
        super.onStart();
        // The listener redraws through setUser whenever the Realm user changes;
        // removeChangeListeners in onDestroy detaches it.
        mUser = DireWolf.getInstance().getUserV2(app.getCurrentUserId());
        mUser.addChangeListener(new RealmChangeListener<User>() {
            @Override
            public void onChange(User user) {
                //当user数据库有变化的时候，我们获取变化后刷新fragment
                setUser(mUser);
            }
        });
        setUser(mUser);
    }

    /**
     * The badge shows only when the first result's counter is above zero; an empty result or a
     * zero count hides it.
     */
    private void setNewMsgTips(RealmResults<MsgCounter> results){
        if(results.isEmpty())
            mCommunityNewMsgTips.setVisibility(View.GONE);
        else {
            MsgCounter msgCounter = results.get(0);
            if(msgCounter.counter > 0) {

                mCommunityNewMsgTips.setVisibility(View.VISIBLE);
            }else{
                mCommunityNewMsgTips.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isOtherDay has already reset the icon, and the server query then supplies the real state
        // for the new day.
        if(AccountConfig.hasSignInIsOpen() &&  isOtherDay()) {
            getSignedState();
        }
    }

    private void getSignedState(){
        app.getSignInManager().getSignInCurrentDay(app.getCurrentUserId())
                .register(signInCallback);
    }

    /**
     * Does nothing for null. The placeholder is always set from the user id, while the failure
     * image is set only when the avatar resolves to a URI.
     */
    public void setUser(User user) {

        if (user != null) {
            mUser = user;
            mUserName.setText(user.getUserName());
            String avatar = user.getAvatar();
            long userId = user.getUserId();
            Uri avatarUri = ImageFetcher.getImageURL(avatar, ImageFetcher.ImageLoadSize.IMAGE_120_URL_PREFIX);
            if (avatarUri != null) {
                mAvatar.setImageURI(avatarUri);
                mAvatar.getHierarchy().setFailureImage(ImageFetcher.getRandomUserIconDrawable(userId));
            }
            mAvatar.getHierarchy().setPlaceholderImage(ImageFetcher.getRandomUserIcon(userId));
        }
    }

    @Override
    public void onClick(View v) {
        // Identity comparisons pick the panel. The profile opens only once mUser is loaded, but it
        // passes the current user id from app.
        if (v == mProfilePanel && mUser != null) {
            Intent intentProfile = new Intent(getActivity().getApplicationContext(), ProfileActivity.class);
            intentProfile.putExtra("userId", app.getCurrentUserId());
            getActivity().startActivity(intentProfile);
        } else if (v == mSettingPanel) {
            Intent intent = new Intent(getActivity().getApplicationContext(), SettingActivity.class);
            getActivity().startActivity(intent);
        } else if (v == mSubscriptionPanel) {
            Intent myFunctionIntent = new Intent(getContext(), ActivityMySubscription.class);
            startActivity(myFunctionIntent);
        } else if (v == mDiscoveryPanel) {
            Intent myFunctionIntent = new Intent(getActivity().getApplicationContext(), ActivityMyTrain.class);
            startActivity(myFunctionIntent);
        } else if (v == mStorePanel) {
            String duiBaUrl = "";
            //获取兑吧商城的地址
            app.getCreditsManager().getDuibaShopUrl(duiBaUrl).register(new CreditsCallback.Stub() {

                @Override
                public void duibaShopUrl(String redirect) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), CreditActivity.class);
                    intent.putExtra("titleColor", "#ffffff");
                    intent.putExtra("actionUrl", redirect);
                    // Request code 29 is matched in onActivityResult to refresh the credits.
                    startActivityForResult(intent, 29);
                }

                @Override
                public void onFail(String failMsg) {
                    WZLog.d(TAG, failMsg);
                    showToast(failMsg);
                }
            });
        }else if(v == mMyScorePanel){
            Intent i = new Intent(getContext(), ActivityMyCredits.class);
            startActivity(i);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 99 for request 29 triggers a credit refresh; any other result leaves
        // the shown number as it is.
        if (requestCode == 29 && resultCode == 99) {
            //刷新积分
            app.getCreditsManager().getCredits().register(new CreditsCallback.Stub() {
                @Override
                public void getCredits(DCredits dCredits) {
                    mMyStoreScore.setText(MessageFormat.format("{0}", dCredits.credits));
                }

                @Override
                public void onFail(String failMsg) {
                    mMyStoreScore.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        if(mUser != null){
            // removeChangeListeners detaches every listener added on these Realm results, so Realm
            // stops calling into the destroyed fragment's views.
            mUser.removeChangeListeners();
        }
        if(msgCounterResults != null){
            msgCounterResults.removeChangeListeners();
        }
        super.onDestroy();
    }

    /**
     * Shared by the daily-state query and the sign-in action, so both paths update the same icon
     * and signedUrl.
     */
    private SignInCallback signInCallback =  new SignInCallback.Stub(){

        @Override
        public void getSignInCurrentDay(boolean isSucceed,String signUrl, SigninProtos.SigninCount signinCount){
            // The order of these two steps does not affect the tap action, which reads signedUrl
            // only when pressed.
            freshShowSignIconState(isSucceed);
            signedUrl = signUrl;
        }

        @Override
        public void signIn(int resultCode,DUserSignCount dUserSignCount){
            // Code 0 marks a new sign-in: the icon turns signed, the time is saved as signedTime
            // for isOtherDay, and the success screen gets the signedUrl from the last daily query.
            // Code 1 only shows the already-signed toast, and any other code does nothing.
            if(resultCode == 0) {
                freshShowSignIconState(true);
                signTimeInMills = TimeUtils.getCurrentTimeInMillis();

                app.getUserInfoSharedPre().edit()
                        .putLong("signedTime",signTimeInMills)
                        .apply();

                Intent intent = new Intent(getActivity(),SignedOKActivity.class);
                dUserSignCount.setSignedUrl(signedUrl);
                intent.putExtra("signedData", dUserSignCount);
                startActivity(intent);
            }else if(resultCode  == 1) {

                ToastUtils.show(app,app.getString(R.string.sign_in_toast_signed_state));
            }
        }

        @Override
        public void onFail(String failMsg) {

            // A failure only shows the message as a toast; the icon keeps its previous state.
            showToast(failMsg);

        }
    };
}
