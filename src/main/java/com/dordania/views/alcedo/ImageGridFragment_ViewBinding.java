/*
 * Connects ImageGridFragment's three annotated view fields to views found by id in the inflated
 * layout, and clears them again. The constructor throws through findRequiredViewAsType when a view
 * is absent or of the wrong type; unbind nulls the fields and the target, so a second unbind
 * throws IllegalStateException.
 */
package com.dordania.views.alcedo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.PageTitleView;

public class ImageGridFragment_ViewBinding<T extends ImageGridFragment> implements Unbinder {
  protected T target;

  public ImageGridFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.image_grid_content, "field 'mRecyclerView'", RecyclerView.class);
    target.mPageTitle = Utils.findRequiredViewAsType(source, R.id.fragment_image_grid_pagetitle, "field 'mPageTitle'", PageTitleView.class);
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.fragment_image_grid_preview, "field 'mPreview'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mPageTitle = null;
    target.mPreview = null;

    this.target = null;
  }
}
