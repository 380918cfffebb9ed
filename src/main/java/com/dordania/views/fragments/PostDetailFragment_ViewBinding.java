/*
 * Connects PostDetailFragment's annotated fields to views in the inflated layout, and its two
 * drawable fields to resources. The constructor looks up each id in the source view with the
 * required-lookup helpers, which fail when a view is missing or has the wrong type. unbind nulls
 * every view field and the stored target, so it can succeed only once; the two drawable fields are
 * left assigned.
 */
package com.dordania.views.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;
import com.dordania.views.components.FlowLayout;
import com.dordania.views.components.PostUserView;
import com.dordania.views.components.TagItemAutoView;
import com.dordania.views.components.arsenal.MultiImageLayout;

/**
 * The type parameter lets a subclass of the fragment reuse the same binding.
 */
public class PostDetailFragment_ViewBinding<T extends PostDetailFragment> implements Unbinder {
  /**
   * Held so that unbind knows which fragment to clear; null means it has already been cleared.
   */
  protected T target;

  public PostDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.userView = Utils.findRequiredViewAsType(source, R.id.fragment_post_detail_user_view, "field 'userView'", PostUserView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.fragment_post_detail_create_time, "field 'createTime'", TextView.class);
    target.moreIcon = Utils.findRequiredViewAsType(source, R.id.fragment_post_detail_more_icon, "field 'moreIcon'", ImageView.class);
    target.postContent = Utils.findRequiredViewAsType(source, R.id.fragment_post_detail_post_content, "field 'postContent'", TextView.class);
    target.mAtUserListPanel = Utils.findRequiredViewAsType(source, R.id.fragment_post_detail_atuserlistpanel, "field 'mAtUserListPanel'", FlowLayout.class);
    target.mPostImage = Utils.findRequiredViewAsType(source, R.id.fragment_post_detail_post_image, "field 'mPostImage'", MultiImageLayout.class);
    target.mVideoPanel = Utils.findRequiredView(source, R.id.fragment_post_detail_videopanel, "field 'mVideoPanel'");
    target.mVideoCover = Utils.findRequiredViewAsType(source, R.id.fragment_post_detail_videocover, "field 'mVideoCover'", SimpleDraweeView.class);
    target.mVideoPlay = Utils.findRequiredView(source, R.id.fragment_post_detail_videoplay, "field 'mVideoPlay'");
    target.mPostBrowse = Utils.findRequiredViewAsType(source, R.id.fragment_post_detail_post_browse, "field 'mPostBrowse'", TextView.class);
    target.mPostHelp = Utils.findRequiredViewAsType(source, R.id.fragment_post_detail_post_help, "field 'mPostHelp'", TextView.class);
    target.mPostComment = Utils.findRequiredViewAsType(source, R.id.fragment_post_detail_post_comment, "field 'mPostComment'", TextView.class);
    target.mPostTagView = Utils.findRequiredViewAsType(source, R.id.fragment_post_detail_post_tagview, "field 'mPostTagView'", TagItemAutoView.class);
    target.mHelpfulUserListPanel = Utils.findRequiredViewAsType(source, R.id.fragment_post_detail_helpfuluserlistpanel, "field 'mHelpfulUserListPanel'", FlowLayout.class);

    // The drawables are resolved against the source view's context and theme.
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.unHelp = Utils.getDrawable(res, theme, R.drawable.wz_bbs_post_icon_help);
    target.help = Utils.getDrawable(res, theme, R.drawable.wz_bbs_post_icon_help_press);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userView = null;
    target.createTime = null;
    target.moreIcon = null;
    target.postContent = null;
    target.mAtUserListPanel = null;
    target.mPostImage = null;
    target.mVideoPanel = null;
    target.mVideoCover = null;
    target.mVideoPlay = null;
    target.mPostBrowse = null;
    target.mPostHelp = null;
    target.mPostComment = null;
    target.mPostTagView = null;
    target.mHelpfulUserListPanel = null;

    // Dropping the reference marks this binder as used, so later calls take the exception path
    // above.
    this.target = null;
  }
}
