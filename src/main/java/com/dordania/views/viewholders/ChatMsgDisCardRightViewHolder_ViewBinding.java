/*
 * Assigns the right-hand discover-card holder's six fields, including sendState, by finding each
 * id under the source view. It fails with the quoted field name if a view is missing or has the
 * wrong type. unbind clears the same fields and then the target.
 */
package com.dordania.views.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.DiscoverCardView;
import com.dordania.views.roundedimageview.RoundedImageView;

public class ChatMsgDisCardRightViewHolder_ViewBinding<T extends ChatMsgDisCardRightViewHolder> implements Unbinder {
  protected T target;

  public ChatMsgDisCardRightViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.panel = Utils.findRequiredView(source, R.id.panel, "field 'panel'");
    target.time = Utils.findRequiredViewAsType(source, R.id.chat_msg_time, "field 'time'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.chat_msg_avatar, "field 'avatar'", RoundedImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.chat_msg_name, "field 'nickName'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.chat_msg_content, "field 'content'", DiscoverCardView.class);
    target.sendState = Utils.findRequiredViewAsType(source, R.id.chat_msg_send_state, "field 'sendState'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local and checking it first makes a second unbind call throw rather
    // than clear fields again.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.panel = null;
    target.time = null;
    target.avatar = null;
    target.nickName = null;
    target.content = null;
    target.sendState = null;

    // Clearing target after the fields is what arms the exception above for any later call.
    this.target = null;
  }
}
