/*
 * Fills ImageFragment's progressBar and photoView from the source view and keeps the fragment in
 * target until unbind clears them. Both views are looked up in the constructor, so a missing
 * photoView throws even when the progress bar was found.
 */
package com.dordania.views.imagepreview;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

import uk.co.senab.photoview.PhotoView;

/**
 * Binds the progress bar and the photo view by id (ButterKnife.bind finds this class by its name)
 * and throws if the layout lacks them. unbind clears them once, and a second call throws.
 */
public class ImageFragment_ViewBinding<T extends ImageFragment> implements Unbinder {
  protected T target;

  public ImageFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup checks the view's class as well as its presence, so a mismatched view type also
    // throws here.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.preview_view_progressBar, "field 'progressBar'", ProgressBar.class);
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photoView, "field 'photoView'", PhotoView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Since target is nulled last, this check tells a first unbind from a repeated one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressBar = null;
    target.photoView = null;

    this.target = null;
  }
}
