/*
 * Connects ActivityProfileMore's five annotated view fields to the views with matching ids in a
 * given root, and clears them again. The constructor looks up and casts each view, failing when
 * one is absent. unbind sets each field and the stored target to null, so it works once and a
 * second call throws IllegalStateException.
 */
package com.dordania.views.activitys;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class ActivityProfileMore_ViewBinding<T extends ActivityProfileMore> implements Unbinder {
  protected T target;

  public ActivityProfileMore_ViewBinding(T target, View source) {
    this.target = target;

    target.morePanel = Utils.findRequiredViewAsType(source, R.id.profile_more_panel, "field 'morePanel'", RelativeLayout.class);
    target.addFollowBtn = Utils.findRequiredViewAsType(source, R.id.profile_more_add_following, "field 'addFollowBtn'", TextView.class);
    target.addRemarkBtn = Utils.findRequiredViewAsType(source, R.id.profile_more_add_remark, "field 'addRemarkBtn'", TextView.class);
    target.recommendTV = Utils.findRequiredViewAsType(source, R.id.profile_more_add_recommend, "field 'recommendTV'", TextView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.profile_more_btn_cancel, "field 'cancelBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.morePanel = null;
    target.addFollowBtn = null;
    target.addRemarkBtn = null;
    target.recommendTV = null;
    target.cancelBtn = null;

    this.target = null;
  }
}
