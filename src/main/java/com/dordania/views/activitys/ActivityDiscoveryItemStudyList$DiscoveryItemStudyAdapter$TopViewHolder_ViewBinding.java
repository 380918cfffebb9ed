/*
 * Butter Knife binding that fills the four statistics text views of the study-list header holder
 * from its inflated view, and nulls them again on unbind.
 */
package com.dordania.views.activitys;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class ActivityDiscoveryItemStudyList$DiscoveryItemStudyAdapter$TopViewHolder_ViewBinding<T extends ActivityDiscoveryItemStudyList.DiscoveryItemStudyAdapter.TopViewHolder> implements Unbinder {
  protected T target;

  public ActivityDiscoveryItemStudyList$DiscoveryItemStudyAdapter$TopViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the view or has another type, so the
    // header layout must contain all four ids.
    target.tv_study_num = Utils.findRequiredViewAsType(source, R.id.tv_study_num, "field 'tv_study_num'", TextView.class);
    // The field name and the view id differ here (tv_study_peoples is bound to
    // tv_study_people_num).
    target.tv_study_peoples = Utils.findRequiredViewAsType(source, R.id.tv_study_people_num, "field 'tv_study_peoples'", TextView.class);
    target.tv_my_study_num = Utils.findRequiredViewAsType(source, R.id.tv_my_study_num, "field 'tv_my_study_num'", TextView.class);
    target.tv_my_study_time = Utils.findRequiredViewAsType(source, R.id.tv_my_study_time, "field 'tv_my_study_time'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once, because target is cleared at the end; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_study_num = null;
    target.tv_study_peoples = null;
    target.tv_my_study_num = null;
    target.tv_my_study_time = null;

    this.target = null;
  }
}
