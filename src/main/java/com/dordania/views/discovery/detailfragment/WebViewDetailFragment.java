/*
 * Shows a discovery detail page in the SDK WebView, loading either the web URL carried by a
 * Parcelable Item or a bare URL from the fragment arguments. onViewCreated binds the views and
 * builds a JavaScript bridge. The bridge's "onPageSkip" handler keeps the page's response callback
 * and passes the message to PageSkipEngine. onViewCreated then installs the page and chrome
 * clients before init() loads the URL. The kept callback is answered later from the EventBus
 * image-upload subscriber, which is why the fragment registers on the bus in onCreate and
 * unregisters in onDestroy. Page start and finish show and hide a loading dialog, and the
 * lifecycle callbacks pause, resume, stop and destroy the WebView.
 */
package com.dordania.views.discovery.detailfragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.evenets.LiveEvent;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.utils.StringUtils;
import com.dordania.utils.WZLog;
import com.dordania.views.activitys.ActivityDiscoveryDetail;
import com.dordania.views.dialogs.DialogLoadingDelete;
import com.dordania.views.insdieskip.PageSkipEngine;
import com.dordania.views.insdieskip.SkipException;
import com.dordania.views.insdieskip.messages.ImageUploaderCallbackMsg;
import com.dordania.views.insdieskip.messages.SkipMsg;
import com.dordania.views.wzwebview.WZChromeClient;
import com.dordania.views.wzwebview.WZWebViewClient;
import com.dordania.views.wzwebview.WebViewJavascriptBridge;
import com.dordania.views.wzwebview.WebViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 展示WebView的Fragment
 */
public class WebViewDetailFragment extends DiscoveryFragment.AbstractDiscoveryFragment {

	/**
	 * Filled by ButterKnife.bind in onViewCreated and null before that, which is why the lifecycle
	 * methods check it.
	 */
	@BindView(R.id.mWebViewDiscovery)
	WebView mWebView;

	@BindView(R.id.fragment_discovery_web_view_bottombar)
	DiscoveryBottomBarView bottomBarView;

	/**
	 * Host activity, captured in init(). It stays null when the arguments hold neither key.
	 * showLoadingDialog and both clients read it.
	 */
	private FragmentActivity activity;

	/**
	 * Dialog currently added, or null. showLoadingDialog replaces it and hideLoadingDialog
	 * dismisses and clears it.
	 */
	private DialogLoadingDelete mLoading = null;

	private String mUrl;
	/**
	 * Callback from the most recent onPageSkip call. Each call overwrites it, and onImageUploader
	 * answers through it.
	 */
	private WebViewJavascriptBridge.WVJBResponseCallback mJsCallback;

	/**
	 * The "item" key is the one init() checks first; that path loads item.base.webUrl.webUrl and
	 * gives the item to the bottom bar.
	 */
	public static WebViewDetailFragment newInstanceFragment(Item item) {
		Bundle argument = new Bundle();
		argument.putParcelable("item", item);
		WebViewDetailFragment mFragment = new WebViewDetailFragment();
		mFragment.setArguments(argument);
		return mFragment;
	}

	/**
	 * The "key_url" path makes init() hide the bottom bar and keep the URL in mUrl.
	 */
	public static WebViewDetailFragment newInstanceFragment(String url) {
		Bundle argument = new Bundle();
		argument.putString("key_url", url);
		WebViewDetailFragment mFragment = new WebViewDetailFragment();
		mFragment.setArguments(argument);
		return mFragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered for the fragment's whole life, not just while resumed, so upload results and
		// live events arrive even while paused.
		EventBus.getDefault().register(this);
		if (WZLog.isOpenDebugLog) {
			WZLog.d(TAG, "[onCreate]");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_webview_detail, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		ButterKnife.bind(this, view);
		bottomBarView.setFragmentManager(getFragmentManager());
		WebViewJavascriptBridge mWVJBridge = new WebViewJavascriptBridge(getActivity(), mWebView,
				new WebViewJavascriptBridge.WVJBHandler<SkipMsg>() {
					@Override
					public void handle(SkipMsg data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {

					}
				});
		// The page calls this name to request navigation. The callback is stored so a later
		// image-upload result returns to the same page.
		mWVJBridge.registerHandler("onPageSkip",
				new WebViewJavascriptBridge.WVJBHandler<SkipMsg>() {
					@Override
					public void handle(SkipMsg data,
							WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
						try {
							mJsCallback = jsCallback;
							PageSkipEngine.getInstance().skipPage(getActivity(), data);
						} catch (SkipException e) {
							e.printStackTrace();
						}
					}
				});
		if (WZLog.isOpenDebugLog) {
			WZLog.d(TAG, "[onViewCreated]");
		}

		// Both clients are set before init() calls loadUrl, so the first load already passes
		// through onPageStarted and onPageFinished.
		mWebView.setWebViewClient(new JSBWebView(getActivity(), mWebView.getSettings(), mWVJBridge));
		mWebView.setWebChromeClient(chromeClient);
		init();

		// This resource flag hides the bar for both argument kinds; the URL-only path hides it in
		// init() regardless.
		boolean isBottomBarVisible = DordaNiaApplication.getSelf().getResources().getBoolean(R.bool.webview_bottombar_show);
		if (!isBottomBarVisible) {
			bottomBarView.setVisibility(View.GONE);
		}
	}

	/**
	 * When both keys exist, "item" wins. With neither key, or with a null item, nothing loads.
	 */
	protected void init() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("item")) {
				Item item = bundle.getParcelable("item");
				activity = getActivity();
				bottomBarView.setItem(item);
				if(item != null) {
					WebViewUtils.setAuthCookie(item.base.webUrl.webUrl);
					mWebView.loadUrl(item.base.webUrl.webUrl);

					if (WZLog.isOpenDebugLog) {
						WZLog.d(TAG, "[init] load url:" + item.base.webUrl.webUrl);
					}
				}
			} else if (bundle.containsKey("key_url")) {
				activity = getActivity();
				bottomBarView.setVisibility(View.GONE);
				mUrl = bundle.getString("key_url");
				WebViewUtils.setAuthCookie(mUrl);
				mWebView.loadUrl(mUrl);
				if (WZLog.isOpenDebugLog) {
					WZLog.d(TAG, "[init] load url:" + mUrl);
				}
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		bottomBarView.setDownloadIconName(null);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mWebView != null) {
			mWebView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mWebView != null) {
			mWebView.onResume();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mWebView != null) {
			// Any load in progress is halted when the fragment stops; onResume only resumes the
			// WebView and does not reload.
			mWebView.stopLoading();
		}
	}
	
