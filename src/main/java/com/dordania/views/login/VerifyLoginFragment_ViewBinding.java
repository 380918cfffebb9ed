/*
 * Binds the phone field, code field, failure tip and fetch button of a VerifyLoginFragment to
 * required views under a root view, and nulls them on unbind. After unbind, the fragment's
 * fetchVerifyCode is null, which the countdown timer checks before each update. Unbind throws if
 * it runs a second time.
 */
package com.dordania.views.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class VerifyLoginFragment_ViewBinding<T extends VerifyLoginFragment> implements Unbinder {
  protected T target;

  public VerifyLoginFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.inputPhoneNumber = Utils.findRequiredViewAsType(source, R.id.fragment_verify_login_inputphonenumber, "field 'inputPhoneNumber'", EditText.class);
    target.inputVerifyCode = Utils.findRequiredViewAsType(source, R.id.fragment_verify_login_inputverifycode, "field 'inputVerifyCode'", EditText.class);
    // The tip is looked up without a type and stays a plain View, since only its visibility is
    // changed.
    target.verifyCodeFailedTips = Utils.findRequiredView(source, R.id.fragment_verify_login_verifycodefailedtips, "field 'verifyCodeFailedTips'");
    target.fetchVerifyCode = Utils.findRequiredViewAsType(source, R.id.fragment_verify_login_fetchverifycode, "field 'fetchVerifyCode'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inputPhoneNumber = null;
    target.inputVerifyCode = null;
    target.verifyCodeFailedTips = null;
    target.fetchVerifyCode = null;

    this.target = null;
  }
}
