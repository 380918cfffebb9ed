/*
 * The constructor looks up the RecyclerView by id inside the source view and stores it in the
 * target's mContent field. unbind nulls that field and drops the target reference, so the binding
 * no longer holds the activity or its views.
 */
package com.dordania.views.activitys;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

/**
 * Binds the helpful-user list by id (ButterKnife.bind finds this class by its name) and throws if
 * the layout lacks it. unbind clears it once, and a second call throws.
 */
public class HelpfulUserListActivity_ViewBinding<T extends HelpfulUserListActivity> implements Unbinder {
  protected T target;

  public HelpfulUserListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.activity_helpfuluser_list_content, "field 'mContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContent = null;

    this.target = null;
  }
}
