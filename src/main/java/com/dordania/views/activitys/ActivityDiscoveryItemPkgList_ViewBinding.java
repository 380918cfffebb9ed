/*
 * Looks up three views of ActivityDiscoveryItemPkgList in an inflated view tree by id, casts each
 * to its type and stores it in the target's field. unbind() later clears those fields and the held
 * target.
 */
package com.dordania.views.activitys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.recycler.LoadingView;

/**
 * Binds the package item list's views by id, as ButterKnife's generated bindings do.
 */
public class ActivityDiscoveryItemPkgList_ViewBinding<T extends ActivityDiscoveryItemPkgList> implements Unbinder {
  protected T target;

  public ActivityDiscoveryItemPkgList_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is missing from
    // source or the view has another type, so a finished constructor has all three fields set.
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingPanel'", LoadingView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.list_contain, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target already null and throws, so a binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingPanel = null;
    target.mSwipeRefreshLayout = null;
    target.mListView = null;

    this.target = null;
  }
}
