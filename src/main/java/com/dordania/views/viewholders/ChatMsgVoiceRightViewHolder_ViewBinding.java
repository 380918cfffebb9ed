/*
 * Assigns the six view fields of a ChatMsgVoiceRightViewHolder from the row layout and releases
 * them on unbind. It matches the left voice binding with sendState added, and content must be a
 * ChatVoiceRightView.
 */
package com.dordania.views.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.ChatVoiceRightView;
import com.dordania.views.roundedimageview.RoundedImageView;

public class ChatMsgVoiceRightViewHolder_ViewBinding<T extends ChatMsgVoiceRightViewHolder> implements Unbinder {
  protected T target;

  public ChatMsgVoiceRightViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing, and the typed lookups also throw on a class
    // mismatch. The quoted field name appears in the error message.
    target.panel = Utils.findRequiredView(source, R.id.panel, "field 'panel'");
    target.time = Utils.findRequiredViewAsType(source, R.id.chat_msg_time, "field 'time'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.chat_msg_avatar, "field 'avatar'", RoundedImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.chat_msg_name, "field 'nickName'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.chat_msg_content, "field 'content'", ChatVoiceRightView.class);
    target.sendState = Utils.findRequiredViewAsType(source, R.id.chat_msg_send_state, "field 'sendState'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a second unbind fails fast.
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
