/*
 * Connects the five view fields of a ChatMsgVoiceLeftViewHolder to views in the row layout and
 * clears them on unbind. The content id must hold a ChatVoiceLeftView. The card bindings cast that
 * same id to UserCardView, so each row type needs its own layout.
 */
package com.dordania.views.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.ChatVoiceLeftView;
import com.dordania.views.roundedimageview.RoundedImageView;

public class ChatMsgVoiceLeftViewHolder_ViewBinding<T extends ChatMsgVoiceLeftViewHolder> implements Unbinder {
  protected T target;

  public ChatMsgVoiceLeftViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id throws at lookup.
    target.panel = Utils.findRequiredView(source, R.id.panel, "field 'panel'");
    target.time = Utils.findRequiredViewAsType(source, R.id.chat_msg_time, "field 'time'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.chat_msg_avatar, "field 'avatar'", RoundedImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.chat_msg_name, "field 'nickName'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.chat_msg_content, "field 'content'", ChatVoiceLeftView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeat unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.panel = null;
    target.time = null;
    target.avatar = null;
    target.nickName = null;
    target.content = null;

    this.target = null;
  }
}
