/*
 * Fills the six view fields of a downloading row's holder from the row layout. No listeners are
 * attached. Each lookup throws if its id is missing or has the wrong type. unbind only nulls the
 * fields and throws on a second call.
 */
package com.dordania.views.discovery.download;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class FragmentDownloadingAdapter$DownloadingItemViewHolder_ViewBinding<T extends FragmentDownloadingAdapter.DownloadingItemViewHolder> implements Unbinder {
  protected T target;

  public FragmentDownloadingAdapter$DownloadingItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.label = Utils.findRequiredViewAsType(source, R.id.item_list_download_title, "field 'label'", TextView.class);
    // stateTV is bound to the view with the size id. The holder writes its success text into this
    // view.
    target.stateTV = Utils.findRequiredViewAsType(source, R.id.item_list_download_size, "field 'stateTV'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.item_list_download_progressbar, "field 'progressBar'", ProgressBar.class);
    // controlPanel is bound as a TextView with no click handling here.
    target.controlPanel = Utils.findRequiredViewAsType(source, R.id.item_list_download_tv, "field 'controlPanel'", TextView.class);
    target.itemIcon = Utils.findRequiredViewAsType(source, R.id.item_list_download_image, "field 'itemIcon'", ImageView.class);
    target.typeIcon = Utils.findRequiredViewAsType(source, R.id.item_list_download_type, "field 'typeIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Nulling target first makes any repeated unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label = null;
    target.stateTV = null;
    target.progressBar = null;
    target.controlPanel = null;
    target.itemIcon = null;
    target.typeIcon = null;
  }
}
