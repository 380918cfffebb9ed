/*
 * Ties the view fields of a ChatMsgImageLeftViewHolder to views in its row layout and later
 * releases them. The constructor looks up each id in source and writes the result straight into
 * the holder's public fields. unbind clears those fields and its own target reference, so it works
 * only once per binding.
 */
package com.dordania.views.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;

public class ChatMsgImageLeftViewHolder_ViewBinding<T extends ChatMsgImageLeftViewHolder> implements Unbinder {
  protected T target;

  public ChatMsgImageLeftViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView throws an IllegalStateException naming the quoted field when the id is
    // absent from source. The AsType lookups below also throw when the found view is not of the
    // given class.
    target.panel = Utils.findRequiredView(source, R.id.panel, "field 'panel'");
    target.time = Utils.findRequiredViewAsType(source, R.id.chat_msg_time, "field 'time'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.chat_msg_avatar, "field 'avatar'", SimpleDraweeView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.chat_msg_name, "field 'nickName'", TextView.class);
    target.contentImage = Utils.findRequiredViewAsType(source, R.id.chat_msg_content, "field 'contentImage'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.panel = null;
    target.time = null;
    target.avatar = null;
    target.nickName = null;
    target.contentImage = null;

    this.target = null;
  }
}
