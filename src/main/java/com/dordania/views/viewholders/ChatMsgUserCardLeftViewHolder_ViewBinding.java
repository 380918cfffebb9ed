/*
 * Fills the public view fields of a ChatMsgUserCardLeftViewHolder from the row layout and clears
 * them again on unbind. The content id is bound as a UserCardView, so the layout must hold that
 * type there or findRequiredViewAsType fails.
 */
package com.dordania.views.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.UserCardView;
import com.dordania.views.roundedimageview.RoundedImageView;

public class ChatMsgUserCardLeftViewHolder_ViewBinding<T extends ChatMsgUserCardLeftViewHolder> implements Unbinder {
  protected T target;

  public ChatMsgUserCardLeftViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source.
    target.panel = Utils.findRequiredView(source, R.id.panel, "field 'panel'");
    target.time = Utils.findRequiredViewAsType(source, R.id.chat_msg_time, "field 'time'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.chat_msg_avatar, "field 'avatar'", RoundedImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.chat_msg_name, "field 'nickName'", TextView.class);
    target.userCardView = Utils.findRequiredViewAsType(source, R.id.chat_msg_content, "field 'userCardView'", UserCardView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.panel = null;
    target.time = null;
    target.avatar = null;
    target.nickName = null;
    target.userCardView = null;

    this.target = null;
  }
}
