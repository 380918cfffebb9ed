/*
 * Ties the view fields of a ChatMsgMiniVideoLeftViewHolder to views in its row layout and releases
 * them later. The constructor finds each id in source and writes it into the matching public
 * field, with avatar typed as RoundedImageView and contentVideo as ImageView. unbind nulls those
 * fields and the target, so it may run only once.
 */
package com.dordania.views.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.roundedimageview.RoundedImageView;

public class ChatMsgMiniVideoLeftViewHolder_ViewBinding<T extends ChatMsgMiniVideoLeftViewHolder> implements Unbinder {
  protected T target;

  public ChatMsgMiniVideoLeftViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id makes this lookup throw an IllegalStateException naming the quoted field. In
    // the AsType lookups, a view of the wrong class does the same.
    target.panel = Utils.findRequiredView(source, R.id.panel, "field 'panel'");
    target.time = Utils.findRequiredViewAsType(source, R.id.chat_msg_time, "field 'time'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.chat_msg_avatar, "field 'avatar'", RoundedImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.chat_msg_name, "field 'nickName'", TextView.class);
    target.contentVideo = Utils.findRequiredViewAsType(source, R.id.chat_msg_content, "field 'contentVideo'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.panel = null;
    target.time = null;
    target.avatar = null;
    target.nickName = null;
    target.contentVideo = null;

    this.target = null;
  }
}
