/*
 * Assigns each bound field of the holder by finding its id under the source view. It fails with
 * the quoted field name if a view is missing or has the wrong type.
 */
package com.dordania.views.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.CommunityCardView;
import com.dordania.views.roundedimageview.RoundedImageView;

public class ChatMsgCommunityPostLeftViewHolder_ViewBinding<T extends ChatMsgCommunityPostLeftViewHolder> implements Unbinder {
  protected T target;

  public ChatMsgCommunityPostLeftViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.panel = Utils.findRequiredView(source, R.id.panel, "field 'panel'");
    target.time = Utils.findRequiredViewAsType(source, R.id.chat_msg_time, "field 'time'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.chat_msg_avatar, "field 'avatar'", RoundedImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.chat_msg_name, "field 'nickName'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.chat_msg_content, "field 'content'", CommunityCardView.class);
  }

  /**
   * Clears every field it assigned, so the holder stops referencing the row's views, then clears
   * its own target.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.panel = null;
    target.time = null;
    target.avatar = null;
    target.nickName = null;
    target.content = null;

    // Clearing target last is what makes a second unbind call reach the IllegalStateException
    // above rather than null the fields again.
    this.target = null;
  }
}
