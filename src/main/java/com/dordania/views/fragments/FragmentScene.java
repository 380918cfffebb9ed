/*
 * Shows a web page inside a tab fragment, with a title bar, an optional search header, a load
 * progress bar and an optional in-page back button. The URL comes from a serialized entity in the
 * arguments when one is present, otherwise from the dynamic config key scene_home_url. That choice
 * also decides how the title bar is labelled and whether a title=blank query hides it.
 * onCreateView must run before onViewCreated so that webEntity is set before the URL and title
 * decisions are made. Page JavaScript reaches native navigation through a bridge handler named
 * onPageSkip, and the shared chromeClient feeds progress, page titles and alerts back into the
 * views.
 */
package com.dordania.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.entity.BWebInfoEntity;
import com.dordania.managers.AccountConfig;
import com.dordania.utils.ToastUtils;
import com.dordania.utils.WZLog;
import com.dordania.views.activitys.ActivitySearch;
import com.dordania.views.components.WZMainTitleBar;
import com.dordania.views.insdieskip.PageSkipEngine;
import com.dordania.views.insdieskip.SkipException;
import com.dordania.views.insdieskip.messages.SkipMsg;
import com.dordania.views.wzwebview.WZChromeClient;
import com.dordania.views.wzwebview.WZWebViewClient;
import com.dordania.views.wzwebview.WebViewJavascriptBridge;

/**
 * Implements OnClickListener only for the search header; every other click in this class uses an
 * anonymous listener.
 */
public class FragmentScene extends BaseFragment implements View.OnClickListener {

	@BindView(R.id.web_loading_progress)
	ProgressBar mProgressBar;

	@BindView(R.id.scene_title_bar)
	WZMainTitleBar mTitleBar;
	@BindView(R.id.wv_scene_view)
	WebView mWebView;
	@BindView(R.id.txtview_back)
	TextView mTxtBack;
	
	//web详情页进入时，设定该字段，加载特定的url
	private BWebInfoEntity webEntity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Bundle bundle = getArguments();
		if (bundle != null) {
			// Stays null when there are no arguments or the key is absent; the null checks below
			// then fall back to the configured home URL and to page titles.
			webEntity = (BWebInfoEntity) bundle.getSerializable("key_public");
		}

