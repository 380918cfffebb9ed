/*
 * ButterKnife binds the name, password and failure-tip views in onViewCreated and the Unbinder is
 * released in onDestroy. onLogin trims both inputs and sends non-blank pairs to the login manager.
 * The result comes back through a LoginCallback that either opens the main screen or clears the
 * password and shows the tip. One shared TextWatcher hides the tip whenever either field changes.
 */
package com.dordania.views.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.LoginCallback;
import com.dordania.utils.StringUtils;
import com.dordania.views.activitys.FragmentActivityMain;

/**
 * Login by account (staff id or mobile number) and password; the hosting LoginActivity triggers it
 * through onLogin. A refused login shows the failure tip until the input is edited.
 */
public class PasswordLoginFragment extends Fragment implements LoginActivity.LoginCommand {

  @BindView(R.id.fragment_password_login_inputname)
  EditText inputName;

  @BindView(R.id.fragment_password_login_inputpassword)
  EditText inputPassword;

  @BindView(R.id.fragment_password_login_verifycodefailedtips)
  View verifyCodeFialedTips;

  /**
   * Kept so onDestroy can release the bindings; it stays null if the view was never created.
   */
  private Unbinder unbinder;

  public static Fragment newInstance() {
    return new PasswordLoginFragment();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_password_login, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    unbinder = ButterKnife.bind(this, view);
    // One watcher serves both fields; only afterTextChanged does anything, so any edit in either
    // field hides the tip.
    TextWatcher hideTips = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}

      @Override
      public void afterTextChanged(Editable s) {
        verifyCodeFialedTips.setVisibility(View.GONE);
      }
    };
    inputName.addTextChangedListener(hideTips);
    inputPassword.addTextChangedListener(hideTips);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Guarded because onDestroy can run without onViewCreated ever having bound anything.
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Override
  public void onLogin() {
    // Leading and trailing spaces are stripped from the password as well as the name before
    // sending.
    String userName = inputName.getText().toString().trim();
    String userPassword = inputPassword.getText().toString().trim();

    // Both must be non-blank after trimming; otherwise only the reminder toast is shown and no
    // request is made.
    if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(userPassword)) {
      DordaNiaApplication.getSelf().getLoginManager().loginByPassword(userName, userPassword).register(new LoginCallback.Stub() {
        @Override
        public void loginSucc() {
          Intent intent = new Intent(getActivity().getApplicationContext(), FragmentActivityMain.class);
          startActivity(intent);
          getActivity().finish();

          // Settings are requested only after a successful login, once the session exists.
          DordaNiaApplication.getSelf().getSettingsManager().getSettings();
        }

        @Override
        public void onFail(String failMsg) {
          // Clearing the password fires the watcher, which hides the tip, so the tip must be shown
          // after this line or it would disappear at once.
          inputPassword.setText("");
          verifyCodeFialedTips.setVisibility(View.VISIBLE);
          Toast.makeText(getActivity().getApplicationContext(), failMsg, Toast.LENGTH_LONG).show();
        }
      });
    } else {
      Toast.makeText(getActivity().getApplicationContext(), R.string.check_user_password, Toast.LENGTH_LONG).show();
    }
  }
}
