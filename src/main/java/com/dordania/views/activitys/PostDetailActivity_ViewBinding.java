/*
 * Looks up the write-comment view by id for a PostDetailActivity and sets it on the activity.
 * unbind clears that field and then the target, so a second unbind throws IllegalStateException.
 */
package com.dordania.views.activitys;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class PostDetailActivity_ViewBinding<T extends PostDetailActivity> implements Unbinder {
  protected T target;

  public PostDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.postWriteComment = Utils.findRequiredView(source, R.id.post_detail_write_comment, "field 'postWriteComment'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.postWriteComment = null;

    this.target = null;
  }
}
