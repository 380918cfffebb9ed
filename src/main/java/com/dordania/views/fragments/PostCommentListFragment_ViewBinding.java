/*
 * Fills PostCommentListFragment's commentListRecycler from the source view as a RecyclerView and
 * keeps the fragment in target until unbind clears both.
 */
package com.dordania.views.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

/**
 * Binds the comment list by id (ButterKnife.bind finds this class by its name) and throws if the
 * layout lacks it. unbind clears it once, and a second call throws.
 */
public class PostCommentListFragment_ViewBinding<T extends PostCommentListFragment> implements Unbinder {
  protected T target;

  public PostCommentListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text is only used in the exception message if the id is missing or the view has
    // another type.
    target.commentListRecycler = Utils.findRequiredViewAsType(source, R.id.comment_list_recycler, "field 'commentListRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it becomes null at the end of the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commentListRecycler = null;

    this.target = null;
  }
}
