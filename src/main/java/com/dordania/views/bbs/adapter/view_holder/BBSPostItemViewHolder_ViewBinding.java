/*
 * Butter Knife binder for the post row holder. The constructor looks up each required view by id,
 * casts it to the field's type, assigns it into the holder's package-visible fields, and then
 * loads the two helpful icons. unbind nulls the view fields and drops the holder, and refuses to
 * run a second time. The id list must stay in step with the annotated fields in the holder.
 */
package com.dordania.views.bbs.adapter.view_holder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.bbs.widget.BBSPostUserView;
import com.dordania.views.bbs.widget.CommentListView;
import com.dordania.views.components.FlowLayout;

public class BBSPostItemViewHolder_ViewBinding<T extends BBSPostItemViewHolder> implements Unbinder {
  protected T target;

  public BBSPostItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error that names the field when the id is missing or has another
    // type; the string is used only for that message.
    target.postUser = Utils.findRequiredViewAsType(source, R.id.bbs_post_user_view, "field 'postUser'", BBSPostUserView.class);
    target.postTime = Utils.findRequiredViewAsType(source, R.id.bbs_post_item_date, "field 'postTime'", TextView.class);
    // Looked up as a plain View, so it needs no cast.
    target.mMore = Utils.findRequiredView(source, R.id.item_bbs_post_more, "field 'mMore'");
    target.mContent = Utils.findRequiredViewAsType(source, R.id.item_bbs_post_content, "field 'mContent'", TextView.class);
    target.mAtUserListPanel = Utils.findRequiredViewAsType(source, R.id.item_bbs_post_atuselistpanel, "field 'mAtUserListPanel'", FlowLayout.class);
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.bbs_post_item_content_panel, "field 'viewStub'", ViewStub.class);
    target.mBrowse = Utils.findRequiredViewAsType(source, R.id.item_bbs_post_browse, "field 'mBrowse'", TextView.class);
    target.mHelpful = Utils.findRequiredViewAsType(source, R.id.item_bbs_post_helpful, "field 'mHelpful'", TextView.class);
    target.mComment = Utils.findRequiredViewAsType(source, R.id.item_bbs_post_comment, "field 'mComment'", TextView.class);
    target.mHelpfulUserListPanel = Utils.findRequiredViewAsType(source, R.id.item_bbs_post_helpfuluselistpanel, "field 'mHelpfulUserListPanel'", FlowLayout.class);
    target.commentInput = Utils.findRequiredViewAsType(source, R.id.item_bbs_post_commentinput, "field 'commentInput'", TextView.class);
    target.commentPanel = Utils.findRequiredViewAsType(source, R.id.bbs_post_item_comment_panel, "field 'commentPanel'", CommentListView.class);

    // The drawables are resolved with the item view's own theme.
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.unHelp = Utils.getDrawable(res, theme, R.drawable.wz_bbs_post_icon_help);
    target.help = Utils.getDrawable(res, theme, R.drawable.wz_bbs_post_icon_help_press);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the view fields are set to null here; the two drawable fields keep their values.
    target.postUser = null;
    target.postTime = null;
    target.mMore = null;
    target.mContent = null;
    target.mAtUserListPanel = null;
    target.viewStub = null;
    target.mBrowse = null;
    target.mHelpful = null;
    target.mComment = null;
    target.mHelpfulUserListPanel = null;
    target.commentInput = null;
    target.commentPanel = null;
    this.target = null;
  }
}
