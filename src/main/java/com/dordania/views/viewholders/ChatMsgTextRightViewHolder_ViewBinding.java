/*
 * Connects the views of a right-side text chat row to the public fields of a
 * ChatMsgTextRightViewHolder, and later releases them. The constructor finds each field by its
 * layout id in the source view. unbind nulls the same six fields and drops the target, so it must
 * run after construction and only once.
 */
package com.dordania.views.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.roundedimageview.RoundedImageView;

public class ChatMsgTextRightViewHolder_ViewBinding<T extends ChatMsgTextRightViewHolder> implements Unbinder {
  protected T target;

  public ChatMsgTextRightViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from source, and the quoted field name appears
    // in that error message.
    target.panel = Utils.findRequiredView(source, R.id.panel, "field 'panel'");
    target.time = Utils.findRequiredViewAsType(source, R.id.chat_msg_time, "field 'time'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.chat_msg_avatar, "field 'avatar'", RoundedImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.chat_msg_name, "field 'nickName'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.chat_msg_content, "field 'content'", TextView.class);
    target.sendState = Utils.findRequiredViewAsType(source, R.id.chat_msg_send_state, "field 'sendState'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.panel = null;
    target.time = null;
    target.avatar = null;
    target.nickName = null;
    target.content = null;
    target.sendState = null;

    this.target = null;
  }
}
