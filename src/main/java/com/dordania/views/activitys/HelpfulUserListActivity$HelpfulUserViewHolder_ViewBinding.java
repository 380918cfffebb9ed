/*
 * Connects a HelpfulUserViewHolder to the avatar, name and time views in its item layout, and
 * later detaches them. The constructor looks up each view by id and checks its type. unbind clears
 * those fields and then the stored target, so a second unbind throws IllegalStateException.
 */
package com.dordania.views.activitys;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;

public class HelpfulUserListActivity$HelpfulUserViewHolder_ViewBinding<T extends HelpfulUserListActivity.HelpfulUserViewHolder> implements Unbinder {
  protected T target;

  public HelpfulUserListActivity$HelpfulUserViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.item_post_helpful_list_avatar, "field 'avatar'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_post_helpful_list_name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_post_helpful_list_time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so this guard rejects any repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.name = null;
    target.time = null;

    this.target = null;
  }
}
