/*
 * Builds the provider's authorization URL from the waimaiMate radio button and opens it in the web
 * page activity for a result. The returned oauthId and code go to the login manager. On success
 * the main activity starts and this host finishes; on failure the message is toasted. onLogin
 * needs onCreateView to have run first, since it reads the radio button.
 */
package com.dordania.views.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Toast;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.LoginCallback;
import com.dordania.utils.Const;
import com.dordania.views.activitys.ActivityWebPageView;
import com.dordania.views.activitys.FragmentActivityMain;

/**
 * OAuth login as a page of LoginActivity: onLogin opens the chosen provider's authorization page
 * (as OAuthLoginActivity does), and the oauthId and code it hands back complete the login.
 */
public class OAuthLoginFragment extends Fragment implements LoginActivity.LoginCommand {

  /**
   * Set in onCreateView, so it is null before the view exists.
   */
  private RadioButton waimaiMate;

  public static Fragment newInstance() {
    return new OAuthLoginFragment();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_oauth_login, container, false);
    waimaiMate = (RadioButton) view.findViewById(R.id.fragment_oauth_login_waimaimate);
    return view;
  }

  @Override
  public void onLogin() {
    // oauth_id 2 is WaimaiMate, 1 PartnerMate, as in OAuthLoginActivity
    int oauthId = waimaiMate.isChecked() ? 2 : 1;
    // The base address comes from the init_url string resource; the provider is chosen only by the
    // oauth_id query parameter.
    String url = getString(R.string.init_url) + "login/redirect_oauth_url?oauth_id=" + oauthId;
    // Starting through the fragment routes the result to this fragment's onActivityResult instead
    // of only the host activity's.
    startActivityForResult(ActivityWebPageView.getWebPageIntent(getActivity(), null, url, 0, "", null), Const.OAUTH_REQUEST_CODE);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK && Const.OAUTH_REQUEST_CODE == requestCode) {
      // On RESULT_OK the data intent is read without a null check; a missing oauthId extra gives 0
      // and a missing code gives null.
      loginByOAuth(data.getIntExtra("oauthId", 0), data.getStringExtra("code"));
    }
  }

  private void loginByOAuth(int oauthId, String code) {
    DordaNiaApplication.getSelf().getLoginManager().loginByOAuth(oauthId, code).register(new LoginCallback.Stub() {
      @Override
      public void loginSucc() {
        // The main activity starts before the login host finishes, so the task always has an
        // activity on screen.
        Intent intent = new Intent(getActivity().getApplicationContext(), FragmentActivityMain.class);
        startActivity(intent);
        getActivity().finish();
        // Settings are requested only after a successful login, once the session exists.
        DordaNiaApplication.getSelf().getSettingsManager().getSettings();
      }

      @Override
      public void onFail(String failMsg) {
        Toast.makeText(getActivity().getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
      }
    });
  }
}
