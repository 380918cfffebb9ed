/*
 * Connects each view id in the layout to the matching DiscoveryFragment field, which is why those
 * fields are not private. The constructor looks up every id in source. Utils.findRequiredView and
 * findRequiredViewAsType throw when a view is missing or has the wrong type. unbind nulls all nine
 * fields and forgets the target.
 */
package com.dordania.views.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.banner.BannerView;
import com.dordania.views.components.recycler.LoadingView;

public class DiscoveryFragment_ViewBinding<T extends DiscoveryFragment> implements Unbinder {
  protected T target;

  public DiscoveryFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.emptyViewFlag = Utils.findRequiredView(source, R.id.view_empty_default_ll, "field 'emptyViewFlag'");
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", LoadingView.class);
    target.mContentView = Utils.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mBannerView'", BannerView.class);
    target.mGroupTab = Utils.findRequiredViewAsType(source, R.id.group_tab, "field 'mGroupTab'", TabLayout.class);
    target.mGridContentViewPager = Utils.findRequiredViewAsType(source, R.id.grid_content_viewpager, "field 'mGridContentViewPager'", ViewPager.class);
    target.mLeftTabArrow = Utils.findRequiredViewAsType(source, R.id.left_tab_arrow, "field 'mLeftTabArrow'", ImageView.class);
    target.mRightTabArrow = Utils.findRequiredViewAsType(source, R.id.right_tab_arrow, "field 'mRightTabArrow'", ImageView.class);
    target.mTabContainer = Utils.findRequiredView(source, R.id.module_group_tab_container, "field 'mTabContainer'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emptyViewFlag = null;
    target.mEmptyView = null;
    target.mContentView = null;
    target.mBannerView = null;
    target.mGroupTab = null;
    target.mGridContentViewPager = null;
    target.mLeftTabArrow = null;
    target.mRightTabArrow = null;
    target.mTabContainer = null;

    // Dropping the reference lets the fragment be collected and marks the bindings as cleared.
    this.target = null;
  }
}
