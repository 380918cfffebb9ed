/*
 * Looks up the fragment's two checkboxes and two text fields by id and attaches debounced click
 * handlers to the checkboxes. On unbind it clears the fields and removes the click listeners. The
 * checkbox views are kept in their own fields so their listeners can still be removed after the
 * fragment fields are nulled.
 */
package com.dordania.views.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordania.R;

public class CrmCssLoginFragment_ViewBinding<T extends CrmCssLoginFragment> implements Unbinder {
  protected T target;

  private View crmView;

  private View cssView;

  public CrmCssLoginFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each checkbox is fetched once as a plain view for the click listener and then cast for the
    // field. The cast throws if the view is not a CheckBox.
    view = Utils.findRequiredView(source, R.id.fragment_crmcss_login_crm, "field 'crm' and method 'onClickCRM'");
    target.crm = Utils.castView(view, R.id.fragment_crmcss_login_crm, "field 'crm'", CheckBox.class);
    crmView = view;
    // The debouncing listener forwards clicks to the fragment's handler, which is how onClickCRM
    // and onClickCSS get called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCRM(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_crmcss_login_css, "field 'css' and method 'onClickCSS'");
    target.css = Utils.castView(view, R.id.fragment_crmcss_login_css, "field 'css'", CheckBox.class);
    cssView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCSS(clickedView);
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.fragment_crmcss_name, "field 'name'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.fragment_crmcss_password, "field 'password'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.crm = null;
    target.css = null;
    target.name = null;
    target.password = null;

    crmView.setOnClickListener(null);
    crmView = null;
    cssView.setOnClickListener(null);
    cssView = null;

    this.target = null;
  }
}
