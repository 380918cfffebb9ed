/*
 * Assigns the up and down arrow views from the source to a PostMoreDialog's fields. unbind clears
 * them and drops the target, and calling unbind twice throws IllegalStateException.
 */
package com.dordania.views.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class PostMoreDialog_ViewBinding<T extends PostMoreDialog> implements Unbinder {
  protected T target;

  public PostMoreDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if either id is missing from the inflated layout.
    target.mUpArrow = Utils.findRequiredView(source, R.id.dialog_post_more_uparrow, "field 'mUpArrow'");
    target.mDownArrow = Utils.findRequiredView(source, R.id.dialog_post_more_downarrow, "field 'mDownArrow'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUpArrow = null;
    target.mDownArrow = null;

    this.target = null;
  }
}
