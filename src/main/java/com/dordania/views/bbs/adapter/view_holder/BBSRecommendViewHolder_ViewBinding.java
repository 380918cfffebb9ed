/*
 * Butter Knife binder for the recommended-board row. The constructor looks up the panel, icon and
 * title by id and assigns them into the holder. unbind clears those three fields and drops the
 * holder, and it may run only once.
 */
package com.dordania.views.bbs.adapter.view_holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class BBSRecommendViewHolder_ViewBinding<T extends BBSRecommendViewHolder> implements Unbinder {
  protected T target;

  public BBSRecommendViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing; the panel needs no
    // cast.
    target.panel = Utils.findRequiredView(source, R.id.bbs_board_list_recommend_panel, "field 'panel'");
    target.icon = Utils.findRequiredViewAsType(source, R.id.bbs_board_list_recommend_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.bbs_board_list_recommend_title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.panel = null;
    target.icon = null;
    target.title = null;

    this.target = null;
  }
}
