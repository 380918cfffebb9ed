/*
 * Finds the RecyclerView with id group_chat_list in the given view tree and stores it in the
 * target's mGroupListView; unbind() clears it once.
 */
package com.dordania.views.activitys;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

/**
 * Binds the group list of ActivityGroup (the class ButterKnife generates for its @BindView field).
 */
public class ActivityGroup_ViewBinding<T extends ActivityGroup> implements Unbinder {
  protected T target;

  public ActivityGroup_ViewBinding(T target, View source) {
    this.target = target;

    target.mGroupListView = Utils.findRequiredViewAsType(source, R.id.group_chat_list, "field 'mGroupListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the field means a repeated unbind() stops at the null check and
    // throws.
    this.target = null;

    target.mGroupListView = null;
  }
}
