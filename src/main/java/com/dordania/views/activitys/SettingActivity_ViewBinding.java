/*
 * Wires the settings screen's widgets into the target activity by looking up each resource id
 * under the given root view, and undoes that wiring on unbind. The constructor must run before the
 * activity touches any of these fields. unbind may run only once, because it clears the stored
 * target and a second call then throws.
 */
package com.dordania.views.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  public SettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Panels are stored as plain View, so no type is checked; a missing id makes the lookup throw,
    // with the quoted field description in the message.
    target.mBtnSettingAutoDownload = Utils.findRequiredView(source, R.id.setting_auto_download, "field 'mBtnSettingAutoDownload'");
    target.mBtnSettingNotification = Utils.findRequiredView(source, R.id.setting_notify_panel, "field 'mBtnSettingNotification'");
    target.mBtnSettingFeedback = Utils.findRequiredView(source, R.id.setting_feedback_panel, "field 'mBtnSettingFeedback'");
    target.mBtnCheckUpdate = Utils.findRequiredView(source, R.id.setting_check_update_panel, "field 'mBtnCheckUpdate'");
    target.mBtnAbout = Utils.findRequiredView(source, R.id.setting_about_panel, "field 'mBtnAbout'");
    // The typed lookups also check that the found view is of the given class, so a layout mismatch
    // fails at bind time.
    target.mBtnLogout = Utils.findRequiredViewAsType(source, R.id.setting_logout, "field 'mBtnLogout'", Button.class);

    // The version and update widgets use the same required, typed lookup as the logout button.
    target.mUpdateProgress = Utils.findRequiredViewAsType(source, R.id.wz_version_progress, "field 'mUpdateProgress'", ProgressBar.class);
    target.mUpdateProgressTxt = Utils.findRequiredViewAsType(source, R.id.wz_update_progress_txt, "field 'mUpdateProgressTxt'", TextView.class);
    target.mUpdateProgressing = Utils.findRequiredViewAsType(source, R.id.wz_version_update, "field 'mUpdateProgressing'", TextView.class);
    target.mCurrentVersionText = Utils.findRequiredViewAsType(source, R.id.wz_version_txt, "field 'mCurrentVersionText'", TextView.class);
    target.mIconNewVersion = Utils.findRequiredViewAsType(source, R.id.wz_icon_new_version, "field 'mIconNewVersion'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; the check depends on the target being nulled at the end of
    // this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field drops the activity's references to the view hierarchy once unbound.
    target.mBtnSettingAutoDownload = null;
    target.mBtnSettingNotification = null;
    target.mBtnSettingFeedback = null;
    target.mBtnCheckUpdate = null;
    target.mBtnAbout = null;
    target.mBtnLogout = null;

    target.mUpdateProgress = null;
    target.mUpdateProgressTxt = null;
    target.mUpdateProgressing = null;
    target.mCurrentVersionText =null;
    target.mIconNewVersion = null;
    this.target = null;
  }
}
