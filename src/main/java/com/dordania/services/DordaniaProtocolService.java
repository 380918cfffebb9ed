/*
 * Android service that owns the app's network clients: two HttpApi instances sharing one
 * thread-safe Apache HttpClient, a socket long connection that receives pushes, and typed service
 * proxies built on them. onCreate builds everything; if a hex session key is cached in the
 * user-info preferences, it decodes the key, gives it to both HTTP clients and connects the socket
 * with the stored push sequence. Other code reaches the running instance through getSelf and calls
 * the update methods after the stored key or config changes. Socket events and pushes arrive at
 * DemoListener, which logs them and forwards most to the application's push manager. A
 * connectivity receiver re-points the adapter at httpApi and asks the socket to reconnect whenever
 * a network is active.
 */
package com.dordania.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;

import com.google.protobuf.ByteString;
import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.managers.NotificationsManager;
import com.dordania.network.HttpApi;
import com.dordania.network.PushListener;
import com.dordania.network.SocketConnection;
import com.dordania.proto.CommunityV2Protos;
import com.dordania.proto.CommunityV2Service;
import com.dordania.proto.CreditsService;
import com.dordania.proto.DiscoverV2Service;
import com.dordania.proto.IMProtos;
import com.dordania.proto.IMService;
import com.dordania.proto.LiveService;
import com.dordania.proto.LiveV2Service;
import com.dordania.proto.LoginService;
import com.dordania.proto.OfficialProtos;
import com.dordania.proto.OfficialService;
import com.dordania.proto.ServiceAdapter;
import com.dordania.proto.ServiceProxy;
import com.dordania.proto.SettingsService;
import com.dordania.proto.SigninService;
import com.dordania.proto.SystemProtos;
import com.dordania.proto.SystemService;
import com.dordania.proto.UploadService;
import com.dordania.proto.UserService;
import com.dordania.proto.WebRTCProtos;
import com.dordania.proto.WebRTCService;
import com.dordania.proto.DordaniaProtos;
import com.dordania.utils.HexUtils;
import com.dordania.utils.WZLog;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

public class DordaniaProtocolService extends Service {
	/**
	 * Static handle to the running instance; it is null before onCreate finishes and after
	 * onDestroy starts, so callers of getSelf must handle null.
	 */
	private static DordaniaProtocolService self = null;
	public static DordaniaProtocolService getSelf() {
		return self;
	}
	
	/**
	 * Client for the init URL; systemService and loginService are proxied straight onto it,
	 * without going through serviceAdapter.
	 */
	private HttpApi metaHttpApi;
	/**
	 * Client for the business API, whose URL comes from the system config; every proxy built on
	 * serviceAdapter sends its calls through it.
	 */
	private HttpApi httpApi;
	private SocketConnection socketConnection;
	
	/**
	 * Rebuilt from the configured host and port each time a connect is attempted with a valid
	 * session key.
	 */
	private InetSocketAddress socketAddress;
	
	// 系统配置相关service
	private SystemService systemService;
	// 登录相关service
	private LoginService loginService;
	// 用户相关service
	private UserService userService;
	// IM相关service
	private IMService imService;
	// 发现相关service
	private DiscoverV2Service discoverService;
	// 公众号相关service
	private OfficialService officialService;
	// 社区相关service
	private CommunityV2Service communityService;
	// 设置相关service
	private SettingsService settingsService;
	// 上传相关service
	private UploadService uploadService;
	// WebRTC相关service
	private WebRTCService webRTCService;
	// 签到相关service
	private SigninService signinService;
	//积分相关service
	private CreditsService creditsService;

    //直播相关service
	private LiveService liveService;

	//直播相关service
	private LiveV2Service liveServiceV2;
	
	/**
	 * Shared invoker for all business proxies, so a single setServiceInvoker call redirects every
	 * one of them at once.
	 */
	private ServiceAdapter serviceAdapter;
	
