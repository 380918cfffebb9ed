/*
 * Butter Knife binding for the study-list activity: it looks up the refresh container, the
 * recycler view and the loading panel in the activity's view, and nulls them on unbind.
 */
package com.dordania.views.activitys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.recycler.LoadingView;

public class ActivityDiscoveryItemStudyList_ViewBinding<T extends ActivityDiscoveryItemStudyList> implements Unbinder {
  protected T target;

  public ActivityDiscoveryItemStudyList_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type, so all three
    // views must exist in the activity layout.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.discovery_study_list_contain, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.discovery_study_list, "field 'mRecyclerView'", RecyclerView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.community_comment_loading, "field 'loadingPanel'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed; target is nulled at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.loadingPanel = null;

    this.target = null;
  }
}
