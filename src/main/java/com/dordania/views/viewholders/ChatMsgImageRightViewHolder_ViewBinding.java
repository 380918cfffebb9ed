/*
 * Ties the view fields of a ChatMsgImageRightViewHolder, including its sendState icon, to views in
 * its row layout and releases them again. The constructor looks up each id in source and assigns
 * the result to the holder's public fields. unbind sets each of those fields to null and drops the
 * target, so a binding can be released only once.
 */
package com.dordania.views.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;

public class ChatMsgImageRightViewHolder_ViewBinding<T extends ChatMsgImageRightViewHolder> implements Unbinder {
  protected T target;

  public ChatMsgImageRightViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the quoted field if the id is missing
    // from source. The AsType form also throws if the view has the wrong class.
    target.panel = Utils.findRequiredView(source, R.id.panel, "field 'panel'");
    target.time = Utils.findRequiredViewAsType(source, R.id.chat_msg_time, "field 'time'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.chat_msg_avatar, "field 'avatar'", SimpleDraweeView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.chat_msg_name, "field 'nickName'", TextView.class);
    target.contentImage = Utils.findRequiredViewAsType(source, R.id.chat_msg_content, "field 'contentImage'", SimpleDraweeView.class);
    // The lookups do not depend on one another, so the order of these assignments has no effect.
    target.sendState = Utils.findRequiredViewAsType(source, R.id.chat_msg_send_state, "field 'sendState'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a repeated call stops here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.panel = null;
    target.time = null;
    target.avatar = null;
    target.nickName = null;
    target.contentImage = null;
    // After this the holder keeps no references to the row's views.
    target.sendState = null;

    this.target = null;
  }
}