	public SocketConnection getSocketConnection() {
		return socketConnection;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; other components reach this service through getSelf instead.
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Keeps the base class's restart behaviour; all setup happens in onCreate, not per start
		// request.
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onCreate() {
		// Android 8.0 及以上以前台服务方式运行
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			// The channel id "id" must match the id passed to Notification.Builder below, or the
			// notification has no channel to post to.
			NotificationChannel channel = new NotificationChannel("id", "name", NotificationManager.IMPORTANCE_LOW);
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			manager.createNotificationChannel(channel);
			Notification notification = new Notification.Builder(this, "id").build();
			// Notification id 3 is arbitrary, but Android rejects 0 here.
			startForeground(3, notification);
		}

		// This first client is only used to obtain default params and the scheme registry. It is
		// then replaced by one with a ThreadSafeClientConnManager so both HttpApi instances can
		// share it and make concurrent requests.
		HttpClient httpClient = new DefaultHttpClient();
		ClientConnectionManager mgr = httpClient.getConnectionManager();
		HttpParams params = httpClient.getParams();
		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params);
		
		// 创建初始化用 httpApi
		metaHttpApi = new HttpApi(httpClient, 5, 20, getDordaniaVersion(), getAndroid());
		// The init URL is fixed in resources, unlike httpApi's URL, which comes from the config
		// and can be changed later by updateHttpApi.
		String url = getString(R.string.init_url);
		metaHttpApi.setApiUrl(url);
		
		// 创建系统管理相关service
		systemService = ServiceProxy.create(SystemService.class, metaHttpApi);
		// 创建登录相关service
		loginService = ServiceProxy.create(LoginService.class, metaHttpApi);
		
		// 创建业务用 httpApi
		httpApi = new HttpApi(httpClient, 5, 20, getDordaniaVersion(), getAndroid()) ;
		// The URL is read only once here; updateHttpApi reloads it when the config changes.
		httpApi.setApiUrl(DordaNiaApplication.getSelf().getSystemConfigManager().getHttpApiUrl()); // 设置http api地址

		// 创建socket长连接
		socketConnection = new SocketConnection(new DemoListener(), 3, getDordaniaVersion(), getAndroid());
		// Holds port 8095 on the wildcard address until a valid session key is found and the
		// configured host and port replace it.
		socketAddress = new InetSocketAddress(8095); // 长连接地址	
		
		// 创建 ServiceAdapter
		serviceAdapter = new ServiceAdapter(httpApi);
		// 创建用户相关service
		userService = ServiceProxy.create(UserService.class, serviceAdapter);
		// 创建IM相关service
		imService = ServiceProxy.create(IMService.class, serviceAdapter);
		// 创建发现相关service
		discoverService = ServiceProxy.create(DiscoverV2Service.class, serviceAdapter);
		// 创建公众号相关service
		officialService = ServiceProxy.create(OfficialService.class, serviceAdapter);
		// 创建社区相关service
		communityService = ServiceProxy.create(CommunityV2Service.class, serviceAdapter);
		// 创建设置相关service
		settingsService = ServiceProxy.create(SettingsService.class, serviceAdapter);
		// 创建积分相关service
		creditsService = ServiceProxy.create(CreditsService.class, serviceAdapter);
		// 创建上传相关service
		uploadService = ServiceProxy.create(UploadService.class, serviceAdapter);

		// 创建webRTC相关service
		webRTCService = ServiceProxy.create(WebRTCService.class, serviceAdapter);
		
		// 创建签到相关service
		signinService = ServiceProxy.create(SigninService.class, serviceAdapter);
		
		// 创建直播相关service
		liveService = ServiceProxy.create(LiveService.class, serviceAdapter);

		// 创建直播相关service
		liveServiceV2 = ServiceProxy.create(LiveV2Service.class, serviceAdapter);

		// 如果有缓存过的sessionKey 则使用sessionKey登录
		SharedPreferences pref = DordaNiaApplication.getSelf().getUserInfoSharedPre();
		
		// Stays empty when the preferences are null or hold no key, which later means no session.
		String hexStrSessionKey = "";
		if (pref != null) {
			hexStrSessionKey = pref.getString("user_info_session_key", "");
		}
		
		// A missing stored sequence gives 0, which is then passed to connect.
		long pushSeq = 0L;
		if (pref != null) {
			pushSeq = pref.getLong("push_seq", 0L);
		}		

		ByteString sessionKey = null;
		// hex2bin failures of any kind, including a malformed stored string, are caught and leave
		// sessionKey null, so a bad cached value counts as logged out instead of crashing
		// onCreate.
		if (!hexStrSessionKey.isEmpty()) {
			try {
				sessionKey = ByteString.copyFrom(HexUtils.hex2bin(hexStrSessionKey));
			} catch (Throwable t) {
				sessionKey = null;
			}
		}
		
