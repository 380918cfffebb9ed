/*
 * Binds the preview fragment's view fields to views in its inflated layout and clears them again.
 * The constructor looks up each id in the source view, and unbind sets every field back to null.
 */
package com.dordania.views.alcedo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.ControllableViewPager;
import com.dordania.views.components.PageTitleView;

public class ImagePreviewFragment_ViewBinding<T extends ImagePreviewFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required: a missing id or a view of the wrong type fails here, with the quoted
   * field name in the message.
   */
  public ImagePreviewFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mPageTitle = Utils.findRequiredViewAsType(source, R.id.fragment_image_preview_pagetitle, "field 'mPageTitle'", PageTitleView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_image_preview_viewpager, "field 'mViewPager'", ControllableViewPager.class);
    target.mOperateContainer = Utils.findRequiredView(source, R.id.fragment_image_preview_operatecontainer, "field 'mOperateContainer'");
    target.mBtnTurn = Utils.findRequiredViewAsType(source, R.id.fragment_image_preview_btn_turn, "field 'mBtnTurn'", ImageView.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.fragment_image_preview_btn_save_pic, "field 'mBtnSave'", TextView.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.fragment_image_preview_btn_back, "field 'mBtnBack'", ImageView.class);
    target.mImageSelectState = Utils.findRequiredViewAsType(source, R.id.fragment_image_selectstate, "field 'mImageSelectState'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind is rejected, because the target reference is dropped at the end of the first
    // one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPageTitle = null;
    target.mViewPager = null;
    target.mOperateContainer = null;
    target.mBtnTurn = null;
    target.mBtnSave = null;
    target.mBtnBack = null;
    target.mImageSelectState = null;

    // Releasing the target lets the fragment be collected once its views are gone.
    this.target = null;
  }
}
