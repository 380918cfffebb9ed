/*
 * Connects BBSPostRankListActivity's tab and contentContainer fields to views found under the
 * given root, and clears them again on unbind.
 */
package com.dordania.views.bbs.view;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class BBSPostRankListActivity_ViewBinding<T extends BBSPostRankListActivity> implements Unbinder {
  protected T target;

  public BBSPostRankListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Looks up each id under source and casts it to the field's type; a missing or mistyped view
    // throws an error that names the field.
    target.tab = Utils.findRequiredViewAsType(source, R.id.activity_bbs_post_rank_list_tab, "field 'tab'", TabLayout.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.activity_bbs_post_rank_list_contentcontainer, "field 'contentContainer'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab = null;
    target.contentContainer = null;
  }
}
