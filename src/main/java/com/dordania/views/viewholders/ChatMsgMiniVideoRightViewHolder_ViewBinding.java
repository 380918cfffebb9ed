/*
 * Ties the view fields of a ChatMsgMiniVideoRightViewHolder, including sendState, to views in its
 * row layout and releases them later. The constructor resolves each id in source and stores the
 * view in the holder's public field of the same name. unbind nulls all six fields and the target,
 * so it can succeed only once.
 */
package com.dordania.views.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.roundedimageview.RoundedImageView;

public class ChatMsgMiniVideoRightViewHolder_ViewBinding<T extends ChatMsgMiniVideoRightViewHolder> implements Unbinder {
  protected T target;

  public ChatMsgMiniVideoRightViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the quoted field when the id is not found
    // in source. The AsType lookups also throw when the view's class does not match.
    target.panel = Utils.findRequiredView(source, R.id.panel, "field 'panel'");
    target.time = Utils.findRequiredViewAsType(source, R.id.chat_msg_time, "field 'time'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.chat_msg_avatar, "field 'avatar'", RoundedImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.chat_msg_name, "field 'nickName'", TextView.class);
    target.contentVideo = Utils.findRequiredViewAsType(source, R.id.chat_msg_content, "field 'contentVideo'", ImageView.class);
    // Lookup order does not matter, since each assignment reads only source and an id.
    target.sendState = Utils.findRequiredViewAsType(source, R.id.chat_msg_send_state, "field 'sendState'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already released, so the call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.panel = null;
    target.time = null;
    target.avatar = null;
    target.nickName = null;
    target.contentVideo = null;
    target.sendState = null;

    this.target = null;
  }
}
