/*
 * Binding helper for BBSUserRankAdapter.UserRankListHolder. Its constructor finds the post-count
 * text and the rank user view in the holder's item view by id and stores them in the holder's
 * fields; findRequiredViewAsType throws if either is missing or of another type. unbind() nulls
 * those fields and the target again.
 */
package com.dordania.views.bbs.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.bbs.widget.BBSPostRankUserListView;

public class BBSUserRankAdapter$UserRankListHolder_ViewBinding<T extends BBSUserRankAdapter.UserRankListHolder> implements Unbinder {
  protected T target;

  public BBSUserRankAdapter$UserRankListHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.userRankPostCount = Utils.findRequiredViewAsType(source, R.id.bbs_user_rank_list_item_num, "field 'userRankPostCount'", TextView.class);
    target.itemUserIcon = Utils.findRequiredViewAsType(source, R.id.bbs_user_rank_list_item_icon, "field 'itemUserIcon'", BBSPostRankUserListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() call finds the target already null and throws, so each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userRankPostCount = null;
    target.itemUserIcon = null;

    this.target = null;
  }
}
