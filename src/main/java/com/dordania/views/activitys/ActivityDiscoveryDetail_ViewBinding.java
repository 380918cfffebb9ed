/*
 * Fills the three view fields of ActivityDiscoveryDetail by id from the source view;
 * Utils.findRequiredView reports a missing required view by field name.
 */
package com.dordania.views.activitys;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.PageTitleView;

public class ActivityDiscoveryDetail_ViewBinding<T extends ActivityDiscoveryDetail> implements Unbinder {
  protected T target;

  public ActivityDiscoveryDetail_ViewBinding(T target, View source) {
    this.target = target;

    target.mPageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mPageTitle'", PageTitleView.class);
    target.emptyPage = Utils.findRequiredView(source, R.id.view_discover_empty_default, "field 'emptyPage'");
    target.titleBar = Utils.findRequiredView(source, R.id.title_container, "field 'titleBar'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one clears the target before returning.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPageTitle = null;
    target.emptyPage = null;
    target.titleBar = null;

    this.target = null;
  }
}
