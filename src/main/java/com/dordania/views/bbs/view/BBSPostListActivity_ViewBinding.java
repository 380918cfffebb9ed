/*
 * Fills the activity's two tab title strings from string resources when it is built; the View
 * constructor just forwards the view's context. unbind only drops the target reference, and
 * calling it a second time throws IllegalStateException.
 */
package com.dordania.views.bbs.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.dordania.R;

/**
 * ButterKnife生成的字符串资源绑定代码
 *
 */
public class BBSPostListActivity_ViewBinding<T extends BBSPostListActivity> implements Unbinder {
  protected T target;

  @Deprecated
  public BBSPostListActivity_ViewBinding(T target, View source) {
    this(target, source.getContext());
  }

  public BBSPostListActivity_ViewBinding(T target, Context context) {
    this.target = target;

    Resources res = context.getResources();
    // These must be set before initView calls createTabView, which compares tab names against
    // them.
    target.NEW_POSTS = res.getString(R.string.latest);
    target.HOT_POSTS = res.getString(R.string.hottest);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
  }
}
