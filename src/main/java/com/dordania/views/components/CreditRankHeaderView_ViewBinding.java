/*
 * Binds the header's required row view into mView and sends its clicks to onItemClick. The
 * constructor finds the view, stores it in the target and a private field, then attaches a
 * debounced listener. unbind reverses this, and a second call throws.
 */
package com.dordania.views.components;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordania.R;

/**
 * Wires CreditRankHeaderView's row (R.id.item) and its click handler; unbind clears them again.
 */
public class CreditRankHeaderView_ViewBinding<T extends CreditRankHeaderView> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.mView so unbind can still remove the listener after the target's field
   * is nulled.
   */
  private View viewItem;

  public CreditRankHeaderView_ViewBinding(final T target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.item, "field 'mView' and method 'onItemClick'");
    target.mView = view;
    viewItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it only becomes null at the end of the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mView = null;

    viewItem.setOnClickListener(null);
    viewItem = null;

    this.target = null;
  }
}
