/*
 * Drives live broadcasting and viewing. It fetches partner credentials from the server through
 * ProtocolManager, initialises VhallSDK with them, and sends start, watch, destroy and close
 * requests. Each result either launches BroadcastActivity or WatchActivity, or is passed to
 * listeners. The public VHall methods need getVHallToken to have filled vHallSDK first, and the
 * start and watch methods also read mCurrentLiveMsg, which setCurrentLiveMsg supplies. Network
 * results arrive on Callback objects: successes hand data on through Param intents or
 * CallbackHelper broadcasts, and failures either show a DialogCfg over the calling
 * FragmentActivity or are broadcast as onFail text.
 */
package com.dordania.managers;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.vhall.business.VhallSDK;
import com.vhall.business.data.UserInfo;
import com.vhall.business.data.source.UserInfoDataSource;
import com.vhall.uilibs.Param;
import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CallbackHelper;
import com.dordania.callbacks.HuaJiaoCallback;
import com.dordania.callbacks.VHallCallback;
import com.dordania.callbacks.WzItemListener;
import com.dordania.callbacks.WzLoginListener;
import com.dordania.network.Callback;
import com.dordania.proto.LiveProtos;
import com.dordania.proto.LiveV2Protos;
import com.dordania.protocols.ProtocolManager;
import com.dordania.protocols.live.HuajiaoSDK;
import com.dordania.protocols.live.VHallSDK;
import com.dordania.utils.ToastUtils;
import com.dordania.utils.WZLog;
import com.dordania.views.activitys.lives.BroadcastActivity;
import com.dordania.views.activitys.lives.WatchActivity;
import com.dordania.views.dialogs.DialogCfg;
import com.dordania.views.dialogs.DialogLoading;
import com.dordania.views.insdieskip.messages.LiveMsg;

import java.text.DecimalFormat;

/**
 * Extends BaseManager, from which it uses TAG and onHandleFail. The fields are per instance and
 * are overwritten by asynchronous callbacks, so they always hold the latest response rather than a
 * value tied to one request.
 */
public class HuaJiaoManager extends BaseManager {
    /**
     * Record id from the last successful watchLive response, and 0 until one arrives.
     */
    private int                  mRecordId;
    /**
     * Token and partner id from the last getHuajiaoToken success, and null before that.
     */
    private String               token;
    private String               partnerId;
    /**
     * Set by getHuajiaoToken, and null when the response carries no SDK block.
     */
    private HuajiaoSDK           huajiaoSDK;
    /**
     * Null until getVHallToken succeeds with a partner param. onWatchLiveVHall and onLiveVHall
     * refuse to run without it, and the login, logout and user-id methods fall back on its null
     * state.
     */
    public VHallSDK            vHallSDK;
    private String               mHuajiaoAuthorUserId;
    private String               mHuajiaoLiveId;
    /**
     * Listener told when a VHall broadcast is ended or a viewing session is closed.
     */
    private HuajiaoLiveCallback  huajiaoLiveCallback;
    private int                  liveIdentity;
    /**
     * Live message for the next start or watch call. onWatchLiveVHall and onLiveVHall read its
     * liveId without a null check, so it has to be set before either is called.
     */
    private LiveMsg mCurrentLiveMsg;
    /**
     * At most one message dialog and one loading dialog are kept here, so that later calls can
     * dismiss them.
     */
    private DialogCfg mDialogCfg;
    private DialogLoading mDialogLoading;


    /**
     * Returns this so the call can be chained with setHuajiaoLiveCallback before starting or
     * watching.
     */
    public HuaJiaoManager setCurrentLiveMsg(LiveMsg liveMsg){
        this.mCurrentLiveMsg = liveMsg;
        return this;
    }

