/*
 * Binding helper for UserRankAdapter.UserRankHolder. The constructor finds the rank user widget
 * and the post-count text by id and stores them in the holder, and unbind() nulls them and the
 * target.
 */
package com.dordania.views.bbs.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.bbs.widget.PostRankUserView;

public class UserRankAdapter$UserRankHolder_ViewBinding<T extends UserRankAdapter.UserRankHolder> implements Unbinder {
  protected T target;

  public UserRankAdapter$UserRankHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.postRankUser = Utils.findRequiredViewAsType(source, R.id.item_bbs_user_rank_postrankuser, "field 'postRankUser'", PostRankUserView.class);
    target.postCount = Utils.findRequiredViewAsType(source, R.id.item_bbs_user_rank_postcount, "field 'postCount'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind() twice throws here because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.postRankUser = null;
    target.postCount = null;

    this.target = null;
  }
}
