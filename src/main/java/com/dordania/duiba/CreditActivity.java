/*
 * Loads the intent's actionUrl in a WebView under a title bar coloured from titleColor, and always
 * finishes with RESULT_CREDITS_CHANGED, whether the user leaves by the back key or by the bar's
 * left button.
 */
package com.dordania.duiba;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dordania.R;
import com.dordania.views.activitys.ActivityBase;
import com.dordania.views.components.PageTitleView;

/**
 * The credits shop's page (MineFragment opens it with "actionUrl" and the title bar's colour as
 * "titleColor"). Leaving it answers 99, on which the opener fetches the credits again.
 */
public class CreditActivity extends ActivityBase {

	public static final int RESULT_CREDITS_CHANGED = 99;

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_credit);
	}

	@Override
	protected void initTitle() {
		mPageTitle.setTitleName("积分商城");
		mPageTitle.hideMoreBtn();
		// titleColor must be a colour string that Color.parseColor accepts, such as "#FF8800".
		mPageTitle.setBackgroundColor(Color.parseColor(getIntent().getStringExtra("titleColor")));
		mPageTitle.setLeftListener(new PageTitleView.IClick() {
			@Override
			public void onClick() {
				onBackPressed();
			}
		});
	}

	@Override
	protected void initView() {
		mWebView = (WebView) findViewById(R.id.credit_webview);
		// With a WebViewClient set, links in the page load in this WebView instead of being handed
		// to another app.
		mWebView.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void init() {
		// Uses mWebView, so initView must have run first.
		mWebView.loadUrl(getIntent().getStringExtra("actionUrl"));
	}

	@Override
	public void onBackPressed() {
		// Set on every exit, so the opener reloads the credits even when nothing changed.
		setResult(RESULT_CREDITS_CHANGED);
		finish();
	}
}
