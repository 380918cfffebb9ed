/*
 * Connects the two @BindView fields of WebViewDetailFragment to their views and later clears them.
 * The constructor looks up each id in source and casts it to the field's type, failing when a view
 * is missing or has another type. unbind nulls both fields, and a second unbind throws because
 * target is already null.
 */
package com.dordania.views.discovery.detailfragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.dordania.R;

public class WebViewDetailFragment_ViewBinding<T extends WebViewDetailFragment> implements Unbinder {
  protected T target;

  public WebViewDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebViewDiscovery, "field 'mWebView'", WebView.class);
    target.bottomBarView = Utils.findRequiredViewAsType(source, R.id.fragment_discovery_web_view_bottombar, "field 'bottomBarView'", DiscoveryBottomBarView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.bottomBarView = null;

    this.target = null;
  }
}
