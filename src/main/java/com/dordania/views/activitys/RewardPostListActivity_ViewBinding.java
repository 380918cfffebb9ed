/*
 * Fills the activity's two tab-label strings from resources and keeps the target only so that a
 * second unbind can be detected.
 */
package com.dordania.views.activitys;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.dordania.R;

public class RewardPostListActivity_ViewBinding<T extends RewardPostListActivity> implements Unbinder {
  protected T target;

  @Deprecated
  public RewardPostListActivity_ViewBinding(T target, View source) {
    // Uses only the view's Context, to reach the same resources as the other constructor.
    this(target, source.getContext());
  }

  public RewardPostListActivity_ViewBinding(T target, Context context) {
    this.target = target;

    Resources res = context.getResources();
    target.NEW_POSTS = res.getString(R.string.latest);
    target.HIGH_PRICE = res.getString(R.string.high_price);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Nothing here is a view, so unbind clears only the target. A repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
  }
}
