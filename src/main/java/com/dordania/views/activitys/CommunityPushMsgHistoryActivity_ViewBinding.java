/*
 * Finds the RecyclerView with id activity_community_push_msg_contentlist in the given view tree,
 * stores it in the target's contentView, and clears it again in unbind().
 */
package com.dordania.views.activitys;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

/**
 * Binds the list of CommunityPushMsgHistoryActivity (the class ButterKnife generates for its @BindView field).
 */
public class CommunityPushMsgHistoryActivity_ViewBinding<T extends CommunityPushMsgHistoryActivity> implements Unbinder {
  protected T target;

  public CommunityPushMsgHistoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.contentView = Utils.findRequiredViewAsType(source, R.id.activity_community_push_msg_contentlist, "field 'contentView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // this.target is nulled before the field, so a second unbind() throws at the null check.
    this.target = null;

    target.contentView = null;
  }
}
