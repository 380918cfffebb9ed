/*
 * Sends sign-in requests through the ProtocolManager singleton and reports the outcome to
 * listeners on a CallbackHelper, which each method returns at once, before any response arrives.
 * The four login methods (SMS code, OAuth, password, staff id with user name) all lead into
 * loginSucc or loginFail, and loginRequestSmsCode reports its result to listeners directly. On
 * success loginSucc stores the session, refreshes the protocol service's endpoints and socket,
 * opens the per-user database, saves account, level and position records, and reports loginSucc
 * only once the user config has loaded. A cancelled request broadcasts nothing, so listeners then
 * get no result.
 */
package com.dordania.managers;

import android.content.SharedPreferences;

import com.google.protobuf.ByteString;
import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CallbackHelper;
import com.dordania.callbacks.LoginCallback;
import com.dordania.callbacks.SystemConfigCallback;
import com.dordania.database.models.MLevel;
import com.dordania.database.models.MPosition;
import com.dordania.network.Callback;
import com.dordania.proto.LoginProtos;
import com.dordania.proto.UserProtos;
import com.dordania.proto.DordaniaProtos;
import com.dordania.protocols.ProtocolManager;
import com.dordania.services.DordaniaProtocolService;
import com.dordania.utils.HexUtils;
import com.dordania.utils.WZLog;

import java.util.List;

public class LoginManager extends BaseManager {
	/**
	 * Application used by loginSucc for the user-info preferences, the database and the account
	 * and system-config managers.
	 */
	private DordaNiaApplication app;
	public LoginManager( DordaNiaApplication app) {
		 this.app = app;
	}
	
	/**
	 * 登录请求短信验证码
	 * @param phoneNo 手机号码
	 * @return {@link CallbackHelper}
	 */
	public CallbackHelper<LoginCallback> loginRequestSmsCode(String phoneNo) {

		// Created before the request and captured by the network callback, so anything the caller
		// registers on the returned helper receives the later broadcast.
		final CallbackHelper<LoginCallback> callback = new CallbackHelper<LoginCallback>();
		// The company key string resource goes with the SMS, password and staff-id requests. The
		// OAuth request carries none.
		String companyKey = DordaNiaApplication.dordaniaContext.getString(R.string.company_key);
		LoginProtos.SendSmsCodeRequest request = LoginProtos.SendSmsCodeRequest.newBuilder()
				.setCompanyKey(companyKey)
				.setMobileNo(phoneNo)
				.build();
		ProtocolManager.getInstance().loginSendSmsCode(request).addCallback(new Callback<LoginProtos.SendSmsCodeResponse>() {
			
			@Override
			public void onSucc(final LoginProtos.SendSmsCodeResponse result) {				
				callback.broadcast(new CallbackHelper.Caller<LoginCallback>() {
					@Override
					public void call(LoginCallback cb) {
						// The server's result is checked inside call, so each listener gets either
						// sendSmsCodeSucc or onFail with the server's fail text.
						if (result.getResult() == LoginProtos.SendSmsCodeResponse.Result.SUCC) {
							cb.sendSmsCodeSucc();
						} else {
							cb.onFail(result.getFailText());
						}
					}
				});
			}
			
			@Override
			public void onFail(final Throwable throwable) {
				callback.broadcast(new CallbackHelper.Caller<LoginCallback>() {
					@Override
					public void call(LoginCallback cb) {
						cb.onFail(throwable.getMessage());
					}
				});
				// Listeners are told first, and then the throwable is also passed to the inherited
				// handle.
				handle.onHandleFail(throwable);
			}
			
			@Override
			public void onCancel() {
				
				// Cancellation is only logged, so listeners waiting on this helper never hear
				// back.
				WZLog.d(TAG, "request sms verify code onCancel");
			}
		});
		return callback;
	}
	
