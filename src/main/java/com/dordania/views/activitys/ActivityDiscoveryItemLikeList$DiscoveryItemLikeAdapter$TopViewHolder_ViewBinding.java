/*
 * Connects the like list's header row holder to its views: the constructor finds four views under
 * the given root by id, casts each to its field's type and stores it on the holder. unbind clears
 * those fields and then its own target reference.
 */
package com.dordania.views.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class ActivityDiscoveryItemLikeList$DiscoveryItemLikeAdapter$TopViewHolder_ViewBinding<T extends ActivityDiscoveryItemLikeList.DiscoveryItemLikeAdapter.TopViewHolder> implements Unbinder {
  protected T target;

  public ActivityDiscoveryItemLikeList$DiscoveryItemLikeAdapter$TopViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    target.tv_my_like_num_reminder = Utils.findRequiredViewAsType(source, R.id.tv_my_like_num_reminder, "field 'tv_my_like_num_reminder'", TextView.class);
    target.iv_my_like_icon = Utils.findRequiredViewAsType(source, R.id.iv_my_like_icon, "field 'iv_my_like_icon'", ImageView.class);
    target.doMyLike = Utils.findRequiredViewAsType(source, R.id.rl_do_my_like, "field 'doMyLike'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLikeNum = null;
    target.tv_my_like_num_reminder = null;
    target.iv_my_like_icon = null;
    target.doMyLike = null;

    this.target = null;
  }
}
