/*
 * Connects a like-list row holder to its user card and its icon image, finding each by id under
 * the row's root view and casting it to the field's type. unbind sets both fields and the stored
 * target back to null, so a second unbind call hits the null check and throws.
 */
package com.dordania.views.activitys;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.CommonUserCardView;

public class ActivityDiscoveryItemLikeList$DiscoveryItemLikeAdapter$ViewHolder_ViewBinding<T extends ActivityDiscoveryItemLikeList.DiscoveryItemLikeAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public ActivityDiscoveryItemLikeList$DiscoveryItemLikeAdapter$ViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    target.userCardView = Utils.findRequiredViewAsType(source, R.id.wz_discovery_like_user_card, "field 'userCardView'", CommonUserCardView.class);
    target.likeComment = Utils.findRequiredViewAsType(source, R.id.wz_discovery_like_item_content, "field 'likeComment'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userCardView = null;
    target.likeComment = null;

    this.target = null;
  }
}