	/**
	 * 手机验证码登录
	 * @param phoneNo 手机号码
	 * @param verifyCode 验证码
	 * @return {@link CallbackHelper}
	 */
	public CallbackHelper<LoginCallback> loginBySmsCode(String phoneNo, final int verifyCode) {

		final CallbackHelper<LoginCallback> callback = new CallbackHelper<LoginCallback>();
		String companyKey = DordaNiaApplication.dordaniaContext.getString(R.string.company_key);

		LoginProtos.LoginBySmsCodeRequest request = LoginProtos.LoginBySmsCodeRequest.newBuilder()
				.setCompanyKey(companyKey)
				.setMobileNo(phoneNo)
				.setSmsCode(verifyCode)
				.build();
		ProtocolManager.getInstance().loginBySmsCode(request).addCallback(new Callback<LoginProtos.LoginBySmsCodeResponse>() {
			
			@Override
			public void onSucc(LoginProtos.LoginBySmsCodeResponse result) {				
				if (result.getResult() == LoginProtos.LoginBySmsCodeResponse.Result.SUCC) {
					loginSucc(result.getSessionKey(), result.getUser(), result.getRefLevelList(), result.getRefPositionList(), callback);
				} else {
					// A rejected SMS login clears every user-info preference, which includes any
					// session key and user id saved by an earlier loginSucc.
					DordaNiaApplication.getSelf().getUserInfoSharedPre().edit().clear().apply();
					loginFail(result.getFailText(), callback);
				}
			}
			
			@Override
			public void onFail(Throwable throwable) {
				// This path calls handle before the broadcast. The staff-id path calls them in the
				// opposite order.
				handle.onHandleFail(throwable);
				loginFail(throwable.getMessage(), callback);
			}
			
			@Override
			public void onCancel() {
				
			}
		});
		return callback;
	}

	/**
	 * Sends only the OAuth id and code. Unlike the other logins, a rejection leaves the user-info
	 * preferences as they are, and a transport failure is broadcast but not passed to handle.
	 */
	public CallbackHelper<LoginCallback> loginByOAuth(final int oauthId,final String code) {

		final CallbackHelper<LoginCallback> callback = new CallbackHelper<LoginCallback>();

		LoginProtos.LoginByOAuthRequest.Builder requestBuilder = LoginProtos.LoginByOAuthRequest.newBuilder();

		requestBuilder.setOauthId(oauthId);
		requestBuilder.setCode(code);
		
		ProtocolManager.getInstance().loginByOAuth(requestBuilder.build()).addCallback(new Callback<LoginProtos.LoginByOAuthResponse>() {
			@Override
			public void onSucc(LoginProtos.LoginByOAuthResponse result) {		
				
				if (result.getResult() == LoginProtos.LoginByOAuthResponse.Result.SUCC) {
					loginSucc(result.getSessionKey(),result.getUser(),result.getRefLevelList(), result.getRefPositionList(),callback);
				} else {
					loginFail(result.getFailText(), callback);
				}
			}
			
			@Override
			public void onFail(Throwable t) {
				loginFail(t.getMessage(), callback);
			}
			
			@Override
			public void onCancel() {			
			}
		});
		return callback;
	}
	
	/**
	 * 帐号密码登录
	 * @param name 帐户
	 * @param password 密码
	 * @return {@link CallbackHelper}
	 */
	public CallbackHelper<LoginCallback> loginByPassword(String name, String password){

		final CallbackHelper<LoginCallback> callback = new CallbackHelper<LoginCallback>();

		LoginProtos.LoginByPasswordRequest.Builder requestBuilder = LoginProtos.LoginByPasswordRequest.newBuilder();
		String companyKey = DordaNiaApplication.dordaniaContext.getString(R.string.company_key);
		requestBuilder.setCompanyKey(companyKey);
		requestBuilder.setLoginName(name);
		requestBuilder.setPassword(password);
		
		ProtocolManager.getInstance().LoginByPassword(requestBuilder.build()).addCallback(new Callback<LoginProtos.LoginByPasswordResponse>() {
			
			@Override
			public void onSucc(LoginProtos.LoginByPasswordResponse result) {		
				
				if (result.getResult() == LoginProtos.LoginByPasswordResponse.Result.SUCC) {
					loginSucc(result.getSessionKey(),result.getUser(),result.getRefLevelList(),result.getRefPositionList(),callback);
				} else {
					DordaNiaApplication.getSelf().getUserInfoSharedPre().edit().clear().apply();
					loginFail(result.getFailText(), callback);
				}
			}
			
			@Override
			public void onFail(Throwable throwable) {
				handle.onHandleFail(throwable);
				loginFail(throwable.getMessage(), callback);
			}
			
			@Override
			public void onCancel() {
				
			}
		});
		return callback;
	}
	
