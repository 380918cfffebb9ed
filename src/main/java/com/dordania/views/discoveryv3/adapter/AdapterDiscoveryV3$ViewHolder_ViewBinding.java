/*
 * Binds the two views of an AdapterDiscoveryV3.ViewHolder by id from its item view, and unbind
 * later nulls them and the kept target.
 */
package com.dordania.views.discoveryv3.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class AdapterDiscoveryV3$ViewHolder_ViewBinding<T extends AdapterDiscoveryV3.ViewHolder> implements Unbinder {
  protected T target;

  public AdapterDiscoveryV3$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id makes findRequiredViewAsType throw, naming the quoted field.
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mRecyleView = Utils.findRequiredViewAsType(source, R.id.recyleview, "field 'mRecyleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTxtTitle = null;
    target.mRecyleView = null;

    this.target = null;
  }
}
