/*
 * Connects the name field, password field and failure tip view of a PasswordLoginFragment to
 * required views under a root view, and clears them on unbind. The tip is looked up without a
 * type, so it stays a plain View.
 */
package com.dordania.views.login;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class PasswordLoginFragment_ViewBinding<T extends PasswordLoginFragment> implements Unbinder {
  protected T target;

  public PasswordLoginFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.inputName = Utils.findRequiredViewAsType(source, R.id.fragment_password_login_inputname, "field 'inputName'", EditText.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.fragment_password_login_inputpassword, "field 'inputPassword'", EditText.class);
    target.verifyCodeFialedTips = Utils.findRequiredView(source, R.id.fragment_password_login_verifycodefailedtips, "field 'verifyCodeFialedTips'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run once for this binding, so a second call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inputName = null;
    target.inputPassword = null;
    target.verifyCodeFialedTips = null;

    this.target = null;
  }
}
