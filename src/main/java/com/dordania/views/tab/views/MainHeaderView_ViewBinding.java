/*
 * The constructor looks up the required views in source and wires them to the target. unbind
 * reverses that and may run only once; a second call throws.
 */
package com.dordania.views.tab.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordania.R;

/**
 * Binds MainHeaderView's title view and routes its four shortcuts' clicks to onClick, as
 * ButterKnife's processor generates it.
 */
public class MainHeaderView_ViewBinding<T extends MainHeaderView> implements Unbinder {
  protected T target;

  private View[] views;

  public MainHeaderView_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.course_titleview, "field 'mTitleView'", CourseLearningTitleView.class);
    // The four shortcut ids share one handler, and the views array keeps them so unbind can detach
    // their listeners.
    int[] ids = { R.id.img_course, R.id.img_exam, R.id.img_qa, R.id.img_train };
    views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      // DebouncingOnClickListener drops rapid repeat clicks before doClick forwards the tapped
      // view to the target.
      views[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    // Clearing this.target at the end of unbind marks the binding as spent, which is what the null
    // check relies on.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    for (View view : views) {
      view.setOnClickListener(null);
    }
    views = null;

    this.target = null;
  }
}
