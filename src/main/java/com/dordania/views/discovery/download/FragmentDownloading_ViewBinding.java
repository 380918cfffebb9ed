/*
 * Binds the downloading screen's list, operation container, delete button, empty view and
 * empty-state text into FragmentDownloading. No click listeners are attached, so unbind only nulls
 * the fields and throws if called twice.
 */
package com.dordania.views.discovery.download;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class FragmentDownloading_ViewBinding<T extends FragmentDownloading> implements Unbinder {
  protected T target;

  public FragmentDownloading_ViewBinding(T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.downloading_list_view, "field 'mListView'", ListView.class);
    target.operateBtnContainer = Utils.findRequiredView(source, R.id.fragment_downloading_operatebtncontainer, "field 'operateBtnContainer'");
    // The delete button is found and cast to Button, but no click listener is attached to it here.
    target.itemDelete = Utils.findRequiredViewAsType(source, R.id.fragment_downloading_itemdelete, "field 'itemDelete'", Button.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.view_empty, "field 'mEmptyView'");
    target.emptyViewFlagTV = Utils.findRequiredViewAsType(source, R.id.view_empty_default_text, "field 'emptyViewFlagTV'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared before the fields, so a second unbind throws here instead of touching
    // nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.operateBtnContainer = null;
    target.itemDelete = null;
    target.mEmptyView = null;
    target.emptyViewFlagTV = null;
  }
}
