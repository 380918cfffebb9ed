/*
 * Connects a downloaded-file row to its DownloadedViewHolder. The constructor finds five views in
 * the row and stores them in the holder's fields. It also attaches two debounced click listeners,
 * which forward taps to the holder's onSelectClick and onItemContainer. unbind undoes all of this
 * and must run at most once, because a second call finds target null and throws.
 */
package com.dordania.views.discovery.download;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordania.R;

public class FragmentDownloadedAdapter$DownloadedViewHolder_ViewBinding<T extends FragmentDownloadedAdapter.DownloadedViewHolder> implements Unbinder {
  protected T target;

  /**
   * Keeps the checkbox view so unbind can detach its listener later.
   */
  private View view2131690800;

  private View view2131690799;

  public FragmentDownloadedAdapter$DownloadedViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_list_downloaded_title, "field 'itemName'", TextView.class);
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.item_list_downloaded_image, "field 'imageIcon'", ImageView.class);
    target.fileType = Utils.findRequiredViewAsType(source, R.id.item_list_downloaded_type, "field 'fileType'", ImageView.class);
    target.fileSize = Utils.findRequiredViewAsType(source, R.id.item_list_downloaded_size, "field 'fileSize'", TextView.class);
    // The checkbox is both a field and a click source, so it is looked up once and then cast. A
    // missing id or wrong type throws rather than returning null.
    view = Utils.findRequiredView(source, R.id.item_list_downloaded_cb, "field 'itemSelect' and method 'onSelectClick'");
    target.itemSelect = Utils.castView(view, R.id.item_list_downloaded_cb, "field 'itemSelect'", ImageView.class);
    view2131690800 = view;
    // Each listener captures target, so the holder stays reachable from the view until unbind
    // removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectClick(p0);
      }
    });
    // The container only needs a click handler, so it is found but never stored in a holder field.
    view = Utils.findRequiredView(source, R.id.item_list_download_container, "method 'onItemContainer'");
    view2131690799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemContainer(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local and then nulled. A repeated unbind therefore hits the check
    // above and throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemName = null;
    target.imageIcon = null;
    target.fileType = null;
    target.fileSize = null;
    target.itemSelect = null;

    view2131690800.setOnClickListener(null);
    view2131690800 = null;
    view2131690799.setOnClickListener(null);
    view2131690799 = null;
  }
}
