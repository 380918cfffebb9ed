/*
 * Fills PostUserView's three view fields from the source view by id and checked type, failing at
 * once if one is missing or of another type. unbind nulls the fields and forgets the target.
 */
package com.dordania.views.components;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;

public class PostUserView_ViewBinding<T extends PostUserView> implements Unbinder {
  protected T target;

  public PostUserView_ViewBinding(T target, View source) {
    this.target = target;

    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.post_user_avatar, "field 'mAvatar'", SimpleDraweeView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.post_user_name, "field 'mName'", TextView.class);
    target.mPosition = Utils.findRequiredViewAsType(source, R.id.post_user_position, "field 'mPosition'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // unbind runs once; a second call throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatar = null;
    target.mName = null;
    target.mPosition = null;

    this.target = null;
  }
}
