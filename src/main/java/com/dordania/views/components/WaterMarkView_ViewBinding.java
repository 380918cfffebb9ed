/*
 * Fills WaterMarkView's three RotateTextView fields from the views with ids rtxt_first,
 * rtxt_second and rtxt_third inside the source view, failing if any is missing or of another type.
 * unbind clears those fields and the target reference, so a second call throws
 * IllegalStateException.
 */
package com.dordania.views.components;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class WaterMarkView_ViewBinding<T extends WaterMarkView> implements Unbinder {
  protected T target;

  public WaterMarkView_ViewBinding(T target, View source) {
    this.target = target;

    target.mRTxtFirst = Utils.findRequiredViewAsType(source, R.id.rtxt_first, "field 'mRTxtFirst'", RotateTextView.class);
    target.mRTxtSecond = Utils.findRequiredViewAsType(source, R.id.rtxt_second, "field 'mRTxtSecond'", RotateTextView.class);
    target.mRTxtThird = Utils.findRequiredViewAsType(source, R.id.rtxt_third, "field 'mRTxtThird'", RotateTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRTxtFirst = null;
    target.mRTxtSecond = null;
    target.mRTxtThird = null;

    this.target = null;
  }
}
