/*
 * Looks up the container, delete and cancel views in the source and assigns them to a
 * PopupMenuDialog's fields. unbind nulls them and drops the target, and a second unbind throws
 * IllegalStateException. No click handlers are attached.
 */
package com.dordania.views.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class PopupMenuDialog_ViewBinding<T extends PopupMenuDialog> implements Unbinder {
  protected T target;

  public PopupMenuDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing, naming the quoted field in the message.
    target.container = Utils.findRequiredView(source, R.id.dialog_popup_menu_container, "field 'container'");
    target.delete = Utils.findRequiredView(source, R.id.dialog_popup_menu_delete, "field 'delete'");
    target.cancel = Utils.findRequiredView(source, R.id.dialog_popup_menu_cancel, "field 'cancel'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.delete = null;
    target.cancel = null;

    this.target = null;
  }
}
