/*
 * Provides the shared base for activities, which a subclass fills by overriding hooks. The layout
 * overload of onCreate runs them in a fixed order: window flags, content view, bindView, title
 * lookup, initTitle, initView, init, and then onDeal. onDeal registers a logout subscriber that
 * finishes the activity and a connectivity receiver that shows or hides the network banner.
 * onDestroy removes both registrations. Lifecycle callbacks record in the application whether an
 * activity is in front and which page is current. Toast, keyguard and permission helpers are
 * available to subclasses.
 */
package com.dordania.views.activitys;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.evenets.LogoutEvent;
import com.dordania.utils.KeyguardUtils;
import com.dordania.utils.PermissionUtil;
import com.dordania.utils.UMengUtils;
import com.dordania.utils.WZLog;
import com.dordania.views.components.PageTitleView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ActivityBase extends FragmentActivity{

	protected DordaNiaApplication app;
	/**
	 * Computed per instance from the runtime class, for example "ActivityAddUserForGroup"; used as
	 * the current page name and in the logout log line.
	 */
	protected String TAG = getClass().getSimpleName();
	protected TextView tvNetState = null;
	protected PageTitleView mPageTitle;
	private LogoutEventPlug logoutEventPlug;
	private Toast mToast;

	/**
	 * Subclasses call this overload. initView runs before init, so init can use the found views,
	 * and onDeal runs last, so it sees tvNetState.
	 */
	protected void onCreate(Bundle savedInstanceState, int contentViewLayoutId) {
		super.onCreate(savedInstanceState);
		app = (DordaNiaApplication) this.getApplication();
		if (needKeepScreen()){
			setKeyguardEnable(true);
		}
		this.setContentView(contentViewLayoutId);
		bindView();
		includePageTitle();
		if(mPageTitle!=null){
			initTitle();
		}
		initView();
		init();
		onDeal();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (DordaNiaApplication) this.getApplication();
		onDeal();
	}

	protected abstract void init();
	
	protected abstract void initView();
	
	protected void onResume() {
		super.onResume();
		UMengUtils.onUMengResume(this);
		app.setIsFront(true);
		onSetCurrentPage();
	}
	
	protected void onPause() {
		super.onPause();
		UMengUtils.onUMengPause(this);
		app.setIsFront(false);
	}

	protected void onDestroy() {
		// Both onCreate paths call onDeal, which registers mReceiver, so it is unregistered here.
		unregisterReceiver(mReceiver);
		if (logoutEventPlug != null) {
			EventBus.getDefault().unregister(logoutEventPlug);
		}
		super.onDestroy();
	}

	protected void onSetCurrentPage() {
		app.setCurrentPage(this.TAG);
	}
	
	protected void includePageTitle(){
		// Both views are optional; a layout without them leaves them null, and initTitle is then
		// skipped.
		tvNetState = (TextView)findViewById(R.id.title_net_state_alert);
		mPageTitle = (PageTitleView)findViewById(R.id.page_title);
		if(mPageTitle != null){
			mPageTitle.setVisibility(View.VISIBLE);
			mPageTitle.setLeftListener(new PageTitleView.IClick() {
				@Override
				public void onClick() {
					onClickBack();
				}
			});
			// The title's right button calls onClickMore, which is empty here and used as the
			// confirm action by subclasses.
			mPageTitle.setMoreListener(new PageTitleView.IClick() {
				@Override
				public void onClick() {
					onClickMore();
				}
			});
			mPageTitle.setCloseListener(new PageTitleView.IClick() {
				
				@Override
				public void onClick() {
					onClickClose();
				}
			});
		}
	}
	
	protected void bindView() {
		
	}
	
	protected void initTitle() {
		
	}
	
	protected void onClickBack(){
		finish();
	}

	protected void onClickMore(){
		
	}
	
	protected void onClickClose(){
		finish();
	}
	
	private void onDeal() {
		
		// Runs on the main thread, so finish is called on the UI thread; each live activity that
		// ran onDeal holds its own subscriber, so one logout event finishes all of them.
		logoutEventPlug = new LogoutEventPlug() {			
			@Override
			@Subscribe(threadMode = ThreadMode.MAIN)
			public void onLogoutEvent(LogoutEvent event) {
				WZLog.d("devuser","关闭界面："+TAG);
				finish();
			}
		};
		
		EventBus.getDefault().register(logoutEventPlug);
		

		// 检测网络
		if(tvNetState != null){
			tvNetState.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					// Both branches set the Wi-Fi settings action; on API 10 or lower the intent
					// also names an explicit component built from the Settings class.
					if(Build.VERSION.SDK_INT > 10 ){
						intent.setAction(Settings.ACTION_WIFI_SETTINGS);
	                }
	                else{
	                	ComponentName component = new ComponentName(Settings.class.getPackage().getName(), Settings.class.getName());
						intent.setComponent(component);
						intent.setAction(Settings.ACTION_WIFI_SETTINGS);
	                }
					// The banner is hidden before leaving; the receiver shows it again on the next
					// broadcast if there is still no connection.
					tvNetState.setVisibility(View.GONE);
					startActivity(intent);
				}
			});
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		this.registerReceiver(mReceiver, filter);
	}
	
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			// A null active network or a network that is not connected shows the error banner; a
			// connected one hides it.
			if (intent != null && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);  
			    NetworkInfo info = connectMgr.getActiveNetworkInfo();
			    if(info != null && info.isConnected()) {
			    	if(tvNetState != null && tvNetState.getVisibility() == View.VISIBLE){
						tvNetState.setVisibility(View.GONE);
					}
				} else {
					if(tvNetState != null){
						tvNetState.setText(R.string.network_error_reset);
						tvNetState.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	};
	

	protected void showToast(String tipContent, boolean isLongDuration) {

		// 避免重复显示
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}

		// 调整显示时长
		int duration = 0;
		if (isLongDuration) {
			duration = Toast.LENGTH_LONG;
		} else {
			duration = Toast.LENGTH_SHORT;
		}

		mToast = Toast.makeText(this, tipContent, duration);
		mToast.show();
	}

	protected void showToast(String tipsMessage) {
		// Null or empty messages are skipped.
		if (!TextUtils.isEmpty(tipsMessage)) {
			showToast(tipsMessage, false);
		}
	}


	/**
	 * 是否保持屏幕常亮，返回 true 常亮，否则 不常亮
	 */
	protected boolean needKeepScreen(){
		// Defaults to false; a subclass that returns true makes onCreate call
		// setKeyguardEnable(true) before the content view is set.
		return false;
	}

	/**
	 * 设置键盘锁
	 * @param isEnable true 不可锁，false 可锁
	 */
	private void setKeyguardEnable(boolean isEnable){
		// Only the true branch is used by onCreate. It clears the dismiss and show-when-locked
		// flags, keeps the screen on, asks KeyguardUtils to dismiss the keyguard and logs the
		// result.
		if(!isEnable){
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
					| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		}else{
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
					| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			boolean dismissResult = KeyguardUtils.dismissKeyguard();
			if(WZLog.isOpenDebugLog) WZLog.d(TAG, "[setKeyguardEnable] succ:" + dismissResult);
		}
	}


	/**
	 * 检查权限，获取未授权权限
	 * @param mPerList
	 */
	protected List<String> checkPermission(String[] mPerList){
		// Delegates to PermissionUtil with this activity as context.
		return PermissionUtil.checkPermission(this,mPerList);
	}

	/**
	 * 检查权限列表是否全部授权
	 * @param mPerList
	 */
	protected boolean checkAllPer(String[] mPerList){
		return PermissionUtil.checkAllPer(this,mPerList);
	}

	/**
	 * 授权
	 * @param mPerList
	 */
	protected void requestPer(List<String> mPerList,int code){
		PermissionUtil.requestPer(this,mPerList,code);
	}

}