		return inflater.inflate(R.layout.wz_scene_view, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Binding must come first, because every @BindView field used below is null until this
		// call.
		ButterKnife.bind(this, view);

		mTitleBar.setNickName(getString(R.string.tab_scene));
		mTitleBar.setTitleAction(null);
		mTitleBar.setTitleActionButton(0);

		View searchHeader = view.findViewById(R.id.search_header);
		searchHeader.setOnClickListener(this);
		// The bridge wraps the WebView and is handed to the WebViewClient below, so that page
		// messages can reach the handlers registered on it.
		WebViewJavascriptBridge jsbridge = new WebViewJavascriptBridge(getActivity(), mWebView, new WebViewJavascriptBridge.WVJBHandler() {
			@Override
			public void handle(SkipMsg data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {}
		});
		jsbridge.registerHandler("onPageSkip", new WebViewJavascriptBridge.WVJBHandler() {
			@Override
			public void handle(SkipMsg data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
				try {
					// Keeps the latest response callback, then lets PageSkipEngine route the
					// message; a SkipException is only printed to the stack trace.
					mJSCallback = jsCallback;
					PageSkipEngine.getInstance().skipPage(getActivity(), data);
				} catch (SkipException e) {
					e.printStackTrace();
				}
			}
		});
		mWebView.setWebViewClient(new WZWebViewClient((Activity) getContext(), mWebView.getSettings(), jsbridge));
		mWebView.setWebChromeClient(chromeClient);

		//如果链接带有参数 title=blank，则隐藏顶部标题栏（从web详情页进入时仍显示）。
		String url = "";
		// An entity URL takes priority, so opening from a web detail page never loads the home URL
		// here.
		if (webEntity != null){
			url = webEntity.url;
		}else {
			url = AccountConfig.dynamicKey.get("scene_home_url");
		}

		WZLog.d(TAG,"[onViewCreated] url:" + webEntity);
		//提取title判断是否隐藏标题栏
		Uri uri = null;
		if (!TextUtils.isEmpty(url)){
			uri = Uri.parse(url);
		}
		// For example, a URL ending in ?id=3&title=blank with no webEntity hides both the title
		// bar and the search header, while the same URL opened with an entity keeps the bar and
		// shows the entity title. The contains check makes getQueryParameter non-null before
		// equals is called.
		if (uri != null && uri.getQueryParameterNames().contains("title") && uri.getQueryParameter("title").equals("blank")) {
			if (webEntity != null){
				mTitleBar.setVisibility(View.VISIBLE);
				mTitleBar.setNickName(webEntity.title);
			}else {
				mTitleBar.setVisibility(View.GONE);
				searchHeader.setVisibility(View.GONE);
			}
		} else {
			// Without title=blank, the search header follows the scene_search_show boolean
			// resource and the title bar is always shown.
			boolean isShowSearchBar = getResources().getBoolean(R.bool.scene_search_show);
			if (isShowSearchBar) {
				searchHeader.setVisibility(View.VISIBLE);
			}else {
				searchHeader.setVisibility(View.GONE);
			}
			mTitleBar.setVisibility(View.VISIBLE);
		}

		// Applies the entity title last so that it overrides the tab name set earlier, but only
		// while the bar is visible.
		if (webEntity != null && !TextUtils.isEmpty(webEntity.title) && mTitleBar.getVisibility() == View.VISIBLE)
			mTitleBar.setNickName(webEntity.title);

		mWebView.loadUrl(url);
		View refreshBtnPanel = view.findViewById(R.id.refresh_btn_panel);
		refreshBtnPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRefreshScene();
			}
		});
		boolean showWebBackBtn = getResources().getBoolean(R.bool.webview_back_btn_show);
		if (showWebBackBtn) {
			mTxtBack.setVisibility(View.VISIBLE);
			mTxtBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Only steps back through this WebView's own history; with no history the tap
					// does nothing.
					if (mWebView.canGoBack()) {
						mWebView.goBack();
					}
				}
			});
		} else {
			mTxtBack.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(), ActivitySearch.class);
		startActivity(intent);
		// The animation pair is applied right after startActivity, which is when
		// overridePendingTransition takes effect.
		getActivity().overridePendingTransition(R.anim.transparent_in, R.anim.out_to_top);
	}

	/**
	 * Created along with the fragment and attached in onViewCreated; its callbacks write to the
	 * bound views, so they rely on the binding already being in place.
	 */
	WebChromeClient chromeClient = new WZChromeClient(){
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			mProgressBar.setProgress(newProgress);
			// At 100 the bar is hidden 800 ms later through the application handler, so the full
			// bar stays visible briefly.
			if (newProgress == 100) {
				DordaNiaApplication.dordaniaHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mProgressBar.setVisibility(View.GONE);
					}
				}, 800);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// Page titles are ignored when an entity is present, so the entity title set in
			// onViewCreated is kept.
			if (!TextUtils.isEmpty(title) && webEntity == null)
				mTitleBar.setNickName(title);
		}
		
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// Cancelling the JsResult and returning true replaces the alert dialog with a toast
			// and lets the script continue.
			result.cancel();
			ToastUtils.show(getContext(), message);
			return true;
		}
	};

	private void onRefreshScene() {
		// Reloads the home URL from dynamicKey, which is read fresh on each tap.
		String url = AccountConfig.dynamicKey.get("scene_home_url");
		mWebView.loadUrl(url);
	}

	/**
	 * Set by the onPageSkip handler to the most recent callback received from the page.
	 */
	private WebViewJavascriptBridge.WVJBResponseCallback mJSCallback;
}
