/*
 * Binds the six view fields of a ChatMsgUserCardRightViewHolder by id from the row layout and
 * nulls them on unbind. Unlike the left-side card binding, it also binds sendState, which the
 * holder's setChatMsg uses on every call.
 */
package com.dordania.views.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.UserCardView;
import com.dordania.views.roundedimageview.RoundedImageView;

public class ChatMsgUserCardRightViewHolder_ViewBinding<T extends ChatMsgUserCardRightViewHolder> implements Unbinder {
  protected T target;

  public ChatMsgUserCardRightViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A lookup throws when an id is missing. The typed lookups also throw when the view found has
    // another class.
    target.panel = Utils.findRequiredView(source, R.id.panel, "field 'panel'");
    target.time = Utils.findRequiredViewAsType(source, R.id.chat_msg_time, "field 'time'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.chat_msg_avatar, "field 'avatar'", RoundedImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.chat_msg_name, "field 'nickName'", TextView.class);
    target.userCardView = Utils.findRequiredViewAsType(source, R.id.chat_msg_content, "field 'userCardView'", UserCardView.class);
    target.sendState = Utils.findRequiredViewAsType(source, R.id.chat_msg_send_state, "field 'sendState'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target serves as the bound flag: null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.panel = null;
    target.time = null;
    target.avatar = null;
    target.nickName = null;
    target.userCardView = null;
    target.sendState = null;

    this.target = null;
  }
}