	/**
	 * The work number is sent as the raw id, together with the user name and the company key.
	 */
	public CallbackHelper<LoginCallback> loginByStaffId(String workNum, String userName) {

		final CallbackHelper<LoginCallback> callback = new CallbackHelper<LoginCallback>();

		LoginProtos.LoginByRawIdAndUserNameRequest.Builder requestBuilder = LoginProtos.LoginByRawIdAndUserNameRequest.newBuilder();
		String companyKey = DordaNiaApplication.dordaniaContext.getString(R.string.company_key);
		
		requestBuilder.setCompanyKey(companyKey);
		requestBuilder.setRawId(workNum);
		requestBuilder.setUserName(userName);

		ProtocolManager.getInstance().loginByStaffId(requestBuilder.build()).addCallback(new Callback<LoginProtos.LoginByRawIdAndUserNameResponse>() {
			@Override
			public void onSucc(LoginProtos.LoginByRawIdAndUserNameResponse result) {

				if (result.getResult() == LoginProtos.LoginByRawIdAndUserNameResponse.Result.SUCC) {
					loginSucc(result.getSessionKey(), result.getUser(), result.getRefLevelList(), result.getRefPositionList(),callback);
				} else {
					DordaNiaApplication.getSelf().getUserInfoSharedPre().edit().clear().apply();
					loginFail(result.getFailText(), callback);
				}
			}

			@Override
			public void onFail(Throwable throwable) {
				loginFail(throwable.getMessage(), callback);
				handle.onHandleFail(throwable);
			}

			@Override
			public void onCancel() {

			}
		});
		return callback;
	}

	/**
	 * Shared success path for all four login methods. The ordering matters: the session key and
	 * user id are saved first, the protocol service is refreshed next, and only then does initDB
	 * open the user's database. After that come the account, level and position writes.
	 */
	private void loginSucc(ByteString sessionKey, UserProtos.User user,
			List<UserProtos.Level> refLevelList, List<UserProtos.Position> refPositionList,final CallbackHelper<LoginCallback> callback) {
		
		app.getUserInfoSharedPre().getLong("push_seq", 0L);

		// The binary session key is hex-encoded so that it can be kept as a string preference.
		String sessionKeyStr = HexUtils.bin2Hex(sessionKey.toByteArray());
		
		long userId = user.getBase().getUserId();
		
		//save session key and user id
		SharedPreferences.Editor edit = app.getUserInfoSharedPre().edit();
		// These are the keys cleared when a later password, SMS or staff-id login is rejected.
		edit.putString("user_info_session_key", sessionKeyStr).apply();
		edit.putLong("user_info_user_id", userId).apply();
		
		//update resource url
		DordaniaProtocolService.getSelf().updateMetaHttpApi();
		// These refreshes run only after the new session key and user id have been put into
		// preferences.
		DordaniaProtocolService.getSelf().updateHttpApi();
		
		DordaniaProtocolService.getSelf().updateSocketConnect();
		String companyKey = DordaNiaApplication.dordaniaContext.getString(R.string.company_key);
		
		// The database is chosen by user id, so each account's records are kept apart.
		app.initDB(userId);
		
		app.getAccountManager().saveAccount(user.getBase());
		
		//level and position
		for (UserProtos.Level level : refLevelList) {
			new MLevel(level).toDB();
		}
		
		for (UserProtos.Position position : refPositionList) {
			new MPosition(position).toDB();
		}
		
        // Raised after the account and its reference data are stored.
        DordaNiaApplication.getSelf().getAccountManager().notifyAccChanged();
		
		// As on the splash, the main page waits for the user config: it holds the address of the
		// business API that the main page's requests go to.
		app.getSystemConfigManager().getUserConfig(companyKey, userId).register(new SystemConfigCallback.Stub() {
			@Override
			public void getConfigSucc() {
				callback.broadcast(new CallbackHelper.Caller<LoginCallback>() {
					@Override
					public void call(LoginCallback cb) {
						cb.loginSucc();
					}
				});
			}

			@Override
			public void onFail(String failMsg) {
				// A config failure is reported as a login failure, even though the session key,
				// user id and database written above stay in place.
				loginFail(failMsg, callback);
			}
		});
	}
	
	/**
	 * Only broadcasts the message. Clearing preferences is left to the callers that do it.
	 */
	private void loginFail(final String failMsg, final CallbackHelper<LoginCallback> callback) {
		callback.broadcast(new CallbackHelper.Caller<LoginCallback>() {
			@Override
			public void call(LoginCallback cb) {
				cb.onFail(failMsg);
			}
		});
	}
	
	/**
	 * The logout request's outcome is ignored, and the socket is disconnected at once without
	 * waiting for the reply. Stored session data is not touched here.
	 */
	public void logout() {
		ProtocolManager.getInstance().logout().addCallback(new Callback<DordaniaProtos.EmptyResponse>() {
			
			@Override
			public void onSucc(DordaniaProtos.EmptyResponse result) {
				
			}
			
			@Override
			public void onFail(Throwable t) {
				
			}
			
			@Override
			public void onCancel() {
				
			}
		});
		
		DordaniaProtocolService.getSelf().getSocketConnection().disconnect();
	}
}
