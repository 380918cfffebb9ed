/*
 * Sets BBSUserRankListActivity's mRecyclerView to the view with id bbs_user_rank_list when
 * constructed, and unbind clears it again.
 */
package com.dordania.views.bbs.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

/**
 * Binds the list of BBSUserRankListActivity (the class ButterKnife generates for its @BindView field).
 */
public class BBSUserRankListActivity_ViewBinding<T extends BBSUserRankListActivity> implements Unbinder {
  protected T target;

  public BBSUserRankListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.bbs_user_rank_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind throws instead of touching the activity again.
    this.target = null;

    target.mRecyclerView = null;
  }
}
