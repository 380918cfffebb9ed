/*
 * Connects a LoginActivity's view fields to views found under a given root view and later clears
 * them again. The constructor looks up eight views by id and stores each on the target. Unbind
 * nulls the same fields and drops the target, so it can run only once for each binding.
 */
package com.dordania.views.login;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.LoadingPanelView;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup must find its id under source, or the bind fails, and the quoted string names the
   * field in that error. The container and tips views are looked up without a type, so they stay
   * plain Views.
   */
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.buttonLogin = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'buttonLogin'", TextView.class);
    target.buttonRegister = Utils.findRequiredViewAsType(source, R.id.register_button, "field 'buttonRegister'", TextView.class);
    target.progressBarLoading = Utils.findRequiredViewAsType(source, R.id.login_verify_loading, "field 'progressBarLoading'", LoadingPanelView.class);
    target.loginTypeContainer = Utils.findRequiredView(source, R.id.activity_login_logintypecontainer, "field 'loginTypeContainer'");
    target.loginTypeTabLayout = Utils.findRequiredViewAsType(source, R.id.activity_login_logintypetablayout, "field 'loginTypeTabLayout'", TabLayout.class);
    target.loginTypeComponents = Utils.findRequiredViewAsType(source, R.id.activity_login_logintypecomponents, "field 'loginTypeComponents'", ViewPager.class);
    target.loginTips = Utils.findRequiredView(source, R.id.activity_login_tips, "field 'loginTips'");
    target.mImgSlogan = Utils.findRequiredViewAsType(source, R.id.img_slogan, "field 'mImgSlogan'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind stops here, because the first one set target to null as its last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.buttonLogin = null;
    target.buttonRegister = null;
    target.progressBarLoading = null;
    target.loginTypeContainer = null;
    target.loginTypeTabLayout = null;
    target.loginTypeComponents = null;
    target.loginTips = null;
    target.mImgSlogan = null;

    this.target = null;
  }
}
