/*
 * Binding helper for PostRankAdapter.PostRankHolder. The constructor finds the post title text,
 * the count text and the cover image in the item view by id and assigns them to the holder,
 * throwing if any is missing or of the wrong type. unbind() clears those fields and the target.
 */
package com.dordania.views.bbs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class PostRankAdapter$PostRankHolder_ViewBinding<T extends PostRankAdapter.PostRankHolder> implements Unbinder {
  protected T target;

  public PostRankAdapter$PostRankHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.contentName = Utils.findRequiredViewAsType(source, R.id.bbs_post_rank_content_name, "field 'contentName'", TextView.class);
    target.contentPostCount = Utils.findRequiredViewAsType(source, R.id.bbs_post_rank_content_post_count, "field 'contentPostCount'", TextView.class);
    target.contentImg = Utils.findRequiredViewAsType(source, R.id.bbs_post_rank_content_img, "field 'contentImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind() throws here instead of clearing the holder a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentName = null;
    target.contentPostCount = null;
    target.contentImg = null;

    this.target = null;
  }
}