    /**
     * The first call only creates the notification manager and builder and posts a plain text
     * notification. It then returns without looking at isFinish, totalS or cur. Later calls cancel
     * the notification when isFinish is true, and otherwise update the bar and the percent text.
     */
    private void showNotificationProgress(boolean isFinish, int totalS,int cur) {
        Context mContext = DordaNiaApplication.getSelf().getApplicationContext();
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            builder = new NotificationCompat.Builder(mContext);
            builder.setSmallIcon(R.drawable.notification_icon);
            builder.setTicker("正在下载直播插件...");
            builder.setContentTitle("直播插件");
            builder.setContentText("正在下载,请稍后...");
            builder.setNumber(0);
            builder.setAutoCancel(true);
            mNotificationManager.notify(NotificationID, builder.build());
            return;
        }
        if(isFinish){
            // This content info is never posted, because the notification is cancelled on the next
            // line.
            builder.setContentInfo("插件下载完成");
            mNotificationManager.cancel(NotificationID);            //删除通知
            return;
        }
        // Example: totalS 200 and cur 50 give a quarter-full bar, and getPercent turns the pair
        // into the info text 25.00%.
        builder.setProgress(totalS, cur, false);
        builder.setContentInfo(getPercent(cur,totalS) );
        mNotificationManager.notify(NotificationID, builder.build());
    }
    /**
     * One shared id, so every post, update and cancel targets the same notification.
     */
    public static final int         NotificationID  = 65536;
    private NotificationManager     mNotificationManager = null;
    private NotificationCompat.Builder builder;

    /**
     * Only stores sdk in huajiaoSDK and logs; getHuajiaoToken passes the value it has just
     * assigned to that field.
     */
    private void initHuaJiao(Context context, HuajiaoSDK sdk) {
        huajiaoSDK = sdk;
        WZLog.d(TAG, "[onPartnerLoginSuccess] setPartnerLoginCallback 开始登录~");
    }

    /**
     * Dismisses any earlier loading dialog first, so only one is tracked. If creating or showing
     * the dialog throws, the error is printed and the new instance stays in mDialogLoading.
     */
    private void showLoadingDialog(FragmentActivity mActivity, String tips){
        hideLoadingDialog();
        try {
            mDialogLoading = new DialogLoading();
            mDialogLoading.show(mActivity.getSupportFragmentManager(), "dialog");
            mDialogLoading.setContent(tips);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Clearing the field after dismissing makes repeat calls do nothing. The callbacks rely on
     * this, because a rejected success path calls onFail and hides the dialog a second time.
     */
    private void hideLoadingDialog(){
        if(mDialogLoading != null){
            mDialogLoading.dismiss();
            mDialogLoading = null;
        }
    }

    /**
     * type  1:观看  2：回放
     * @param mContext
     */
    public void onWatchLiveVHall(final Activity mContext,String huajiaoLiveId,final int type){

        // Without vHallSDK the call ends here with a toast, before any loading dialog or request.
        if(vHallSDK == null){
            String tips = "sdk未初始化~";
            Context context = DordaNiaApplication.getSelf().getApplicationContext();
            ToastUtils.show(context,tips);
            return ;
        }

        // The loading dialog needs a support FragmentManager, so a plain Activity gets no dialog
        // but still sends the request.
        if(mContext instanceof FragmentActivity) {
            String tips = "直播观看请求中...";
            FragmentActivity fmActivity = (FragmentActivity) mContext;
            showLoadingDialog(fmActivity,tips);
        }
        // The watch request uses the current message's liveId, which is also copied into the Param
        // below.
        int liveId = mCurrentLiveMsg.liveId;
        LiveV2Protos.WatchLiveRequest.Builder requestBuilder = LiveV2Protos.WatchLiveRequest.newBuilder();
        requestBuilder.setLiveId(liveId);
        // type 1 asks for the live stream, and any other value, such as 2, asks for the replay.
        if(type == 1){
            requestBuilder.setIsLive(true);
        }else {
            requestBuilder.setIsLive(false);
        }

        ProtocolManager.getInstance().watchLiveVHall(requestBuilder.build()).addCallback(new Callback<LiveV2Protos.WatchLiveResponse>() {
            @Override
            public void onSucc(LiveV2Protos.WatchLiveResponse response) {
                hideLoadingDialog();
                // A null response and a non-SUCC result both go to the failure branch.
                if(response != null &&  response.getResult() == LiveV2Protos.WatchLiveResponse.Result.SUCC){
                    int recordId = response.getRecordId();
                    final String partnerLiveId = response.getPartnerLiveid();
                    Param p = new Param();
                    // mType 2 marks the Param as a viewing session, while onLiveVHall sets 1 for
                    // broadcasting.
                    p.mType = 2;
                    p.watchId = partnerLiveId;
                    p.recordId = recordId;
                    p.liveId = liveId;
                    // The document layout is switched on only when the message's layout is exactly
                    // VIDEO_DOC. An empty or null layout, or a missing message, gives false.
                    if(mCurrentLiveMsg != null && !TextUtils.isEmpty(mCurrentLiveMsg.layout) && mCurrentLiveMsg.layout.equals("VIDEO_DOC") ) {
                        p.hasDocLayout = true;
                    }else {
                        p.hasDocLayout = false;
                    }
                    Intent intent = new Intent(mContext, WatchActivity.class);
                    intent.putExtra("param", p);
                    // The intent repeats the same mapping, so WatchActivity receives 1 for live
                    // and 2 for every other type.
                    if(type == 1){
                        intent.putExtra("type",1);
                    }else {
                        intent.putExtra("type",2);
                    }
                    mContext.startActivity(intent);
                }else {
                    // Falls back to a generic message when the server sends no fail text. It then
                    // calls onFail, so a rejected request shows the same dialog as a transport
                    // error.
                    String tips = "请求失败~";
                    if(response != null && !TextUtils.isEmpty(response.getFailText())){
                        tips = response.getFailText();
                    }
                    onFail(new Exception(tips));
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                hideLoadingDialog();
                // Errors are shown only when the caller is a FragmentActivity; otherwise nothing
                // appears once the loading dialog closes.
                if(mContext instanceof FragmentActivity) {
                    FragmentActivity fmActivity = (FragmentActivity) mContext;
                    showDialogCfg(fmActivity, throwable.getMessage());
                }
            }

            @Override
            public void onCancel() {
                hideLoadingDialog();
            }
        });
    }


    /**
     * Replaces any open message dialog with a type-3 DialogCfg showing tips, and a click on any
     * item closes it through hideDialogCfg.
     */
    private void showDialogCfg(FragmentActivity ac,String tips){
        hideDialogCfg();
        mDialogCfg = new DialogCfg();
        mDialogCfg.updateType(3);
        mDialogCfg.updateContents(tips);
        mDialogCfg.setListener(new WzItemListener() {
            @Override
            public void onItemClick(Object obj, int tag) {
                hideDialogCfg();
            }
        });
        // Uses the same fragment tag as the loading dialog. Both callers hide the loading dialog
        // before reaching this point.
        mDialogCfg.show(ac.getSupportFragmentManager(), "dialog");
    }
    private void hideDialogCfg(){
        if(mDialogCfg != null){
            mDialogCfg.dismiss();
            mDialogCfg = null;
        }
    }
    /**
     * 开始直播
     *
     * @param mContext
     */
    public void onLiveVHall(final Activity mContext, final int liveId) {
        // Stops with a toast when vHallSDK is missing; no dialog is shown and no request is sent.
        if(vHallSDK == null){
            String tips = "sdk未初始化~";
            Context context = DordaNiaApplication.getSelf().getApplicationContext();
            ToastUtils.show(context,tips);
            return ;
        }
        if(mContext instanceof FragmentActivity) {
            FragmentActivity fmActivity = (FragmentActivity) mContext;
            showLoadingDialog(fmActivity, "发起直播请求中...");
        }
        // The start request is built from the current message's liveId, while the Param below
        // takes the liveId argument.
        final int mLiveId = mCurrentLiveMsg.liveId;
        LiveV2Protos.StartLiveRequest.Builder requestBuilder = LiveV2Protos.StartLiveRequest.newBuilder();
        requestBuilder.setLiveId(mLiveId);
        ProtocolManager.getInstance().startLiveVHall(requestBuilder.build()).addCallback(new Callback<LiveV2Protos.StartLiveResponse>() {
            @Override
            public void onSucc(LiveV2Protos.StartLiveResponse response) {
                hideLoadingDialog();
                if(response != null && response.getResult() == LiveV2Protos.StartLiveResponse.Result.SUCC){
                    // The live token and partner live id from the response become broToken and
                    // broId in the Param handed to BroadcastActivity.
                    String token = response.getLiveToken();
                    String paratnerId = response.getPartnerLiveId();
                    int recordId = response.getRecordId();
                    WZLog.d(TAG,"[onLiveVHall] paratnerId:" + paratnerId);
                    Param p = new Param();
                    p.broId = paratnerId;
                    p.broToken = token;
                    p.recordId = recordId;
                    p.liveId = liveId;
                    p.mType = 1;
                    Intent intent = new Intent(mContext, BroadcastActivity.class);
                    intent.putExtra("param", p);
                    intent.putExtra("ori", 1);
                    mContext.startActivity(intent);
                }else {
                    // When no response arrived, the Exception carries a null message, and that
                    // null is what the dialog receives as its text.
                    String strTxt = response != null ? response.getFailText() : null;
                    onFail(new Exception(strTxt));
                }
            }
            @Override
            public void onFail(Throwable throwable) {
                hideLoadingDialog();
                Context dordaniaContext =  DordaNiaApplication.dordaniaContext;
                if(mContext instanceof FragmentActivity) {
                    FragmentActivity fragmentActivity = (FragmentActivity) mContext;
                    showDialogCfg(fragmentActivity, throwable.getMessage());
                }
            }
            @Override
            public void onCancel() {
                hideLoadingDialog();
            }
        });
    }

    /**
     * 结束直播
     */
    public void onEndLiveVHall(int liveId,int recordeId){
        // Sends the destroy request and takes no action on its result.
        // huajiaoLiveCallback.onStartEnd fires at once, before the server answers and whatever the
        // answer is.
        LiveV2Protos.DestroyLiveRequest.Builder requestBuilder = LiveV2Protos.DestroyLiveRequest.newBuilder();
        requestBuilder.setLiveId(liveId);
        requestBuilder.setRecordId(recordeId);
        ProtocolManager.getInstance().destroyLiveVHall(requestBuilder.build()).addCallback(new Callback<LiveV2Protos.DestroyLiveResponse>(){
            @Override
            public void onSucc(LiveV2Protos.DestroyLiveResponse destroyLiveResponse) {
            }

            @Override
            public void onFail(Throwable throwable) {
            }

            @Override
            public void onCancel() {
            }
        });
        if (huajiaoLiveCallback != null) {
            huajiaoLiveCallback.onStartEnd();
        }
    }

    /***
     * 关闭直播
     * @param liveId
     * @param recordId
     */
    public void closeLiveVHall(int liveId,int recordId){
        // Sends the close request without attaching a callback, then calls onWatchEnd straight
        // away. Listeners therefore never learn whether the close succeeded.
        LiveV2Protos.CloseLiveRequest.Builder reqBuilder = LiveV2Protos.CloseLiveRequest.newBuilder();
        reqBuilder.setLiveId(liveId);
        reqBuilder.setRecordId(recordId);
        ProtocolManager.getInstance().closeLiveVHall(reqBuilder.build());
        if (huajiaoLiveCallback != null) {
            huajiaoLiveCallback.onWatchEnd();
        }
    }


    /**
     * Reports a login outcome as a success flag plus a message.
     */
    public interface IHuaJiaoLoginListener{
        void onLoginResult(boolean isSuc,String msg);
    }

    public void onLive(final Activity activity,final IHuaJiaoLoginListener mLoginListener) {
    }

    public void onWatchLive(final Activity activity, String huajiaoLiveId, int type) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putString("background", "");
            bundle.putString("liveId", huajiaoLiveId);
            bundle.putString("replayId", huajiaoLiveId);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Returns this for chaining with setCurrentLiveMsg.
     */
    public HuaJiaoManager setHuajiaoLiveCallback(HuajiaoLiveCallback huajiaoLiveCallback) {
        this.huajiaoLiveCallback = huajiaoLiveCallback;
        return this;
    }

    /**
     * Listener for the end of a VHall session: onStartEnd follows onEndLiveVHall and onWatchEnd
     * follows closeLiveVHall.
     */
    public interface HuajiaoLiveCallback {
        void onStartEnd();
        void onWatchEnd();

        /**
         * Empty implementation, so a listener can override only the event it needs.
         */
        class Stub implements HuajiaoLiveCallback {
            @Override
            public void onStartEnd() {
            }

            @Override
            public void onWatchEnd() {
            }
        }
    }

    //关于vhall直播的操作//////////////////////////////////

    public CallbackHelper<VHallCallback> getVHallToken() {
        // The helper is returned at once, and listeners registered on it are called later from the
        // response callback. A response that is null or has no partner param broadcasts nothing
        // and reports no failure either.
        final CallbackHelper<VHallCallback> callBack = new CallbackHelper<>();
        ProtocolManager.getInstance().getVHallToken().addCallback(new Callback<LiveV2Protos.GetPartnerParamResponse>() {
            @Override
            public void onSucc(LiveV2Protos.GetPartnerParamResponse result) {
                if(result != null && result.hasPartnerParam() ) {
                    Context mContext = DordaNiaApplication.getSelf().getApplicationContext();
                    // Replaces vHallSDK on every success, including the userId and userPwd that
                    // onVHallLogin later sends.
                    vHallSDK = VHallSDK.generateVHallSDK(result.getPartnerParam(),result.getRegisterUser());
                    WZLog.d(TAG,"[getVHallToken] vHall:" + vHallSDK.toString() + " userId:" + vHallSDK.userId);
                    // Initialises the VHall library with the new key pair before any listener is
                    // notified, so a listener can log in straight away.
                    VhallSDK.init(mContext, vHallSDK.appKey, vHallSDK.appSecreteKey);
                    // The local copy pins the SDK built for this response, so each listener gets
                    // these keys even if vHallSDK is replaced later. Each listener also receives
                    // itself as the third argument.
                    final VHallSDK sdk = vHallSDK;
                    callBack.broadcast(new CallbackHelper.Caller<VHallCallback>() {
                        @Override
                        public void call(VHallCallback cb) {
                            cb.onVHallToken(sdk.appKey, sdk.appSecreteKey, cb);
                        }
                    });
                }
            }

            @Override
            public void onFail(Throwable th) {
                // Failure reporting is handed to the inherited onHandleFail along with the
                // throwable's message.
                onHandleFail(callBack, th, th.getMessage());
            }

            @Override
            public void onCancel() {
            }
        });
       return callBack;
    }

    /**
     * Both getters return null until getVHallToken has succeeded.
     */
    public String getVHallUserId(){
        return  vHallSDK != null ? vHallSDK.userId:null;
    }
    public String getVHallUserPwd(){
        return  vHallSDK != null ? vHallSDK.userPwd:null;
    }

    /***
     * vhall登出
     * @return
     */
    public boolean onVHallLoginOut(){
        // Returns true exactly when credentials were loaded and VhallSDK.logout was called.
        boolean succ = false;
        if(vHallSDK != null){
            VhallSDK.logout();
            succ = true;
        }
        return succ;
    }

    public boolean onVHallLogin(final WzLoginListener mListener){
        // Logs in asynchronously with the stored VHall credentials, and the outcome reaches
        // mListener through onLoginError or onLoginSucc. If vHallSDK is null, or mListener is
        // null, no listener method is called.
        boolean succ = false;
        if(vHallSDK != null){
            VhallSDK.login(vHallSDK.userId, vHallSDK.userPwd, new UserInfoDataSource.UserInfoCallback() {
                @Override
                public void onError(int i, String s) {
                    WZLog.d(TAG,"[getVHallToken]onError...i:" + i + " s:" + s);
                    if(mListener != null){
                        mListener.onLoginError(i,s);
                    }
                }

                @Override
                public void onSuccess(UserInfo userInfo) {
                    WZLog.d(TAG,"[getVHallToken]onSucc...");
                    if(mListener != null){
                        mListener.onLoginSucc();
                    }
                }
            });
        }
        return succ;
    }


    public CallbackHelper<HuaJiaoCallback> getHuajiaoToken() {
        // The helper is returned before the request completes. Listeners receive onGetHuaJiaoToken
        // on success, and failures go through onHandleFail; a cancel notifies nobody.
        final CallbackHelper<HuaJiaoCallback> callback = new CallbackHelper<>();

        ProtocolManager.getInstance().getHuajiaoToken().addCallback(new Callback<LiveProtos.GetHuajiaoTokenResponse>() {
            @Override
            public void onSucc(LiveProtos.GetHuajiaoTokenResponse result) {
                // get token
                partnerId = result.getPartnerId();
                WZLog.d("HuaJiaoDebug", "partnerId:" + partnerId);
                token = result.getToken();
                // Logs only whether a token arrived, never its value.
                WZLog.d("HuaJiaoDebug", "token received:" + !TextUtils.isEmpty(token));
                // get hujiaoSDK
                huajiaoSDK = result.hasHuajiaoSdk() ? HuajiaoSDK.generateHuajiaoSDK(result.getHuajiaoSdk()) : null;
                WZLog.d("HuaJiaoDebug", "huajiaoSDK:" + huajiaoSDK);
                initHuaJiao(DordaNiaApplication.getSelf().getApplicationContext(), huajiaoSDK);
                callback.broadcast(new CallbackHelper.Caller<HuaJiaoCallback>() {
                    @Override
                    public void call(HuaJiaoCallback cb) {
                        // The listener reads the fields at call time, so it gets the values stored
                        // just above unless a later response has overwritten them.
                        cb.onGetHuaJiaoToken(partnerId, token, huajiaoSDK);
                    }
                });
            }

            @Override
            public void onFail(Throwable th) {
                onHandleFail(callback, th, th.getMessage());
            }

            @Override
            public void onCancel() {
            }
        });
        return callback;
    }

    private CallbackHelper<HuaJiaoCallback> startLive(final int liveId, final String huajiaoAuthorUId, final String huajiaoLiveId) {
        CallbackHelper<HuaJiaoCallback> callback = new CallbackHelper<>();
        return callback;
    }

    private CallbackHelper<HuaJiaoCallback> destroyLive(int recordId, int liveId, String huajiaoAuthorUserId , String huajiaoLiveId) {
        // A SUCC result broadcasts onDestroyLive and any other result broadcasts onFail with the
        // server's fail text. A transport failure broadcasts onFail with the exception message,
        // and a cancel notifies nobody.
        final CallbackHelper<HuaJiaoCallback> callback = new CallbackHelper<>();

        LiveProtos.DestroyLiveRequest.Builder requestBuilder = LiveProtos.DestroyLiveRequest.newBuilder();
        requestBuilder.setRecordId(recordId);
        requestBuilder.setLiveId(liveId);
        requestBuilder.setHuajiaoAuthorUid(huajiaoAuthorUserId);
        requestBuilder.setHuajiaoLiveid(huajiaoLiveId);
        ProtocolManager.getInstance().destroyLive(requestBuilder.build()).addCallback(new Callback<LiveProtos.DestroyLiveResponse>() {
            @Override
            public void onSucc(final LiveProtos.DestroyLiveResponse result) {
                if (result.getResult() == LiveProtos.DestroyLiveResponse.Result.SUCC) {
                    callback.broadcast(new CallbackHelper.Caller<HuaJiaoCallback>() {
                        @Override
                        public void call(HuaJiaoCallback cb) {
                            cb.onDestroyLive();
                        }
                    });
                } else {
                    callback.broadcast(new CallbackHelper.Caller<HuaJiaoCallback>() {
                        @Override
                        public void call(HuaJiaoCallback cb) {
                            cb.onFail(result.getFailText());
                        }
                    });
                }
            }

            @Override
            public void onFail(final Throwable th) {
                callback.broadcast(new CallbackHelper.Caller<HuaJiaoCallback>() {
                    @Override
                    public void call(HuaJiaoCallback cb) {
                        cb.onFail(th.getMessage());
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
        return callback;
    }

    private CallbackHelper<HuaJiaoCallback> watchLive(int liveId, String huajiaoUserId, String huajiaoLiveId, boolean isLive) {
        // Follows the same result mapping as destroyLive, except that a SUCC response first stores
        // its record id in mRecordId and then passes it to onWatchLive.
        final CallbackHelper<HuaJiaoCallback> callback = new CallbackHelper<>();
        LiveProtos.WatchLiveRequest.Builder requestBuilder = LiveProtos.WatchLiveRequest.newBuilder();
        requestBuilder.setLiveId(liveId);
        requestBuilder.setHuajiaoUid(huajiaoUserId);
        requestBuilder.setHuajiaoLiveid(huajiaoLiveId);
        requestBuilder.setIsLive(isLive);
        ProtocolManager.getInstance().watchLive(requestBuilder.build()).addCallback(new Callback<LiveProtos.WatchLiveResponse>() {
            @Override
            public void onSucc(final LiveProtos.WatchLiveResponse result) {
                if (result.getResult() == LiveProtos.WatchLiveResponse.Result.SUCC) {
                    // Kept in a field so that the value handed to listeners matches the one that
                    // later close or destroy calls can reuse.
                    mRecordId = result.getRecordId();
                    callback.broadcast(new CallbackHelper.Caller<HuaJiaoCallback>() {
                        @Override
                        public void call(HuaJiaoCallback cb) {
                            cb.onWatchLive(mRecordId);
                        }
                    });
                } else {
                    callback.broadcast(new CallbackHelper.Caller<HuaJiaoCallback>() {
                        @Override
                        public void call(HuaJiaoCallback cb) {
                            cb.onFail(result.getFailText());
                        }
                    });
                }
            }

            @Override
            public void onFail(final Throwable th) {
                callback.broadcast(new CallbackHelper.Caller<HuaJiaoCallback>() {
                    @Override
                    public void call(HuaJiaoCallback cb) {
                        cb.onFail(th.getMessage());
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
        return callback;
    }

    private CallbackHelper<HuaJiaoCallback> closeLive(int recordId, int liveId, String huajiaoUserId, String huajiaoLiveId) {
        // Follows the same mapping as destroyLive, with onCloseLive as the success event.
        final CallbackHelper<HuaJiaoCallback> callback = new CallbackHelper<>();
        LiveProtos.CloseLiveRequest.Builder requestBuilder = LiveProtos.CloseLiveRequest.newBuilder();
        requestBuilder.setRecordId(recordId);
        requestBuilder.setLiveId(liveId);
        requestBuilder.setHuajiaoUid(huajiaoUserId);
        requestBuilder.setHuajiaoLiveid(huajiaoLiveId);
        ProtocolManager.getInstance().closeLive(requestBuilder.build()).addCallback(new Callback<LiveProtos.CloseLiveResponse>() {
            @Override
            public void onSucc(final LiveProtos.CloseLiveResponse result) {
                if (result.getResult() == LiveProtos.CloseLiveResponse.Result.SUCC) {
                    callback.broadcast(new CallbackHelper.Caller<HuaJiaoCallback>() {
                        @Override
                        public void call(HuaJiaoCallback cb) {
                            cb.onCloseLive();
                        }
                    });
                } else {
                    callback.broadcast(new CallbackHelper.Caller<HuaJiaoCallback>() {
                        @Override
                        public void call(HuaJiaoCallback cb) {
                            cb.onFail(result.getFailText());
                        }
                    });
                }
            }

            @Override
            public void onFail(final Throwable th) {
                callback.broadcast(new CallbackHelper.Caller<HuaJiaoCallback>() {
                    @Override
                    public void call(HuaJiaoCallback cb) {
                        cb.onFail(th.getMessage());
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
        return callback;
    }

    /**
     * Relies on showNotificationProgress having run once, because mNotificationManager is created
     * there.
     */
    private void hideNotificationProgress() {
        mNotificationManager.cancel(NotificationID);
    }

    private String getPercent(int x, int total) {
        String result = "";// 接受百分比的值
        // Converts to double first so the division keeps its fraction. Example: x 1 and total 3
        // give 0.3333…, which the 0.00% pattern formats as 33.33%.
        double x_double = x * 1.0;
        double tempresult = x_double / total;
        // 百分比格式，保留两位小数
        DecimalFormat df1 = new DecimalFormat("0.00%");
        result = df1.format(tempresult);
        return result;
    }


}
