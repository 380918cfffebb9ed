/*
 * Connects a board row holder's four views to its fields and releases them again. The constructor
 * looks up each view by id in the inflated row and casts it to the field type.
 * Utils.findRequiredViewAsType throws if an id is missing or the view has another type. unbind
 * nulls the same four fields and then drops the holder, so the holder no longer refers to those
 * views.
 */
package com.dordania.views.bbs.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;

public class BBSBoardAdapter$BoardViewHolder_ViewBinding<T extends BBSBoardAdapter.BoardViewHolder> implements Unbinder {
  protected T target;

  public BBSBoardAdapter$BoardViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.contentName = Utils.findRequiredViewAsType(source, R.id.item_bbs_board_content_content, "field 'contentName'", TextView.class);
    target.contentCount = Utils.findRequiredViewAsType(source, R.id.item_bbs_board_content_newcount, "field 'contentCount'", TextView.class);
    target.contentImg = Utils.findRequiredViewAsType(source, R.id.item_bbs_board_content_image, "field 'contentImg'", SimpleDraweeView.class);
    target.postCount = Utils.findRequiredViewAsType(source, R.id.item_bbs_board_content_postcount, "field 'postCount'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared once: after the first unbind the target is null, so a second call
    // throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentName = null;
    target.contentCount = null;
    target.contentImg = null;
    target.postCount = null;

    this.target = null;
  }
}
