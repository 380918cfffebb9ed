/*
 * Attaches the like list screen to its list, its pull-to-refresh container and its loading panel
 * by finding each id under the source view and casting it to the field's type. unbind nulls those
 * three fields and then its own target, so a second call hits the null check and throws an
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

public class ActivityDiscoveryItemLikeList_ViewBinding<T extends ActivityDiscoveryItemLikeList> implements Unbinder {
  protected T target;

  public ActivityDiscoveryItemLikeList_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.discovery_like_list, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.discovery_like_list_contain, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.community_comment_loading, "field 'loadingPanel'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.loadingPanel = null;

    this.target = null;
  }
}
