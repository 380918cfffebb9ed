/*
 * Splash screen that decides where the app goes after launch. init reads the saved session key and
 * user id; a non-empty key with a positive id marks the session as valid. onStart makes sure the
 * storage and phone-state permissions are granted, requesting them and showing a dialog on
 * refusal. It then starts a 3-second Timer that opens the main page for a valid session or the
 * login page otherwise. For a valid session with a non-empty operate_image_url in
 * AccountConfig.dynamicKey, the timer starts only once that image has loaded or failed.
 */
package com.dordania.views.activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.SystemConfigCallback;
import com.dordania.callbacks.WzItemListener;
import com.dordania.managers.AccountConfig;
import com.dordania.utils.UMengUtils;
import com.dordania.utils.WZLog;
import com.dordania.views.dialogs.DialogCfg;
import com.dordania.views.login.LoginActivity;
import com.dordania.views.login.OAuthLoginActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivitySplash extends ActivityBase {
	String key;
	long userId;
	private Timer splashTimer = new Timer();
	/**
	 * Set only in init, when the key is non-empty and userId is above zero. It drives the branch
	 * taken in onStart and in the timer task.
	 */
	private boolean keyValid = false;
	
	private String[] perArray = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE};
	/**
	 * One request code is used for every permission request here, and onRequestPermissionsResult
	 * matches on it.
	 */
	private final int REQ_CODE_PERMISSION = 1;
	
	private DialogCfg mDialogCfg;

	private SimpleDraweeView mSplashContentImage;
	private View mViewBottom;

	private boolean loginTypeOAuth;
	
	@SuppressLint("MissingSuperCall")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState,R.layout.wz_activity_splash);
	}

	@Override
	protected void initView() {
		mSplashContentImage = (SimpleDraweeView) findViewById(R.id.splash_content_image);
		mViewBottom = findViewById(R.id.linear_bottom);
		mViewBottom.setVisibility(View.GONE);
	}

	@Override
	protected void init() {
		UMengUtils.updateOnlineConfig(this);
		key = app.getUserInfoSharedPre().getString("user_info_session_key", "");
		userId = app.getUserInfoSharedPre().getLong("user_info_user_id", 0);
		if(app.getSQLiteHelper() != null){
			app.getAccountManager().getAccount();
		}
		if (!TextUtils.isEmpty(key) && userId > 0) {
			keyValid = true;
		}
		
		// Read from a boolean resource. toLoginPage combines it with the package name to choose
		// the OAuth login.
		loginTypeOAuth = getResources().getBoolean(R.bool.login_type_oauth);
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(requestCode == REQ_CODE_PERMISSION) {
			// After a grant the timer starts directly, so on this path the splash image is not
			// loaded even when a URL is set.
			if(checkAllPer(perArray)) {
				startLaunchTask();
			}else {
				showDialogCfg();
			}
		}

    }
	

	private void showDialogCfg(){
		// Any earlier dialog is dismissed first, so repeated refusals do not stack dialogs.
		hideDialogCfg();
		mDialogCfg = new DialogCfg();
		mDialogCfg.updateType(5);
		mDialogCfg.show(getSupportFragmentManager(), "dialog");
		mDialogCfg.setListener(new WzItemListener() {
			@Override
			public void onItemClick(Object obj, int tag) {
				// Tag 1 closes the splash. Tag 2 requests again, but only the permissions that are
				// still missing.
				if(tag == 1) {
					finish();
				}else if(tag == 2) {
					List<String> list = checkPermission(perArray);
					requestPer(list,REQ_CODE_PERMISSION);
				}
			}
		});
	}

	private void hideDialogCfg(){
		if(mDialogCfg != null){
			mDialogCfg.dismiss();
			mDialogCfg = null;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(WZLog.isOpenDebugLog){
			WZLog.d(TAG, "[onStart] keyValid:" + keyValid + "...");
		}

		if(keyValid){
			// Every branch first requests any missing permissions. Only a valid session with a
			// non-empty image URL and all permissions granted loads the image; every other case
			// starts the timer straight away.
			if(AccountConfig.dynamicKey.containsKey("operate_image_url")){
				String loadSplashUrl = AccountConfig.dynamicKey.get("operate_image_url");
				if(!TextUtils.isEmpty(loadSplashUrl)){
					List<String> list = checkPermission(perArray);
					if(list != null && list.size() > 0 ){
						requestPer(list,REQ_CODE_PERMISSION);
					}else {
						loadSplashImage(loadSplashUrl);
					}
				}else{
					List<String> list = checkPermission(perArray);
					if(list != null && list.size() > 0 ){
						requestPer(list,REQ_CODE_PERMISSION);
					}else {
						startLaunchTask();
					}
				}
			}else{
				List<String> list = checkPermission(perArray);
				if(list != null && list.size() > 0 ){
					requestPer(list,REQ_CODE_PERMISSION);
				}else {
					startLaunchTask();
				}
			}
		}else{
			List<String> list = checkPermission(perArray);
			if(WZLog.isOpenDebugLog){
				WZLog.d(TAG,"[onStart] checkPermission:"+list.size()+"...");
			}
			if(list != null && list.size() > 0){
				requestPer(list,REQ_CODE_PERMISSION);
			}else{
				startLaunchTask();
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Applies a fade when leaving the splash, the same transition toLoginPage uses.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	private void startLaunchTask() {
		// The task runs on the Timer's own thread after 3000 ms. Cancelling the timer in onDestroy
		// drops a pending jump when the splash is closed before the delay ends.
		splashTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// An invalid session or a non-positive user id leads to login. Only a valid key
				// with userId above zero reaches startMainPage.
				if(!keyValid){
					toLoginPage();
				} else if(userId > 0){
					startMainPage();
				}else {
					toLoginPage();
				}
			}
		}, 3000);
	}

	private void toLoginPage() {
		String packageName = this.getPackageName();
		// The OAuth login is used only when the resource flag is true and the running package
		// matches one specific name. Every other case uses LoginActivity.
		if(loginTypeOAuth && "com.dordania.baidu_waimai".equals(packageName)) {
			startActivity(new Intent(getApplicationContext(), OAuthLoginActivity.class));
		} else {
			startActivity(new Intent(getApplicationContext(), LoginActivity.class));
		}
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	private void toMainPage(){
		Intent intent = new Intent(this, FragmentActivityMain.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onDestroy() {
		splashTimer.cancel();
		super.onDestroy();
	}
		
	private void startMainPage() {
		// When AccountConfig.dataInit is set, the config request is fired without waiting and the
		// main page opens at once. Otherwise the main page opens only after getConfigSucc; a
		// failure just shows its message and leaves the splash on screen.
		if(AccountConfig.dataInit){
			final String companyKey = DordaNiaApplication.dordaniaContext.getString(R.string.company_key);
			app.getSystemConfigManager().getUserConfig(companyKey, userId);
			toMainPage();
		}else{
			final String companyKey = DordaNiaApplication.dordaniaContext.getString(R.string.company_key);
			app.getSystemConfigManager().getUserConfig(companyKey, userId).register(new SystemConfigCallback.Stub() {
				@Override
				public void getConfigSucc() {
					toMainPage();
				}

				@Override
				public void onFail(String failMsg) {
					showToast(failMsg);
				}
			});
		}
		//从服务器获取设置
		app.getSettingsManager().getSettings();
	}

	private void loadSplashImage(final String loadSplashUrl) {
		// The request and the controller builder are prepared on a new worker thread.
		// setController is then posted to DordaNiaApplication.dordaniaHandler instead of being
		// called from this thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri uri=Uri.parse(loadSplashUrl);
				ImageRequest request=ImageRequestBuilder.newBuilderWithSource(uri)
						.setProgressiveRenderingEnabled(true) //允许渐进式渲染
						.build();
				final PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
				controllerBuilder.setImageRequest(request);
				controllerBuilder.setOldController(mSplashContentImage.getController());

				// Showing the final image also reveals the bottom bar hidden in initView; a failed
				// load leaves the bar hidden. Both paths start the timer, so the 3 seconds count
				// from when loading ends.
				controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>(){
					@Override
					public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
						mViewBottom.setVisibility(View.VISIBLE);
						startLaunchTask();
					}

					@Override
					public void onFailure(String id, Throwable throwable) {
						startLaunchTask();
					}
				});
				DordaNiaApplication.dordaniaHandler.post(new Runnable() {
					@Override
					public void run() {
						mSplashContentImage.setController(controllerBuilder.build());
					}
				});

			}
		}).start();
	}

}
