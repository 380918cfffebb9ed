/*
 * Wires the views of AboutActivity's layout into its fields and routes clicks on the QR code, the
 * preview container, the save button and the back button to the matching annotated methods. The
 * constructor looks up each view in source and fails if a required one is absent. It keeps the
 * four clickable views so that unbind can detach their listeners and null every field, after which
 * a second unbind throws.
 */
package com.dordania.views.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordania.R;

import uk.co.senab.photoview.PhotoView;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  /**
   * Cleared at the end of unbind and checked there as the already-cleared marker.
   */
  protected T target;

  /**
   * Held only so unbind can remove the click listener from the QR code image.
   */
  private View view2131689623;

  private View view2131689624;

  private View view2131689627;

  private View view2131689628;

  public AboutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is missing or the view
    // has another type.
    target.mVersionName = Utils.findRequiredViewAsType(source, R.id.activity_about_appversion, "field 'mVersionName'", TextView.class);
    target.mHelp = Utils.findRequiredViewAsType(source, R.id.activity_about_helptips, "field 'mHelp'", TextView.class);
    target.downloadQRCodeContainer = Utils.findRequiredView(source, R.id.activity_about_downlaodqrcodecontainer, "field 'downloadQRCodeContainer'");
    // This view is both stored as downloadCode and given a click listener, so it is looked up once
    // and then cast separately.
    view = Utils.findRequiredView(source, R.id.activity_about_downloadcode, "field 'downloadCode' and method 'onClickQRCode'");
    target.downloadCode = Utils.castView(view, R.id.activity_about_downloadcode, "field 'downloadCode'", ImageView.class);
    view2131689623 = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so rapid taps open
    // the preview once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is an ImageView before handing it to
        // onClickQRCode.
        target.onClickQRCode((ImageView) Utils.castParam(p0, "doClick", 0, "onClickQRCode", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_about_qrcodepreviewcontainer, "field 'QRCodePreviewContainer' and method 'onClickQRCodePreviewContainer'");
    target.QRCodePreviewContainer = view;
    view2131689624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQRCodePreviewContainer(p0);
      }
    });
    target.QRCodePreview = Utils.findRequiredViewAsType(source, R.id.activity_about_qrcodepreview, "field 'QRCodePreview'", PhotoView.class);
    target.mTxtComment = Utils.findRequiredViewAsType(source, R.id.activity_about_comment, "field 'mTxtComment'", TextView.class);
    // The save and back buttons have no field in the activity, only handlers, so they are kept
    // here solely for unbind.
    view = Utils.findRequiredView(source, R.id.activity_about_savepicbtn, "method 'onClickSavePicBtn'");
    view2131689627 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSavePicBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_about_backbtn, "method 'onClickBackBtn'");
    view2131689628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackBtn(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call ends here because target was cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVersionName = null;
    target.mHelp = null;
    target.downloadQRCodeContainer = null;
    target.downloadCode = null;
    target.QRCodePreviewContainer = null;
    target.QRCodePreview = null;
    target.mTxtComment = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    view2131689623.setOnClickListener(null);
    view2131689623 = null;
    view2131689624.setOnClickListener(null);
    view2131689624 = null;
    view2131689627.setOnClickListener(null);
    view2131689627 = null;
    view2131689628.setOnClickListener(null);
    view2131689628 = null;

    this.target = null;
  }
}
