/*
 * Looks up the search component and the results RecyclerView by id for a PostSearchActivity,
 * checks each view's type, and sets them on the activity. unbind clears both fields and then the
 * target, so a second unbind throws IllegalStateException.
 */
package com.dordania.views.activitys;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.WZSearchComponents;

public class PostSearchActivity_ViewBinding<T extends PostSearchActivity> implements Unbinder {
  protected T target;

  public PostSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.searchComponents = Utils.findRequiredViewAsType(source, R.id.activity_search_post_searchcomponent, "field 'searchComponents'", WZSearchComponents.class);
    target.contentList = Utils.findRequiredViewAsType(source, R.id.activity_search_post_contentlist, "field 'contentList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared on the first unbind, so this guard rejects any repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchComponents = null;
    target.contentList = null;

    this.target = null;
  }
}
