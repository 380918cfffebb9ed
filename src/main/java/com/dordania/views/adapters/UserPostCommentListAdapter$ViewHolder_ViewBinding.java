/*
 * Butter Knife binding for UserPostCommentListAdapter.ViewHolder. The constructor finds each row
 * view by id in the source view and stores it in the holder's matching field, and unbind clears
 * those fields. The required-view lookups fail with a message naming the field when an id is
 * absent from the layout.
 */
package com.dordania.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class UserPostCommentListAdapter$ViewHolder_ViewBinding<T extends UserPostCommentListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public UserPostCommentListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.time = Utils.findRequiredViewAsType(source, R.id.item_user_post_comment_time, "field 'time'", TextView.class);
    target.commentContent = Utils.findRequiredViewAsType(source, R.id.item_user_post_comment_commentcontent, "field 'commentContent'", TextView.class);
    target.refPostContainer = Utils.findRequiredView(source, R.id.item_user_post_comment_refpostcontainer, "field 'refPostContainer'");
    target.refPostImage = Utils.findRequiredViewAsType(source, R.id.item_user_post_comment_refpostimage, "field 'refPostImage'", ImageView.class);
    target.refPostContent = Utils.findRequiredViewAsType(source, R.id.item_user_post_comment_refpostcontent, "field 'refPostContent'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is set to null at the end, a second call to unbind throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.time = null;
    target.commentContent = null;
    target.refPostContainer = null;
    target.refPostImage = null;
    target.refPostContent = null;

    this.target = null;
  }
}
