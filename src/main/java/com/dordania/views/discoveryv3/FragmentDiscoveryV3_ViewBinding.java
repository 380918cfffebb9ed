/*
 * Connects FragmentDiscoveryV3's four view fields to views found by id in the inflated layout, and
 * clears them again on unbind. Each lookup is required and typed, so a missing id or a view of
 * another type fails at bind time rather than later.
 */
package com.dordania.views.discoveryv3;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.PageTitleView;
import com.dordania.views.components.recycler.LoadingView;

public class FragmentDiscoveryV3_ViewBinding<T extends FragmentDiscoveryV3> implements Unbinder {
  protected T target;

  public FragmentDiscoveryV3_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mTitleView'", PageTitleView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.list_contain, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyleView = Utils.findRequiredViewAsType(source, R.id.recyleview, "field 'mRecyleView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mRefreshLayout = null;
    target.mRecyleView = null;
    target.mLoadingView = null;

    this.target = null;
  }
}
