/*
 * Application subclass that builds the process-wide state when the app starts. It publishes
 * itself, a context and a main-thread handler through static fields, and starts the protocol
 * service. It sets up Fresco and the per-user SQLite database, which is opened only when a
 * positive user id is stored in the "user_info" preferences. It then configures the default Realm
 * and builds a fixed set of managers that other code reaches through getters. Heavier setup is
 * posted for later through WZGlobal.postDelay: the downloader watchdog that saves finished
 * downloads to Realm, and the X5 web core. It also holds small shared UI state (foreground flag,
 * current page, discovery item cache) and the do-not-disturb check, and logoutAccount tears the
 * per-account state down again.
 */
package com.dordania;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.util.LruCache;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.tencent.smtt.sdk.QbSdk;
import com.dordania.common.WZGlobal;
import com.dordania.database.RealmManager;
import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.realmmodels.DownloadFile;
import com.dordania.database.tablesUtils.SqLiteHelper;
import com.dordania.direwolf.DireWolf;
import com.dordania.download.DownloadManager;
import com.dordania.managers.AbilityTagManager;
import com.dordania.managers.AccountConfig;
import com.dordania.managers.AccountManager;
import com.dordania.managers.CommentScoreManager;
import com.dordania.managers.CommunityManager;
import com.dordania.managers.ConversationManager;
import com.dordania.managers.CreditsManager;
import com.dordania.managers.DiscoveryManager;
import com.dordania.managers.DownloadedFileManager;
import com.dordania.managers.DraftBox;
import com.dordania.managers.FileSystemManager;
import com.dordania.managers.GroupChatManager;
import com.dordania.managers.HuaJiaoManager;
import com.dordania.managers.IMManager;
import com.dordania.managers.LearnTrackManager;
import com.dordania.managers.LoginManager;
import com.dordania.managers.OfficialManager;
import com.dordania.managers.OrganizationManager;
import com.dordania.managers.P2PChatManager;
import com.dordania.managers.PushManager;
import com.dordania.managers.SearchManager;
import com.dordania.managers.SettingsManager;
import com.dordania.managers.SignInManager;
import com.dordania.managers.SystemConfigManager;
import com.dordania.managers.UserManager;
import com.dordania.managers.WebRTCManager;
import com.dordania.messager.MsgCenter;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.services.DordaniaProtocolService;
import com.dordania.utils.WZLog;

import talrofen.androiddownloader.AndroidDownloader;
import talrofen.androiddownloader.DogMsg;
import talrofen.androiddownloader.WatchDog;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Calendar;

import org.xutils.x;

public class DordaNiaApplication extends Application {

    /**
     * Computed at runtime from the concrete class, so a subclass would log under its own simple
     * name.
     */
    private final String TAG = getClass().getSimpleName();

    private boolean isFront;
    private long userId; //成员变量的userId

    public boolean isFront() {
        return isFront;
    }

    /**
     * Whatever is passed is stored as the foreground flag unchanged, regardless of the parameter's
     * name.
     */
    public void setIsFront(boolean isBack) {
        this.isFront = isBack;
    }

    /**
     * Lazily reads the id from the "user_info" preferences while the cached value is 0. When no
     * user is stored, it keeps returning 0 and rereads the preferences on every call.
     */
    public long getCurrentUserId() {
        if (userId == 0){
            userId = getUserInfoSharedPre().getLong("user_info_user_id", 0);
        }
        return userId;
    }

    /**
     * LruCache without an overridden sizeOf counts entries, so at most 50 discovery items are kept
     * and the least recently used one is evicted when the 51st is put.
     */
    private LruCache<Long, Item> itemLruCache = new LruCache<Long, Item>(50);  //发现页item缓存
    public LruCache<Long, Item> getItemCache(){
        return itemLruCache;
    }

    /**
     * Starts as an empty string rather than null, so callers can compare it without a null check.
     */
    private String currentPage = "";

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Volatile so other threads see the values set in onCreate. Both are null before onCreate
     * runs.
     */
    public static volatile Context dordaniaContext;
    public static volatile Handler dordaniaHandler;

    private static DordaNiaApplication self;

