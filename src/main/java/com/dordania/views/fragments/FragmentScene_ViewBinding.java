/*
 * Connects FragmentScene's four view fields to the views found by id in the inflated layout, and
 * clears them again. The constructor assigns each field through Utils.findRequiredViewAsType,
 * which fails when an id is missing or the view has another type. unbind nulls the fields and the
 * target, so a second call throws IllegalStateException.
 */
package com.dordania.views.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.dordania.R;
import com.dordania.views.components.WZMainTitleBar;

public class FragmentScene_ViewBinding<T extends FragmentScene> implements Unbinder {
  protected T target;

  public FragmentScene_ViewBinding(T target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.web_loading_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.scene_title_bar, "field 'mTitleBar'", WZMainTitleBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_scene_view, "field 'mWebView'", WebView.class);
    target.mTxtBack = Utils.findRequiredViewAsType(source, R.id.txtview_back, "field 'mTxtBack'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressBar = null;
    target.mTitleBar = null;
    target.mWebView = null;
    target.mTxtBack = null;

    this.target = null;
  }
}
