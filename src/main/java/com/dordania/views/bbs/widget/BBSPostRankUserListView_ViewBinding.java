/*
 * Assigns the six child views of BBSPostRankUserListView to its bound fields and clears them again
 * on unbind; this is the binding that ButterKnife.bind(this) finds for that view.
 */
package com.dordania.views.bbs.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;

public class BBSPostRankUserListView_ViewBinding<T extends BBSPostRankUserListView> implements Unbinder {
  protected T target;

  public BBSPostRankUserListView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or has another type, and the
    // quoted field name goes into that error message.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.bbs_post_rank_user_icon, "field 'mAvatar'", SimpleDraweeView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.bbs_post_rank_user_name, "field 'mName'", TextView.class);
    target.mName1 = Utils.findRequiredViewAsType(source, R.id.bbs_post_rank_user_name1, "field 'mName1'", TextView.class);
    target.mPosition = Utils.findRequiredViewAsType(source, R.id.bbs_post_rank_user_position, "field 'mPosition'", TextView.class);
    target.rankNum = Utils.findRequiredViewAsType(source, R.id.bbs_post_rank_user_icon_num, "field 'rankNum'", TextView.class);
    target.rankStar = Utils.findRequiredViewAsType(source, R.id.bbs_post_rank_user_icon_star, "field 'rankStar'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatar = null;
    target.mName = null;
    target.mName1 = null;
    target.mPosition = null;
    target.rankNum = null;
    target.rankStar = null;

    // Clearing the target is what lets a repeated unbind be detected.
    this.target = null;
  }
}
