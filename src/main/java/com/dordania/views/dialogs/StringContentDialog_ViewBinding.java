/*
 * Binds the tips TextView and wires the OK and Cancel views to onOKClick and onCancelClick of a
 * StringContentDialog. It keeps both views so that unbind can remove their listeners. unbind
 * clears tips, detaches the listeners and drops the target, and a repeated call throws
 * IllegalStateException.
 */
package com.dordania.views.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordania.R;

public class StringContentDialog_ViewBinding<T extends StringContentDialog> implements Unbinder {
  protected T target;

  private View view2131689975;

  private View view2131689974;

  public StringContentDialog_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a TextView.
    target.tips = Utils.findRequiredViewAsType(source, R.id.dialog_string_content_tips, "field 'tips'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.dialog_string_content_ok, "method 'onOKClick'");
    view2131689975 = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a fast double tap
    // does not run onOKClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOKClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_string_content_cancel, "method 'onCancelClick'");
    view2131689974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tips = null;

    view2131689975.setOnClickListener(null);
    view2131689975 = null;
    view2131689974.setOnClickListener(null);
    view2131689974 = null;

    this.target = null;
  }
}
