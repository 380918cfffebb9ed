/*
 * Connects BBSPostListFragment's swipeLayout and mContentRecycler fields to views under the given
 * root, and clears them on unbind.
 */
package com.dordania.views.bbs.view.Fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class BBSPostListFragment_ViewBinding<T extends BBSPostListFragment> implements Unbinder {
  protected T target;

  public BBSPostListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each id is looked up under source and cast to the field's type; a missing or mistyped view
    // throws an error that names the field.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.mContentRecycler = Utils.findRequiredViewAsType(source, R.id.content_recycler, "field 'mContentRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.mContentRecycler = null;
  }
}