		// A null key and a zero-length key are both treated as no session; then the socket is not
		// connected and the HTTP clients keep their initial key.
		if (sessionKey != null && !sessionKey.isEmpty()) {
			metaHttpApi.setSessionKey(sessionKey);
			httpApi.setSessionKey(sessionKey);
			
			// 重新加载一下 socketConnection的地址
			String socketAddr = ((DordaNiaApplication) getApplication()).getSystemConfigManager().getSocketConnAddr();
			int socketPort = ((DordaNiaApplication) getApplication()).getSystemConfigManager().getSocketConnPort();
			
			WZLog.d("PORT", "PORT:"+socketPort);
			// The address is replaced before connect so the socket uses the current config rather
			// than the initial port-8095 address.
			socketAddress = new InetSocketAddress(socketAddr, socketPort); // 长连接地址
			
			// Passes the stored push sequence along with the key, 0 when none was saved.
			socketConnection.connect(socketAddress, sessionKey, pushSeq);
		}
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered only after every client exists, because the receiver uses serviceAdapter,
		// httpApi and socketConnection as soon as a broadcast arrives.
		registerReceiver(networkReceiver, filter);
		
		// Set last so getSelf never exposes a half-built instance.
		self = this;
	}
	
	@Override
	public void onDestroy() {
		// Cleared first so callers stop getting this instance before its clients are shut down.
		self = null;

		// Unregistered before the clients are nulled, since the receiver dereferences httpApi and
		// socketConnection.
		unregisterReceiver(networkReceiver);
		
		// After onDestroy these fields are null, so the update methods must not be called on this
		// instance afterwards.
		socketConnection.shutdown();
		socketConnection = null;
		
		httpApi.shutdown();
		httpApi = null;
		
		metaHttpApi.shutdown();
		metaHttpApi = null;
		
		super.onDestroy();
	}
	
	/**
	 * Syncs only metaHttpApi with the stored key: a valid key that differs from the current one is
	 * set; an empty or undecodable key clears it to ByteString.EMPTY.
	 */
	public void updateMetaHttpApi() {
		SharedPreferences pref = DordaNiaApplication.getSelf().getUserInfoSharedPre();
		
		String hexStrSessionKey = "";
		if (pref != null) {
			hexStrSessionKey = pref.getString("user_info_session_key", "");
		}

		ByteString sessionKey = null;
		if (!hexStrSessionKey.isEmpty()) {
			try {
				sessionKey = ByteString.copyFrom(HexUtils.hex2bin(hexStrSessionKey));
			} catch (Throwable t) {
				sessionKey = null;
			}
		}
		
		if (sessionKey != null && !sessionKey.isEmpty()) {
			// Compares by content, so storing the same key again leaves the client untouched.
			if (!metaHttpApi.getSessionKey().equals(sessionKey)) {
				metaHttpApi.setSessionKey(sessionKey);
			}
		} else {
			metaHttpApi.setSessionKey(ByteString.EMPTY);
		}
	}
	
	/**
	 * Syncs httpApi with the stored key and config URL. A valid key goes to both clients, while an
	 * absent key clears only httpApi; metaHttpApi is cleared by updateMetaHttpApi. The URL is then
	 * set only if it differs from the current one.
	 */
	public void updateHttpApi() {
		SharedPreferences pref = DordaNiaApplication.getSelf().getUserInfoSharedPre();
		
		String hexStrSessionKey = "";
		if (pref != null) {
			hexStrSessionKey = pref.getString("user_info_session_key", "");
		}

		ByteString sessionKey = null;
		if (!hexStrSessionKey.isEmpty()) {
			try {
				sessionKey = ByteString.copyFrom(HexUtils.hex2bin(hexStrSessionKey));
			} catch (Throwable t) {
				sessionKey = null;
			}
		}
		
		if (sessionKey != null && !sessionKey.isEmpty()) {
			metaHttpApi.setSessionKey(sessionKey);
			httpApi.setSessionKey(sessionKey);
		} else {
			httpApi.setSessionKey(ByteString.EMPTY);
		}

		String httpApiUrl = DordaNiaApplication.getSelf().getSystemConfigManager().getHttpApiUrl();
		if (!httpApiUrl.equals(httpApi.getApiUrl())) {
			httpApi.setApiUrl(httpApiUrl);
		}
	}
	
	/**
	 * Reconnects the socket with the stored key, push sequence and freshly configured address, or
	 * disconnects it when no valid key is stored. It reads the "user_info" preferences file
	 * directly instead of going through the application's getter.
	 */
	public void updateSocketConnect() {
		SharedPreferences pref = getSharedPreferences("user_info", MODE_PRIVATE);
		
		String hexStrSessionKey = "";
		if (pref != null) {
			hexStrSessionKey = pref.getString("user_info_session_key", "");
		}
		
		long pushSeq = 0L;
		if (pref != null) {
			pushSeq = pref.getLong("push_seq", 0L);
		}		

		ByteString sessionKey = null;
		if (!hexStrSessionKey.isEmpty()) {
			try {
				sessionKey = ByteString.copyFrom(HexUtils.hex2bin(hexStrSessionKey));
			} catch (Throwable t) {
				sessionKey = null;
			}
		}
		
		if (sessionKey != null && !sessionKey.isEmpty()) {			
			// 重新加载一下 socketConnection的地址
			String socketAddr = DordaNiaApplication.getSelf().getSystemConfigManager().getSocketConnAddr();
			int socketPort = DordaNiaApplication.getSelf().getSystemConfigManager().getSocketConnPort();
			
			WZLog.d("PORT", "PORT:"+socketPort);
			socketAddress = new InetSocketAddress(socketAddr, socketPort); // 长连接地址
			
			socketConnection.connect(socketAddress, sessionKey, pushSeq);
		} else {
			socketConnection.disconnect();
		}
	}
	
	/**
	 * Reacts to connectivity-change broadcasts. A null active network means offline, and nothing
	 * is done then.
	 */
	private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		public void onReceive (Context context, Intent intent) {
			ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				// 网络可用时 重新设置 httpApi 并尝试重连长连接
				serviceAdapter.setServiceInvoker(httpApi);
				// No address or key is passed, so the socket retries with whatever it was last
				// given by connect.
				socketConnection.tryConnect();
			}
		}
	};

	/**
	 * 获取loginService
	 * @return loginService
	 */
	public LoginService loginService() {
		// loginService and systemService run on metaHttpApi directly, so setServiceInvoker on
		// serviceAdapter does not affect them.
		return loginService;
	}
	
	/**
	 * 获取userService
	 * @return userService
	 */
	public UserService userService() {
		return userService;
	}
	
	/**
	 * 获取imService
	 * @return imService
	 */
	public IMService imService() {
		return imService;
	}
	
	/**
	 * 获取discoverService
	 * @return discoverService
	 */
	public DiscoverV2Service discoverService() {
		return discoverService;
	}
	
	/**
	 * 获取systemService
	 * @return systemService
	 */
	public SystemService systemService() {
		return systemService;
	}
	
	/**
	 * 获取officialService
	 * @return officialService
	 */
	public OfficialService officialService() {
		return officialService;
	}
	
	/**
	 * 获取communityService
	 * @return communityService
	 */
	public CommunityV2Service communityService() {
		return communityService;
	}
	
	/**
	 * 获取settingsService
	 * @return settingsService
	 */
	public SettingsService settingsService() {
		return settingsService;
	}
	
	/**
	 * 获取creditsService
	 * @return creditsService
	 */
	public CreditsService getCreditsService() {
		return creditsService;
	}

	/**
	 * 获取webRTCService
	 * @return webRTCService
	 */
	public WebRTCService webRTCService() {
		return webRTCService;
	}
	
	/**
	 * 获取signinService
	 * @return signinService
	 */
	public SigninService signinService() {
		return signinService;
	}
	
	/**
	 * 获取uploadService
	 * @return uploadService
	 */
	public UploadService uploadService() {
		return uploadService;
	}

	/**
	 * 获取liveService
	 * @return liveService
	 */
	public LiveService liveService() {
		return liveService;
	}

	/**
	 * 获取liveServiceV2
	 * @return liveServiceV2
	 */
	public LiveV2Service liveServiceV2() {
		return liveServiceV2;
	}

	/**
	 * 获取微助app版本
	 * 
	 * @return 微助app版本
	 */
	private DordaniaProtos.Dordania getDordaniaVersion() {
		// Built from the package's own PackageInfo, tagged BETA, with "unknown" standing in for a
		// null versionName. If the package lookup fails, it falls back to ALPHA with versionCode
		// -1. Build time is 0 in both cases, and each call builds a new message.
		DordaniaProtos.Dordania build;
		try {
			// 尝试获取app版本信息
			final PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			build = DordaniaProtos.Dordania.newBuilder()
					.setPlatform(DordaniaProtos.Dordania.Platform.ANDROID)
					.setVersionName((info.versionName != null ? info.versionName : "unknown"))
					.setVersionCode(info.versionCode)
					.setStage(DordaniaProtos.Dordania.Stage.BETA)
					.setBuildTime(0)
					.build();
		} catch (final PackageManager.NameNotFoundException e) {
			// 使用一些默认值
			build = DordaniaProtos.Dordania.newBuilder()
					.setPlatform(DordaniaProtos.Dordania.Platform.ANDROID)
					.setVersionName("unknown")
					.setVersionCode(-1)
					.setStage(DordaniaProtos.Dordania.Stage.ALPHA)
					.setBuildTime(0)
					.build();
		}
		return build;
	}

	/**
	 * 获取Android设备相关信息
	 * 
	 * @return Android设备相关信息
	 */
	private DordaniaProtos.Android getAndroid() {
		// Captures device and OS fields from android.os.Build, read when the service is created
		// and then passed to both HTTP clients and the socket.
		return DordaniaProtos.Android.newBuilder()
				.setDevice(Build.DEVICE)
				.setManufacturer(Build.MANUFACTURER)
				.setBrand(Build.BRAND)
				.setModel(Build.MODEL)
				.setSerial(Build.SERIAL)
				.setRelease(Build.VERSION.RELEASE)
				.setSdkInt(Build.VERSION.SDK_INT)
				.setCodename(Build.VERSION.CODENAME)
				.build();
	}
	
	/**
	 * Receives the socket's lifecycle events and pushes. Lifecycle, log, reset-sequence, test and
	 * new-version events are only logged. IM, group state, system config, official, WebRTC and
	 * community pushes are passed to the push manager with pushSeq and hasMore unchanged. Because
	 * it is static, it holds no reference to the service and reaches the app through
	 * DordaNiaApplication.getSelf().
	 */
	private static class DemoListener implements PushListener {

		@Override
		public void log(InetSocketAddress remoteAddress, String msg, Throwable t) {
			printMsg("[DEBUG]\t" + remoteAddress + "\t" + msg, t);
		}

		@Override
		public void onEstablishing(InetSocketAddress remoteAddress) {
			printMsg("[INFO]\t" + remoteAddress + "\tonEstablishing", null);
		}

		@Override
		public void onWorking(InetSocketAddress remoteAddress) {
			printMsg("[INFO]\t" + remoteAddress + "\tonWorking", null);
		}

		@Override
		public void onTerminate(InetSocketAddress remoteAddress) {
			printMsg("[INFO]\t" + remoteAddress + "\tonTerminate", null);
		}

		@Override
		public void onVerifyFail(InetSocketAddress remoteAddress, DordaniaProtos.SocketEstablishResponse.Result failResult, String failText) {
			printMsg("[INFO]\t" + remoteAddress + "\tonVerifyFail\t" + failResult + "," + failText, null);
		}

		@Override
		public void onException(InetSocketAddress remoteAddress, Throwable e) {
			printMsg("[INFO]\t" + remoteAddress + "\tonException", e);
		}

		@Override
		public void onIOException(InetSocketAddress remoteAddress, IOException e) {
			printMsg("[INFO]\t" + remoteAddress + "\tonIOException", e);
		}

		@Override
		public void onResetPushSeq(long pushSeq) {
			printMsg("[INFO]\tonResetPushSeq\t" + pushSeq,null);
		}

		@Override
		public void onTestPush(long pushSeq, DordaniaProtos.TestPush pushMsg, boolean hasMore) {
			// hasMore adds "(hasMore)" to the log line; otherwise the field stays empty after the
			// trailing comma.
			printMsg("[INFO]\tonTestPush\t" + pushSeq + "," + pushMsg.getMessage() + "," + (hasMore ? "(hasMore)" : ""),null);
		}

		@Override
		public void onIMP2PMessagePush(long pushSeq, IMProtos.IMP2PMessagePush p2pMsg, boolean hasMore) {
			printMsg("[INFO]\tonIMP2PMessagePush\t" + pushSeq + "," + p2pMsg.getUserId() + "," + p2pMsg.getMsg().getMsgSeq() + "," + (hasMore ? "(hasMore)" : ""),null);
			// Logged first, then handed on with the sender's user id and the inner message.
			DordaNiaApplication.getSelf().getPushManager().pushP2PMessage(pushSeq, p2pMsg.getUserId(), p2pMsg.getMsg(), hasMore);
		}

		@Override
		public void onIMGroupStatePush(long pushSeq, IMProtos.IMGroupStatePush groupState, boolean hasMore) {
			printMsg("[INFO]\tonIMGroupStatePush\t" + pushSeq + "," + groupState.getGroupId() + "," + (hasMore ? "(hasMore)" : ""),null);
			DordaNiaApplication.getSelf().getPushManager().pushGroupChatMessageState(pushSeq, groupState, hasMore);
		}

		@Override
		public void onSystemConfigStatePush(long pushSeq, SystemProtos.SystemConfigStatePush configState, boolean hasMore) {
			printMsg("[INFO]\tonSystemConfigStatePush\t" + pushSeq + "," + (hasMore ? "(hasMore)" : ""),null);
			DordaNiaApplication.getSelf().getPushManager().pushSystemConfigState(pushSeq, configState, hasMore);
		}

		@Override
		public void onSystemNewVersionStatePush(long pushSeq, SystemProtos.SystemNewVersionStatePush newVersionState, boolean hasMore) {
			printMsg("[INFO]\tonSystemNewVersionStatePush\t" + pushSeq + "," + (hasMore ? "(hasMore)" : ""),null);
		}

		@Override
		public void onOfficialMessagePush(long pushSeq, OfficialProtos.OfficialMessagePush messagePush, boolean hasMore) {
			// Official and WebRTC pushes are forwarded without being logged.
			DordaNiaApplication.getSelf().getPushManager().pushOfficialMessage(pushSeq, messagePush.getOfficialId(), messagePush.getMsg(), hasMore);
		}

		@Override
		public void onWebRTCIceCandidateMessagePush(long pushSeq, WebRTCProtos.WebRTCIceCandidateMessagePush iceCandidateMessagePush, boolean hasMore) {
			DordaNiaApplication.getSelf().getPushManager().pushWebRTCIceCandidateMessage(pushSeq, iceCandidateMessagePush, hasMore);
		}

		@Override
		public void onWebRTCIncomingCallMessagePush(long pushSeq, WebRTCProtos.WebRTCIncomingCallMessagePush incomingCallMessagePush, boolean hasMore) {
			DordaNiaApplication.getSelf().getPushManager().pushWebRTCIncomingCallMessage(pushSeq, incomingCallMessagePush, hasMore);
		}

		@Override
		public void onWebRTCAnswerCallMessagePush(long pushSeq, WebRTCProtos.WebRTCAnswerCallMessagePush answerCallMessagePush, boolean hasMore) {
			DordaNiaApplication.getSelf().getPushManager().pushWebRTCAnswerCallMessage(pushSeq, answerCallMessagePush, hasMore);
		}

		@Override
		public void onWebRTCHangUpCallMessagePush(long pushSeq, WebRTCProtos.WebRTCHangUpCallMessagePush hangUpCallMessagePush, boolean hasMore) {
			DordaNiaApplication.getSelf().getPushManager().pushWebRTCHangUpCallMessage(pushSeq, hangUpCallMessagePush, hasMore);
		}

		@Override
		public void onCommunityMessagePush(long pushSeq, CommunityV2Protos.CommunityMessagePush communityMessagePush, boolean hasMore) {
			// The push is always forwarded first; the notification below is extra and only shown
			// when the app is not in the foreground and notifications are allowed.
			DordaNiaApplication.getSelf().getPushManager().pushCommunityMessage(pushSeq, communityMessagePush, hasMore);
			//不在前台且允许通知时弹出通知
			if(!DordaNiaApplication.getSelf().isFront()&& DordaNiaApplication.getSelf().notifyAvailable()) {
				NotificationsManager.createNotifyManager(DordaNiaApplication.getSelf().getApplicationContext(), null, null);
			}
		}
		
		/**
		 * With no throwable it logs at info level; with one it logs at error level with the stack
		 * trace, then passes the same tag, message and throwable to printLog.
		 */
		private void printMsg(String msg, Throwable t) {
			if (t == null) {
				WZLog.i("dordania-socket", msg);
			} else {
				WZLog.e("dordania-socket", msg, t);
			}
			
			printLog("dordania-socket", msg, t);
		}
	}
	
	private static void printLog(String tag, String msg, Throwable t) {
	}
}
