/*
 * Connects a WZMainTitleBar to its inflated children for ButterKnife. The constructor looks up
 * each required child by ID in source, casts it where needed and stores it in the matching field
 * of target. It also sends back-arrow taps to target.onClick. unbind clears those fields and the
 * back arrow's listener so the title bar no longer holds its children; a second unbind throws.
 */
package com.dordania.views.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordania.R;

public class WZMainTitleBar_ViewBinding<T extends WZMainTitleBar> implements Unbinder {
  protected T target;

  /**
   * Keeps the back arrow view so unbind can detach its click listener.
   */
  private View view2131690895;

  public WZMainTitleBar_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing required view makes ButterKnife throw, with this text naming the field and method.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131690895 = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMenuList = Utils.findRequiredViewAsType(source, R.id.main_title_select_list, "field 'mMenuList'", ListView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.title_txt_nick_name, "field 'mNickName'", TextView.class);
    target.mActionMenuPanel = Utils.findRequiredView(source, R.id.main_title_select_panel, "field 'mActionMenuPanel'");
    target.msgTabPanel = Utils.findRequiredView(source, R.id.center_btn_panel, "field 'msgTabPanel'");
    target.msgTab = Utils.findRequiredViewAsType(source, R.id.btn_msg, "field 'msgTab'", TextView.class);
    target.contactTab = Utils.findRequiredViewAsType(source, R.id.btn_contact, "field 'contactTab'", TextView.class);
    target.mActionButton = Utils.findRequiredViewAsType(source, R.id.title_img_add_new_item, "field 'mActionButton'", ImageView.class);
    target.mAtionFind = Utils.findRequiredViewAsType(source, R.id.title_img_add_find, "field 'mAtionFind'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind, after target was cleared, throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.mMenuList = null;
    target.mNickName = null;
    target.mActionMenuPanel = null;
    target.msgTabPanel = null;
    target.msgTab = null;
    target.contactTab = null;
    target.mActionButton = null;
    target.mAtionFind = null;

    view2131690895.setOnClickListener(null);
    view2131690895 = null;

    // Dropping the target lets the title bar be collected even if this binding object is still
    // referenced.
    this.target = null;
  }
}
