/*
 * Binds the staff id and staff name fields of a StaffIdLoginFragment to required views under a
 * root view, and nulls them on unbind. The fragment keeps the returned binding and calls unbind
 * from onDestroy. A second call throws, because the target is already gone.
 */
package com.dordania.views.login;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class StaffIdLoginFragment_ViewBinding<T extends StaffIdLoginFragment> implements Unbinder {
  protected T target;

  public StaffIdLoginFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.inputStaffId = Utils.findRequiredViewAsType(source, R.id.fragment_staffid_login_inputstaffid, "field 'inputStaffId'", EditText.class);
    target.inputStaffName = Utils.findRequiredViewAsType(source, R.id.fragment_staffid_login_inputstaffname, "field 'inputStaffName'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inputStaffId = null;
    target.inputStaffName = null;

    this.target = null;
  }
}
