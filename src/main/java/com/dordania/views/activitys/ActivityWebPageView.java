/*
 * Shows a web page inside the app. The static helpers pack the address, title, module, id and
 * parameter map into an intent and start this screen, with or without a result. ButterKnife binds
 * the views. initTitle keeps the given title, and initView wires the JS bridge, the web view
 * client and a chrome client for progress, title and full-screen video. init then loads the
 * address through the WZWebView wrapper, which follows the activity's pause, resume, stop and
 * destroy.
 */
package com.dordania.views.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.dordania.R;
import com.dordania.models.DModule;
import com.dordania.views.insdieskip.PageSkipEngine;
import com.dordania.views.insdieskip.SkipException;
import com.dordania.views.insdieskip.Skipable;
import com.dordania.views.insdieskip.messages.SkipMsg;
import com.dordania.views.wzwebview.WZChromeClient;
import com.dordania.views.wzwebview.WZWebView;
import com.dordania.views.wzwebview.WZWebViewClient;
import com.dordania.views.wzwebview.WebViewJavascriptBridge;

import java.util.HashMap;

/**
 * Web page screen: loads a page of the address it is given (with the session cookie for the
 * app's own sites) under a title bar, with a loading bar, the JS bridge, back through the page's
 * history and full-screen video. The title is the given one, or else the page's own.
 */
public class ActivityWebPageView extends ActivityBase implements Skipable {

	@BindView(R.id.title_more_select_panel)
	View mContentPanel;

	@BindView(R.id.iv_professor_icon)
	View professorIcon;

	@BindView(R.id.professor_list_container)
	View professorListContainer;

	@BindView(R.id.professor_mask)
	View professorMask;

	@BindView(R.id.professor_list)
	ListView professorList;

	@BindView(R.id.web_view_page)
	WebView mWebView;

	@BindView(R.id.web_loading_progress)
	ProgressBar mProgressBar;

	@BindView(R.id.web_view_page_video_fullView)
	FrameLayout videoFullView;

	private WZWebView mWZWebView;

	private String mTitle;

	public static void showWebPage(Context context, DModule module, String url, long id, String title, HashMap<String, String> paras) {
		Intent intent = getWebPageIntent(context, module, url, id, title, paras);
		// Starting an activity from a Context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, or the platform throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * When forResult is false, requestCode is ignored.
	 */
	public static void showWebPage(Activity activity, DModule module, String url, long id, String title, HashMap<String, String> paras, boolean forResult, int requestCode) {
		if (forResult) {
			showWebPageForResult(activity, module, url, id, title, paras, requestCode);
		} else {
			showWebPage(activity, module, url, id, title, paras);
		}
	}

	public static void showWebPageForResult(Activity activity, DModule module, String url, long id, String title, HashMap<String, String> paras, int requestCode) {
		activity.startActivityForResult(getWebPageIntent(activity, module, url, id, title, paras), requestCode);
	}

	/**
	 * "webUrl" is the address, as page skips (ExternalMsg) give it.
	 */
	public static Intent getWebPageIntent(Context context, DModule module, String url, long id, String title, HashMap<String, String> paras) {
		Intent intent = new Intent(context, ActivityWebPageView.class);
		intent.putExtra("webUrl", url);
		intent.putExtra("title", title);
		// module, id and paras travel as extras, but this class reads back only webUrl and title.
		intent.putExtra("module", module);
		intent.putExtra("id", id);
		intent.putExtra("paras", paras);
		return intent;
	}

	@SuppressLint("MissingSuperCall")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.wz_activity_web_page);
	}

	@Override
	protected void bindView() {
		// The @BindView fields stay null until this runs.
		ButterKnife.bind(this);
	}

	@Override
	protected void initTitle() {
		mPageTitle.hideMoreBtn();
		// A missing or empty title leaves mTitle empty, which lets onReceivedTitle use the page's
		// own title later.
		mTitle = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(mTitle)) {
			mPageTitle.setTitleName(mTitle);
		}
	}

	@Override
	protected void initView() {
		// The handler passed to the constructor has an empty body; only the registered
		// "onPageSkip" name acts on calls.
		WebViewJavascriptBridge bridge = new WebViewJavascriptBridge(this, mWebView, new WebViewJavascriptBridge.WVJBHandler<SkipMsg>() {
			@Override
			public void handle(SkipMsg data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
			}
		});
		bridge.registerHandler("onPageSkip", new WebViewJavascriptBridge.WVJBHandler<SkipMsg>() {
			@Override
			public void handle(SkipMsg data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
				try {
					// A SkipException is only printed, and jsCallback is never called, so the page
					// gets no answer either way.
					PageSkipEngine.getInstance().skipPage(ActivityWebPageView.this, data);
				} catch (SkipException e) {
					e.printStackTrace();
				}
			}
		});
		mWebView.setWebViewClient(new WZWebViewClient(this, mWebView.getSettings(), bridge));
		mWebView.setWebChromeClient(new WZChromeClient() {
			@Override
			public void onProgressChanged(WebView webView, int progress) {
				mProgressBar.setProgress(progress);
				// The bar hides only at 100. At 40 it shows 40%, and after 100 it stays hidden
				// until a load reports less.
				mProgressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(title)) {
					mPageTitle.setTitleName(title);
				}
			}

			@Override
			public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
				// The video view is added to the full-screen frame before the parent's handling.
				// toggledFullScreen then hides the page and the title and turns the screen to
				// landscape.
				videoFullView.addView(view);
				super.onShowCustomView(view, customViewCallback);
			}

			@Override
			public void toggledFullScreen(boolean isPlayVideo) {
				mWebView.setVisibility(View.GONE);
				mPageTitle.hide();
				videoFullView.setVisibility(View.VISIBLE);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}

			@Override
			public void toggledStandardScreen(boolean needFullScreen) {
				// Removing all views drops the one added in onShowCustomView, so the next
				// full-screen play starts with an empty frame.
				videoFullView.removeAllViews();
				videoFullView.setVisibility(View.GONE);
				mPageTitle.show();
				mWebView.setVisibility(View.VISIBLE);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

			@Override
			public void closeWindow(WebView webView) {
				finish();
			}
		});
		mWZWebView = new WZWebView(mWebView, bridge);
	}

	@Override
	protected void init() {
		mWZWebView.loadURL(getIntent().getStringExtra("webUrl"));
	}

	/**
	 * Back goes to the page before while there is one; the close button then leaves at once.
	 */
	@Override
	protected void onClickBack() {
		// The close button appears once the user has gone back at least one page.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			mPageTitle.showCloseBtn(true);
		} else {
			finish();
		}
	}

	/**
	 * The system back key walks the same page history as the title bar's back.
	 */
	@Override
	public void onBackPressed() {
		onClickBack();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWZWebView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWZWebView.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mWZWebView.onStop();
	}

	@Override
	protected void onDestroy() {
		mWZWebView.onDestroy();
		super.onDestroy();
	}
}
