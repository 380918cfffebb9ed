/*
 * Offers two sign-in buttons, and each opens a web page on an OAuth redirect URL and waits for its
 * result. When the page returns RESULT_OK with the OAuth request code, the returned oauthId and
 * code go to the login manager. On success the main screen is started, this activity finishes and
 * settings are fetched. On failure the message is shown as a short toast.
 */
package com.dordania.views.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.LoginCallback;
import com.dordania.utils.Const;
import com.dordania.views.activitys.ActivityBase;
import com.dordania.views.activitys.ActivityWebPageView;
import com.dordania.views.activitys.FragmentActivityMain;

public class OAuthLoginActivity extends ActivityBase {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState, R.layout.activity_oauth_login);
  }

  @Override
  protected void bindView() {
    // Binding here wires the two @OnClick methods below to their buttons.
    ButterKnife.bind(this);
  }

  @Override
  protected void initView() {

  }

  @Override
  protected void init() {

  }

  @OnClick(R.id.activity_oauth_login_waimaimate)
  public void onWaimaiMate() {
    // The two buttons differ only in oauth_id (2 here, 1 below), which is appended to the base URL
    // from resources. The request code is what onActivityResult checks later.
    String url = getString(R.string.init_url) + "login/redirect_oauth_url?oauth_id=2";
    ActivityWebPageView.showWebPageForResult(this, null, url, 0, "", null, Const.OAUTH_REQUEST_CODE);
  }

  @OnClick(R.id.activity_oauth_login_partnermate)
  public void onPartnerMate() {
    String url = getString(R.string.init_url) + "login/redirect_oauth_url?oauth_id=1";
    ActivityWebPageView.showWebPageForResult(this, null, url, 0, "", null, Const.OAUTH_REQUEST_CODE);

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    // Both conditions must match, so a cancelled page or another request code does nothing. A
    // RESULT_OK reply for this code must carry an intent, since data is read directly. A missing
    // oauthId extra reads as 0.
    if (resultCode == Activity.RESULT_OK && Const.OAUTH_REQUEST_CODE == requestCode) {
      int oauthId = data.getIntExtra("oauthId", 0);
      String code = data.getStringExtra("code");
      loginByOAuth(oauthId, code);
    }
  }

  private void loginByOAuth(int oauthId, String code) {

    DordaNiaApplication.getSelf().getLoginManager().loginByOAuth(oauthId, code).register(new LoginCallback.Stub() {
      @Override
      public void loginSucc() {

        Intent intent = new Intent(getApplicationContext(), FragmentActivityMain.class);
        startActivity(intent);
        finish();

        // Settings are requested after finish(), which only schedules the close, so this call
        // still runs.
        DordaNiaApplication.getSelf().getSettingsManager().getSettings();
      }

      @Override
      public void onFail(String failMsg) {

        Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
      }
    });
  }
}
