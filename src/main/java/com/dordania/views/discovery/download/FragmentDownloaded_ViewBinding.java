/*
 * Binds the downloaded-files screen into FragmentDownloaded: the list, the empty-state view and
 * its text, the operation button container, and the delete and select-all buttons. Both buttons
 * also get debounced click listeners that forward to onItemDelete and onItemSelectAll. unbind
 * nulls the fields and detaches both listeners. It throws if called again, because target is
 * cleared on the first call.
 */
package com.dordania.views.discovery.download;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordania.R;

public class FragmentDownloaded_ViewBinding<T extends FragmentDownloaded> implements Unbinder {
  protected T target;

  private View view2131690092;

  private View view2131690091;

  public FragmentDownloaded_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // No cast is needed here because emptyViewFlag is used as a plain View. A missing id still
    // throws.
    target.emptyViewFlag = Utils.findRequiredView(source, R.id.view_empty_default, "field 'emptyViewFlag'");
    target.mListView = Utils.findRequiredViewAsType(source, R.id.downloaded_list_view, "field 'mListView'", ListView.class);
    target.emptyViewFlagTV = Utils.findRequiredViewAsType(source, R.id.view_empty_default_text, "field 'emptyViewFlagTV'", TextView.class);
    target.operateBtnContainer = Utils.findRequiredView(source, R.id.fragment_downloaded_operatebtncontainer, "field 'operateBtnContainer'");
    // The delete button is looked up once, serving both the field and the listener. It is kept in
    // view2131690092 so unbind can reach it after the fields are nulled.
    view = Utils.findRequiredView(source, R.id.fragment_downloaded_itemdelete, "field 'itemDelete' and method 'onItemDelete'");
    target.itemDelete = Utils.castView(view, R.id.fragment_downloaded_itemdelete, "field 'itemDelete'", Button.class);
    view2131690092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemDelete(p0);
      }
    });
    // The select-all button follows the same pattern, and view2131690091 keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.fragment_downloaded_select_all, "field 'buttonSelectAll' and method 'onItemSelectAll'");
    target.buttonSelectAll = Utils.castView(view, R.id.fragment_downloaded_select_all, "field 'buttonSelectAll'", Button.class);
    view2131690091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemSelectAll(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyViewFlag = null;
    target.mListView = null;
    target.emptyViewFlagTV = null;
    target.operateBtnContainer = null;
    target.itemDelete = null;
    target.buttonSelectAll = null;

    // Removing the listeners drops their reference to target, so the fragment is not kept alive by
    // its views.
    view2131690092.setOnClickListener(null);
    view2131690092 = null;
    view2131690091.setOnClickListener(null);
    view2131690091 = null;
  }
}
