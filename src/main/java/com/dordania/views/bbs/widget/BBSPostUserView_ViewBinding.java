/*
 * Assigns the avatar, name and position views of BBSPostUserView to its bound fields and clears
 * them on unbind.
 */
package com.dordania.views.bbs.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;

public class BBSPostUserView_ViewBinding<T extends BBSPostUserView> implements Unbinder {
  protected T target;

  public BBSPostUserView_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if any of these ids is missing from source or has another type.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.item_bbs_post_user_icon, "field 'mAvatar'", SimpleDraweeView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.item_bbs_post_user_name, "field 'mName'", TextView.class);
    target.mPosition = Utils.findRequiredViewAsType(source, R.id.item_bbs_post_user_position, "field 'mPosition'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would find the target already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatar = null;
    target.mName = null;
    target.mPosition = null;

    this.target = null;
  }
}
