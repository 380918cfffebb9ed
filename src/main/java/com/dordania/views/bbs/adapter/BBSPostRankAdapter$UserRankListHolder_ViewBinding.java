/*
 * Connects a post-rank row holder's five views to its fields and releases them again. The
 * constructor looks up each view by id in the inflated row and casts it to the field's type,
 * through Utils.findRequiredViewAsType. That call throws when an id is missing or the type
 * differs. unbind nulls every field and drops the holder.
 */
package com.dordania.views.bbs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class BBSPostRankAdapter$UserRankListHolder_ViewBinding<T extends BBSPostRankAdapter.UserRankListHolder> implements Unbinder {
  protected T target;

  public BBSPostRankAdapter$UserRankListHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.userRankPostCount = Utils.findRequiredViewAsType(source, R.id.bbs_post_rank_item_post_count, "field 'userRankPostCount'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.bbs_post_rank_item_user, "field 'title'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.bbs_post_rank_item_text, "field 'text'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.bbs_post_rank_item_time, "field 'time'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.bbs_post_rank_item_image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of the first unbind, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userRankPostCount = null;
    target.title = null;
    target.text = null;
    target.time = null;
    target.image = null;

    this.target = null;
  }
}
