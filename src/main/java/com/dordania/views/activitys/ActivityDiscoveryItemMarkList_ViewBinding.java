/*
 * Attaches the score list screen to its pull-to-refresh container, its list and its loading panel
 * by finding each id under the source view and casting it to the field's type. unbind sets those
 * three fields to null and then drops its target, so calling it a second time throws an
 * IllegalStateException.
 */
package com.dordania.views.activitys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.recycler.LoadingView;

public class ActivityDiscoveryItemMarkList_ViewBinding<T extends ActivityDiscoveryItemMarkList> implements Unbinder {
  protected T target;

  public ActivityDiscoveryItemMarkList_ViewBinding(T target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.discovery_mark_list_contain, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.discovery_mark_list, "field 'mRecyclerView'", RecyclerView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.community_comment_loading, "field 'loadingPanel'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.loadingPanel = null;

    this.target = null;
  }
}
