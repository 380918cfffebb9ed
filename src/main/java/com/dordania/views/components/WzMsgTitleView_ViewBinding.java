/*
 * Binds the title's two tab texts and the right-hand text as required TextViews and gives all
 * three one debounced click listener that calls onViewClick. The clicked view is passed through,
 * so the target tells the buttons apart by the view. The views array keeps the three references so
 * unbind can detach the listeners. unbind then clears the target's fields and throws if called
 * twice.
 */
package com.dordania.views.components;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordania.R;

/**
 * Binds WzMsgTitleView's two tabs and right-hand text and routes their clicks to onViewClick, as
 * ButterKnife's processor generates it.
 */
public class WzMsgTitleView_ViewBinding<T extends WzMsgTitleView> implements Unbinder {
  protected T target;

  private View[] views;

  public WzMsgTitleView_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the quoted
    // text only appears in that exception's message.
    target.mTxtDownloading = Utils.findRequiredViewAsType(source, R.id.btn_downlonging, "field 'mTxtDownloading' and method 'onViewClick'", TextView.class);
    target.mTxtDownloaded = Utils.findRequiredViewAsType(source, R.id.btn_downloaded, "field 'mTxtDownloaded' and method 'onViewClick'", TextView.class);
    target.mTxtRight = Utils.findRequiredViewAsType(source, R.id.txtview_right, "field 'mTxtRight' and method 'onViewClick'", TextView.class);
    // The array is built from the target's fields after they are set, so it holds the same three
    // views.
    views = new View[] { target.mTxtDownloading, target.mTxtDownloaded, target.mTxtRight };
    for (View view : views) {
      // A new listener per view, all forwarding to the same method.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Listeners are removed through the array before the fields are nulled; the order is free
    // because the array holds its own references.
    for (View view : views) {
      view.setOnClickListener(null);
    }
    views = null;
    target.mTxtDownloading = null;
    target.mTxtDownloaded = null;
    target.mTxtRight = null;

    this.target = null;
  }
}
