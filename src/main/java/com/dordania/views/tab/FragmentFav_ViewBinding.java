/*
 * Connects FragmentFav's mTitleView field to the view with id msg_titleview when bound, failing if
 * that view is absent, and clears the field again on unbind.
 */
package com.dordania.views.tab;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.WzMsgTitleView;

public class FragmentFav_ViewBinding<T extends FragmentFav> implements Unbinder {
  protected T target;

  public FragmentFav_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.msg_titleview, "field 'mTitleView'", WzMsgTitleView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;

    this.target = null;
  }
}
