/*
 * Sets BBSBoardListActivity's mRecyclerView to the view with id bbs_board_category_list when
 * constructed, and unbind clears it again.
 */
package com.dordania.views.bbs.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

/**
 * Binds the list of BBSBoardListActivity (the class ButterKnife generates for its @BindView field).
 */
public class BBSBoardListActivity_ViewBinding<T extends BBSBoardListActivity> implements Unbinder {
  protected T target;

  public BBSBoardListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.bbs_board_category_list, "field 'mRecyclerView'", RecyclerView.class);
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
