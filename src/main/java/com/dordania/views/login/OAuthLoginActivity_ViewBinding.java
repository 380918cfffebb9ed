/*
 * Hooks the two OAuth buttons of an OAuthLoginActivity to its onWaimaiMate and onPartnerMate
 * methods, and removes those hooks on unbind. The buttons are kept in fields so that unbind can
 * clear their listeners. DebouncingOnClickListener drops repeated taps that arrive in quick
 * succession.
 */
package com.dordania.views.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordania.R;

public class OAuthLoginActivity_ViewBinding<T extends OAuthLoginActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach this button's listener.
   */
  private View view2131689736;

  private View view2131689737;

  public OAuthLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activity_oauth_login_waimaimate, "method 'onWaimaiMate'");
    view2131689736 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWaimaiMate();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_oauth_login_partnermate, "method 'onPartnerMate'");
    view2131689737 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPartnerMate();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the listeners stops later taps from calling into a target that has been released.
    view2131689736.setOnClickListener(null);
    view2131689736 = null;
    view2131689737.setOnClickListener(null);
    view2131689737 = null;

    this.target = null;
  }
}
