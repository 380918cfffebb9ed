/*
 * Connects a CommunityPushMsgAdapter.ViewHolder to its row view. The constructor looks up each
 * view by id inside source and stores it in the matching holder field, and unbind clears those
 * fields again. Binding is done once per holder, and unbind may succeed only once.
 */
package com.dordania.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.UserAvatarView;

public class CommunityPushMsgAdapter$ViewHolder_ViewBinding<T extends CommunityPushMsgAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public CommunityPushMsgAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws with the field name if the id is missing from source or has the wrong
    // type. A layout that lacks any of these views therefore fails as soon as the holder is
    // created.
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.push_post_comment_useravatar, "field 'userAvatar'", UserAvatarView.class);
    target.remindMsgTips = Utils.findRequiredViewAsType(source, R.id.push_post_comment_remindmsgtip, "field 'remindMsgTips'", TextView.class);
    target.msgTime = Utils.findRequiredViewAsType(source, R.id.push_post_comment_msgtime, "field 'msgTime'", TextView.class);
    target.commentContent = Utils.findRequiredViewAsType(source, R.id.push_post_comment_content, "field 'commentContent'", TextView.class);
    // refPostPanel is used only as a plain View for its click listener, so it is not cast to a
    // subtype.
    target.refPostPanel = Utils.findRequiredView(source, R.id.push_post_comment_refpostpanel, "field 'refPostPanel'");
    target.refPostCoverImage = Utils.findRequiredViewAsType(source, R.id.push_comment_refpostcoverimage, "field 'refPostCoverImage'", ImageView.class);
    target.refPostContent = Utils.findRequiredViewAsType(source, R.id.push_comment_refpostcontent, "field 'refPostContent'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userAvatar = null;
    target.remindMsgTips = null;
    target.msgTime = null;
    target.commentContent = null;
    target.refPostPanel = null;
    target.refPostCoverImage = null;
    target.refPostContent = null;

    this.target = null;
  }
}
