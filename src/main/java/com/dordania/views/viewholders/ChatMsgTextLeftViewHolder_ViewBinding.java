/*
 * Ties the view fields of a ChatMsgTextLeftViewHolder to views in its row layout and releases them
 * later. The constructor finds each id in source and stores the view in the holder's matching
 * public field, with content typed as TextView. unbind nulls those fields and the target, so only
 * the first call succeeds.
 */
package com.dordania.views.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.roundedimageview.RoundedImageView;

public class ChatMsgTextLeftViewHolder_ViewBinding<T extends ChatMsgTextLeftViewHolder> implements Unbinder {
  protected T target;

  public ChatMsgTextLeftViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // If the id is absent from source, the lookup throws an IllegalStateException naming the
    // quoted field. For the AsType lookups, a view of another class also throws.
    target.panel = Utils.findRequiredView(source, R.id.panel, "field 'panel'");
    target.time = Utils.findRequiredViewAsType(source, R.id.chat_msg_time, "field 'time'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.chat_msg_avatar, "field 'avatar'", RoundedImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.chat_msg_name, "field 'nickName'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.chat_msg_content, "field 'content'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, and the repeated call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.panel = null;
    target.time = null;
    target.avatar = null;
    target.nickName = null;
    target.content = null;

    this.target = null;
  }
}
