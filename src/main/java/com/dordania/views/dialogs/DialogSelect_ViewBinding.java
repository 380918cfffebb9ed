/*
 * Binds the three item TextViews of a DialogSelect into its fields and sends clicks on each of
 * them to the target's single onItemViewClick. It keeps the clicked views so that unbind can
 * detach their listeners. The constructor runs against the dialog's inflated view. unbind then
 * clears the target's fields, removes the listeners and drops the target, and a second call throws
 * IllegalStateException.
 */
package com.dordania.views.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordania.R;

public class DialogSelect_ViewBinding<T extends DialogSelect> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can remove the click listener from the first item view.
   */
  private View view2131689960;

  private View view2131689961;

  private View view2131689962;

  public DialogSelect_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the quoted field and method
    // names go into that error message.
    view = Utils.findRequiredView(source, R.id.txt_item_first, "field 'mTxtFirst' and method 'onItemViewClick'");
    target.mTxtFirst = Utils.castView(view, R.id.txt_item_first, "field 'mTxtFirst'", TextView.class);
    view2131689960 = view;
    // DebouncingOnClickListener drops clicks that follow one another in quick succession. All
    // three views share one handler, so onItemViewClick must tell them apart by the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_item_second, "field 'mTxtSecond' and method 'onItemViewClick'");
    target.mTxtSecond = Utils.castView(view, R.id.txt_item_second, "field 'mTxtSecond'", TextView.class);
    view2131689961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_item_cancle, "field 'mTxtCancle' and method 'onItemViewClick'");
    target.mTxtCancle = Utils.castView(view, R.id.txt_item_cancle, "field 'mTxtCancle'", TextView.class);
    view2131689962 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTxtFirst = null;
    target.mTxtSecond = null;
    target.mTxtCancle = null;

    view2131689960.setOnClickListener(null);
    view2131689960 = null;
    view2131689961.setOnClickListener(null);
    view2131689961 = null;
    view2131689962.setOnClickListener(null);
    view2131689962 = null;

    this.target = null;
  }
}
