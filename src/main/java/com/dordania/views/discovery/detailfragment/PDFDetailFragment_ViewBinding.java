/*
 * Connects each view field of PDFDetailFragment to the view with its resource id inside the given
 * root, and unbind clears them all again. The constructor uses required lookups, so a layout that
 * lacks any of these ids fails at binding time with an error naming the field. unbind nulls every
 * field and then the target, so the binding can be released only once.
 */
package com.dordania.views.discovery.detailfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.dordania.R;
import com.dordania.xutils.view.ProgressImageView;

public class PDFDetailFragment_ViewBinding<T extends PDFDetailFragment> implements Unbinder {
  protected T target;

  /**
   * Plain lookups assign a View, while the AsType variants also check that the view is of the
   * given class (TextView, ImageView, PDFView and so on) before assigning it.
   */
  public PDFDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.infoContainer = Utils.findRequiredView(source, R.id.fragment_discovery_document_view_infocontainer, "field 'infoContainer'");
    target.infoTitle = Utils.findRequiredViewAsType(source, R.id.fragment_discovery_document_view_infotitle, "field 'infoTitle'", TextView.class);
    target.infoTypeIcon = Utils.findRequiredViewAsType(source, R.id.fragment_discovery_document_view_infotypeicon, "field 'infoTypeIcon'", ImageView.class);
    target.infoSize = Utils.findRequiredViewAsType(source, R.id.fragment_discovery_document_view_infosize, "field 'infoSize'", TextView.class);
    target.infoDate = Utils.findRequiredViewAsType(source, R.id.fragment_discovery_document_view_infodate, "field 'infoDate'", TextView.class);
    target.infoPanelBG = Utils.findRequiredView(source, R.id.fragment_discovery_document_view_infopanelbg, "field 'infoPanelBG'");
    target.documentDownloadProgress = Utils.findRequiredViewAsType(source, R.id.fragment_discovery_document_view_documentdownloadprogress, "field 'documentDownloadProgress'", TextView.class);
    target.downloadImageCover = Utils.findRequiredViewAsType(source, R.id.fragment_discovery_document_view_downloadImagecover, "field 'downloadImageCover'", ProgressImageView.class);
    target.pdfDownloadState = Utils.findRequiredViewAsType(source, R.id.PDF_download_progress_state, "field 'pdfDownloadState'", TextView.class);
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdf_view, "field 'pdfView'", PDFView.class);
    target.pdfContainer = Utils.findRequiredView(source, R.id.pdf_view_container, "field 'pdfContainer'");
    target.screenRotateBtn = Utils.findRequiredViewAsType(source, R.id.screen_rotate_btn, "field 'screenRotateBtn'", ImageView.class);
    target.bottomBarView = Utils.findRequiredViewAsType(source, R.id.fragment_discovery_document_view_bottombar, "field 'bottomBarView'", DiscoveryBottomBarView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.infoContainer = null;
    target.infoTitle = null;
    target.infoTypeIcon = null;
    target.infoSize = null;
    target.infoDate = null;
    target.infoPanelBG = null;
    target.documentDownloadProgress = null;
    target.downloadImageCover = null;
    target.pdfDownloadState = null;
    target.pdfView = null;
    target.pdfContainer = null;
    target.screenRotateBtn = null;
    target.bottomBarView = null;

    // Dropping the target reference makes any later unbind call fail the check above.
    this.target = null;
  }
}
