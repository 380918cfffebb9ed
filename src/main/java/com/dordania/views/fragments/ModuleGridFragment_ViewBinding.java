/*
 * Assigns the fragment's module RecyclerView field from the inflated layout and sets it back to
 * null on unbind; the lookup throws if the view is missing or is not a RecyclerView, and a second
 * unbind throws too.
 */
package com.dordania.views.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public final class ModuleGridFragment_ViewBinding implements Unbinder {
  private ModuleGridFragment target;

  public ModuleGridFragment_ViewBinding(ModuleGridFragment target, View source) {
    this.target = target;

    target.mModuleContent = Utils.findRequiredViewAsType(source, R.id.module_content_recyclerview, "field 'mModuleContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ModuleGridFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mModuleContent = null;

    this.target = null;
  }
}
