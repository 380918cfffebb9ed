/*
 * Butter Knife binding that gives a study-list row holder its user card and content text view from
 * the inflated row, and nulls both on unbind.
 */
package com.dordania.views.activitys;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.CommonUserCardView;

public class ActivityDiscoveryItemStudyList$DiscoveryItemStudyAdapter$ViewHolder_ViewBinding<T extends ActivityDiscoveryItemStudyList.DiscoveryItemStudyAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public ActivityDiscoveryItemStudyList$DiscoveryItemStudyAdapter$ViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    // Throws if the row layout lacks this id or the view is not a CommonUserCardView.
    target.userCardView = Utils.findRequiredViewAsType(source, R.id.wz_discovery_study_item_user_card, "field 'userCardView'", CommonUserCardView.class);
    target.tv_study_content = Utils.findRequiredViewAsType(source, R.id.wz_discovery_study_item_content, "field 'tv_study_content'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userCardView = null;
    target.tv_study_content = null;

    this.target = null;
  }
}