	@Override
	public void onDestroy() {
		if (mWebView != null) {
			mWebView.removeAllViews();
			mWebView.onPause();
			mWebView.destroy();
			// Empties the whole CookieManager singleton, not just this page's cookies, so the next
			// load depends on init() setting the auth cookie again.
			CookieManager.getInstance().removeAllCookie();
		}
		// Dismisses a dialog that is still showing because the page never finished.
		hideLoadingDialog();

		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscribe
	public void onImageUploader(ImageUploaderCallbackMsg msg) {
		// The whole message is serialized to JSON and passed to the last onPageSkip callback. If
		// no skip has happened yet, nothing is sent.
		Gson gson = new GsonBuilder().create();
		String json = gson.toJson(msg);
		if (mJsCallback != null) {
			mJsCallback.callback(json);
		}
	}

	@Subscribe
	public void onLiveEvent(LiveEvent event) {
		// Either end event reloads the current page; all other event types are ignored.
		switch (event.type) {
			case WATCH_EDN:
			case LIVE_EDN:
				mWebView.reload();
				break;
		}
	}

	private class JSBWebView extends WZWebViewClient {

		JSBWebView(Activity context, WebSettings webSetting, WebViewJavascriptBridge mWVJBridge) {
			super(context, webSetting, mWVJBridge);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Only an ActivityDiscoveryDetail host is told isHideQuiz(false) when a page finishes.
			if (activity != null
					&& activity instanceof ActivityDiscoveryDetail) {
				((ActivityDiscoveryDetail) activity).isHideQuiz(false);
			}
			hideLoadingDialog();
			super.onPageFinished(view, url);
			if (WZLog.isOpenDebugLog) {
				WZLog.d(TAG, "[onPageFinished]");
			}
			
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Each started page gets a fresh dialog. showLoadingDialog drops the earlier one
			// first, so successive starts still leave at most one.
			showLoadingDialog();
			if (WZLog.isOpenDebugLog) {
				WZLog.d(TAG, "[onPageStarted]");
			}
		}
	}

	WebChromeClient chromeClient = new WZChromeClient() {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			if (!TextUtils.isEmpty(title)
					&& activity != null
					&& activity instanceof ActivityDiscoveryDetail) {
				ActivityDiscoveryDetail ad = (ActivityDiscoveryDetail) activity;
				if (!(TextUtils.isEmpty(title) || title.startsWith("http"))) {
				}
			}
		}

		@Override
		public void onCloseWindow(WebView window) {
			// When the page's script closes the window, the host activity finishes.
			activity.finish();
		}
	};

	private void showLoadingDialog() {
		// Hiding first keeps mLoading as the only dialog added. commitAllowingStateLoss lets the
		// add go through even after the activity has saved its state.
		hideLoadingDialog();
		mLoading = new DialogLoadingDelete();
		mLoading.setContent(StringUtils.getString(R.string.loading));
		activity.getSupportFragmentManager().beginTransaction()
				.add(mLoading, "progress").commitAllowingStateLoss();
	}
	
	private void hideLoadingDialog(){
		// Does nothing when no dialog is held, so the calls from onPageFinished and onDestroy can
		// overlap without effect.
		if (mLoading != null) {
			mLoading.dismissAllowingStateLoss();
			mLoading = null;
		}
	}

	@Override
	public DiscoveryBottomBarView getBottomBar() {
		return bottomBarView;
	}

	@Override
	public DiscoveryFragment.DiscoveryFragmentType getFragmentType() {
		return DiscoveryFragment.DiscoveryFragmentType.WEB;
	}
}