    /**
     * MultiDex.install has to run here, before onCreate, so classes in secondary dex files can be
     * loaded on platforms without native multidex support.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static references are assigned before any manager or service is started, so code
        // reached from the following steps can already use getSelf, dordaniaContext and
        // dordaniaHandler.
        self = this;
        dordaniaContext = this;
        dordaniaHandler = new Handler(Looper.getMainLooper());

        WZGlobal.mContext = this;

        // From API 26 on, a background app must use startForegroundService to start a service;
        // older versions use plain startService.
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(new Intent(this, DordaniaProtocolService.class));
        } else {
            startService(new Intent(this, DordaniaProtocolService.class));
        }

        //图片处理 fresco
        Fresco.initialize(dordaniaContext, ImagePipelineConfig.newBuilder(this).setDownsampleEnabled(true).build());

        // 数据库
        userId = getUserInfoSharedPre().getLong("user_info_user_id", 0);
        // AccountConfig is initialised here even when userId is 0. initDB repeats this call, with
        // the same key and id, only when the id is positive.
        final String companyKey = getString(R.string.company_key);
        AccountConfig.dataInit(companyKey, userId);
        initDB(userId);

        // Realm must be initialised and given its default configuration before
        // RealmManager.setupMainRealm, the managers and the delayed download callback call
        // Realm.getDefaultInstance.
        Realm.init(getApplicationContext());
        // With deleteRealmIfMigrationNeeded, a schema change deletes the "dordaniaMsg.realm" file
        // and its stored data instead of migrating it.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .name("dordaniaMsg.realm")
                .build());
        RealmManager.setupMainRealm();


        initManager();

        x.Ext.init(this);

        // Runs after initManager and x.Ext.init, so the download manager is set up once the
        // managers and xUtils are ready.
        DownloadManager.instance().setupManager();  //下载初始化

        RealmManager.checkDelay();  //realm 检查

        delayTask();

        //可以直接调用本地文件
        if (Build.VERSION.SDK_INT >= 18) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }

    }

    /**
     * Posts the downloader and X5 setup through WZGlobal.postDelay, so this work runs after
     * onCreate has returned instead of inside it.
     */
    private void delayTask() {
        WZGlobal.postDelay(new Runnable() {
            @Override
            public void run() {
                AndroidDownloader.getInstance().init(dordaniaContext);
                AndroidDownloader.getInstance().initWatchdog(new WatchDog(){
                    @Override
                    public void onWangWang(final DogMsg msg) {
                        // Only the SUCC state is handled; any other watchdog state falls through
                        // the switch and nothing happens.
                        switch (msg.state) {
                            case SUCC:
                                WZLog.d(AndroidDownloader.TAG,"**********下载成功*********");
                                // A fresh default Realm instance is opened for this callback and
                                // closed right after the transaction. It uses the configuration
                                // set in onCreate.
                                Realm realm = Realm.getDefaultInstance();
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        //保存本地

                                        DownloadFile file = new DownloadFile(msg.itemId, msg.fileName, msg.fileType, msg.filePath, msg.size, msg.isDownloaded);

                                        // The display name and icon are set before the copy so
                                        // that they are stored together with the other download
                                        // fields.
                                        file.realmSet$showName(msg.showName);
                                        file.realmSet$showImgIcon(msg.showImgIcon);

                                        // copyToRealmOrUpdate stores a managed copy. The local
                                        // file object stays unmanaged, so it can still be handed
                                        // to DownloadedFileManager and used after realm.close().
                                        realm.copyToRealmOrUpdate(file);

                                        WZLog.d(AndroidDownloader.TAG,"**********保存成功*********："+file.toString());
                                        DownloadedFileManager.getInstance().addDownloadFile(file);
                                    }
                                });
                                realm.close();
                                break;
                        }
                    }
                });


                /***** 腾讯x5内核初始化 *****/
                try{
                    // Any exception from X5 initialisation is caught and logged, so a failure here
                    // does not stop the rest of the delayed task.
                    QbSdk.initX5Environment(DordaNiaApplication.this.getApplicationContext(),  new QbSdk.PreInitCallback() {
                        @Override
                        public void onViewInitFinished(boolean arg0) {
                            // x5内核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                            WZLog.d(TAG, "[onViewInitFinished] succ:" + arg0);
                        }

                        @Override
                        public void onCoreInitFinished() {
                            WZLog.d(TAG, "[onCoreInitFinished] ...");
                        }
                    });
                } catch (Exception ee) {
                    Log.e(TAG, "", ee);
                }

            }
        });
    }

    /**
     * FileSystemManager is used only to create the file structure, and that happens before any
     * other manager is constructed. The method is synchronized on the application, the same lock
     * held by getOfficialManager and getSearchManager, so those two getters wait until
     * construction has finished.
     */
    private synchronized void initManager() {
        FileSystemManager mFileSystemManager = new FileSystemManager(this);
        mFileSystemManager.initialFileSys();
        mSystemConfigManager = new SystemConfigManager(this);
        mAccountManager = new AccountManager(this);
        mLoginManager = new LoginManager(this);
        mUserManager = new UserManager(this);
        mOrganizationManager = new OrganizationManager(this);
        mIMManager = new IMManager(this);
        mP2PChatManager = new P2PChatManager(this);
        mGroupChatManager = new GroupChatManager(this);
        mPushManager = new PushManager(this);
        mConversationManager = new ConversationManager(this);
        mDiscoveryManager = new DiscoveryManager(this);
        mOfficialManager = new OfficialManager(this);
        mSearchManager = new SearchManager(this);
        mCommentScoreManager = new CommentScoreManager(this);
        mAbilityTagManager = new AbilityTagManager(this);
        mCommunityManager = new CommunityManager(this);
        webRTCManager = new WebRTCManager(this);
        learnTrackManager = new LearnTrackManager(this);
        settingsManager = new SettingsManager(this);
        creditsManager = new CreditsManager(this);
        signInManager = new SignInManager(this);
        // HuaJiaoManager is the only manager built without the application passed in.
        huaJiaoManager = new HuaJiaoManager();
    }

    // 初始化数据库
    public void initDB(long userId) {

        // For an id of 0 or below nothing is opened, so the SQLite helper, operate thread,
        // DireWolf, message counts and drafts stay unset until this is called with a positive id.
        if (userId > 0) {
            // The helper instance is not kept here. Other code reaches it through
            // SqLiteHelper.getInstance, as getSQLiteHelper does.
            new SqLiteHelper(getApplicationContext(), userId);

            DBOperateManager.getInstance().startOperateThread();

            String companyKey = getString(R.string.company_key);

            AccountConfig.dataInit(companyKey, userId);

            DireWolf.getInstance().start();

            MsgCenter.getInstance().readAllMsgCount();

            DraftBox.getInstance().loadDrafts();
        }
    }

    // 获取GLOBAL
    public static DordaNiaApplication getSelf() {
        // Returns null if called before onCreate has run.
        return self;
    }

    // 获取Sharedpreferences方法
    public SharedPreferences getUserInfoSharedPre() {
        // Each of the three getters opens a private preferences file by name. logoutAccount clears
        // all three.
        return getApplicationContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
    }

    public SharedPreferences getAppInfoSharedPre() {
        return getApplicationContext().getSharedPreferences("app_info",
                Context.MODE_PRIVATE);
    }

    public SharedPreferences getConfigInfoSharedPre() {
        return getApplicationContext().getSharedPreferences("config_info",
                Context.MODE_PRIVATE);
    }

    /**
     * Hours are whole HOUR_OF_DAY values, 0 to 23, and both ends of the window count as quiet.
     * With begin 8 and end 17, hour 7 or 18 returns true while 8 through 17 return false. With
     * begin 20 and end 7, hour 12 returns true while 22 or 7 return false. When begin equals end,
     * including the stored defaults of 0 and 0, the else branch can never be true, so the result
     * is false at every hour while do-not-disturb is on.
     */
    public boolean notifyAvailable(){
        boolean flag = false;
        boolean doNotDisturb = getAppInfoSharedPre().getBoolean("doNotDisturb", false);
        int beginTime = getAppInfoSharedPre().getInt("doNotDisturbTimeBegin", 0);
        int endTime = getAppInfoSharedPre().getInt("doNotDisturbTimeEnd", 0);
        int currentTime = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (doNotDisturb) {
            if (beginTime < endTime) { //比如  8 - 17 时
                if (currentTime < beginTime || currentTime > endTime) {
                    flag = true;
                }
            } else { //比如  20 - 7 时
                if (currentTime < beginTime && currentTime > endTime) {
                    flag = true;
                }
            }

        } else {
            // With do-not-disturb off, notifications are allowed at every hour.
            flag = true;
        }
        return flag;
    }

    // 获取sqlite帮助类
    public SqLiteHelper getSQLiteHelper() {
        return SqLiteHelper.getInstance();
    }


    // ===================
    // MANGER
    private AccountManager mAccountManager = null;
    private LoginManager mLoginManager = null;
    private UserManager mUserManager = null;
    private OrganizationManager mOrganizationManager = null;
    private IMManager mIMManager = null;
    private P2PChatManager mP2PChatManager = null;
    private GroupChatManager mGroupChatManager = null;
    private PushManager mPushManager = null;
    private ConversationManager mConversationManager = null;
    private DiscoveryManager mDiscoveryManager = null;
    private SystemConfigManager mSystemConfigManager = null;
    private OfficialManager mOfficialManager = null;
    private SearchManager mSearchManager = null;
    private CommentScoreManager mCommentScoreManager = null;
    private AbilityTagManager mAbilityTagManager = null;
    private CommunityManager mCommunityManager = null;
    private WebRTCManager webRTCManager = null;
    private LearnTrackManager learnTrackManager = null;
    private SettingsManager settingsManager = null;
    private CreditsManager creditsManager = null;
    private SignInManager signInManager = null;
    private HuaJiaoManager huaJiaoManager;

    public AccountManager getAccountManager() {
        return mAccountManager;
    }

    public LoginManager getLoginManager() {
        return mLoginManager;
    }

    public UserManager getUserManager() {
        return mUserManager;
    }

    public OrganizationManager getOrganizationManager() {
        return mOrganizationManager;
    }

    public IMManager getIMManager() {
        return mIMManager;
    }

    public P2PChatManager getP2PChatManager() {
        return mP2PChatManager;
    }

    public GroupChatManager getGroupChatManager() {
        return mGroupChatManager;
    }

    public PushManager getPushManager() {
        return mPushManager;
    }

    public ConversationManager getConversationManager() {
        return mConversationManager;
    }

    public DiscoveryManager getDiscoveryManager() {
        return mDiscoveryManager;
    }

    public SystemConfigManager getSystemConfigManager() {
        return mSystemConfigManager;
    }

    /**
     * Synchronized, so it waits for initManager to finish before returning the field.
     */
    public synchronized OfficialManager getOfficialManager(){
        return mOfficialManager;
    }

    public synchronized SearchManager getSearchManager() {
        return mSearchManager;
    }

    public CommentScoreManager getCommentScoreManager(){ return  mCommentScoreManager;}
    public AbilityTagManager getAbilityTagManager(){ return  mAbilityTagManager;}
    public CommunityManager getCommunityManager(){ return  mCommunityManager;}

    public WebRTCManager getWebRTCManager(){ return webRTCManager; }

    public LearnTrackManager getLearnTrackManager(){ return learnTrackManager; }

    public SettingsManager getSettingsManager() { return settingsManager; }

    public CreditsManager getCreditsManager() { return creditsManager; }

    public SignInManager getSignInManager() { return signInManager; }

    public HuaJiaoManager getHuaJiaoManager() {return huaJiaoManager;}

    /**
     * Calls recycle on the per-account managers listed below. The fields keep their instances, so
     * the getters return the same objects after logout.
     */
    public void logoutAccount(){
        mAccountManager.recycle();
        mLoginManager.recycle();
        mUserManager.recycle();
        mOrganizationManager.recycle();
        mIMManager.recycle();
        mP2PChatManager.recycle();
        mGroupChatManager.recycle();
        mPushManager.recycle();
        mConversationManager.recycle();
        mSearchManager.recycle();
        mAbilityTagManager.recycle();
        mCommunityManager.recycle();
        webRTCManager.recycle();
        // apply clears each file in memory at once and writes it to disk in the background.
        getUserInfoSharedPre().edit().clear().apply();
        getAppInfoSharedPre().edit().clear().apply();
        getConfigInfoSharedPre().edit().clear().apply();

        // After this, getCurrentUserId rereads the cleared preferences and returns 0.
        userId = 0;
        // Clears the cached discovery items so the next user does not see entries loaded for the
        // previous account.
        itemLruCache.evictAll();
        MsgCenter.getInstance().recycle();
        DraftBox.getInstance().recycler();
        // Runs last, after the preferences and cached user id are cleared, so the service rebuilds
        // its HTTP APIs and socket connection from the reset state.
        DordaniaProtocolService.getSelf().updateMetaHttpApi();
        DordaniaProtocolService.getSelf().updateHttpApi();
        DordaniaProtocolService.getSelf().updateSocketConnect();
    }
}
