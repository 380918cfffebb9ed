/*
 * Logs a user in with a phone number and an SMS verification code. Typing a number makes the fetch
 * button clickable unless a countdown is running. A tap asks the login manager to send a code; on
 * success the button is disabled, and a countdown re-enables it at its end if the number is valid.
 * onLogin checks the number and code format and sends an SMS-code login. The text watcher, the
 * fetch callback and the timer share phoneNo and isCountDownTiming.
 */
package com.dordania.views.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.LoginCallback;
import com.dordania.utils.StringUtils;
import com.dordania.views.activitys.FragmentActivityMain;

public class VerifyLoginFragment extends Fragment implements LoginActivity.LoginCommand {

  /**
   * Set in onCreate from the host activity's application context. The fetch callback and the timer
   * read their strings through it.
   */
  private DordaNiaApplication app;

  @BindView(R.id.fragment_verify_login_inputphonenumber)
  EditText inputPhoneNumber;

  @BindView(R.id.fragment_verify_login_inputverifycode)
  EditText inputVerifyCode;

  @BindView(R.id.fragment_verify_login_verifycodefailedtips)
  View verifyCodeFailedTips;

  @BindView(R.id.fragment_verify_login_fetchverifycode)
  TextView fetchVerifyCode;

  /**
   * The last trimmed text of the phone field, updated by the text watcher. onVerify sends it and
   * onFinish validates it.
   */
  private String phoneNo = null;

  /**
   * True from the timer's first tick until onFinish. While it is true, edits to the phone field
   * leave the fetch button unclickable.
   */
  private boolean isCountDownTiming;

  private Unbinder unbinder;

  public static VerifyLoginFragment newInstance() {
    return new VerifyLoginFragment();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The cast requires the application object to be a DordaNiaApplication.
    app = (DordaNiaApplication) getActivity().getApplicationContext();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_verify_login, container, false);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    unbinder = ButterKnife.bind(this, view);
    // init uses the bound views, so it must run after the bind.
    init();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  /**
   * Shows the failure tip in place of the code field and empties the field. The next edit of the
   * phone number, or a code sent successfully, switches them back.
   */
  public void freshUILoginFail() {
    verifyCodeFailedTips.setVisibility(View.VISIBLE);
    inputVerifyCode.setVisibility(View.GONE);
    inputVerifyCode.setText("");
  }

  private void init() {
    inputPhoneNumber.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}

      @Override
      public void afterTextChanged(Editable s) {
        VerifyLoginFragment.this.phoneNo = s.toString().trim();
        // The button becomes clickable for any non-empty number here; only onFinish applies the
        // full phone-number check.
        if (!TextUtils.isEmpty(phoneNo) && !VerifyLoginFragment.this.isCountDownTiming) {
          fetchVerifyCode.setClickable(true);
        } else {
          fetchVerifyCode.setClickable(false);
        }
        verifyCodeFailedTips.setVisibility(View.GONE);
        inputVerifyCode.setVisibility(View.VISIBLE);
      }
    });

    inputVerifyCode.setTextIsSelectable(false);
    fetchVerifyCode.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onVerify();
      }
    });
    // Setting empty text runs the watcher with an empty number, which leaves the fetch button
    // unclickable until something is typed.
    inputPhoneNumber.setText("");
    inputVerifyCode.setText("");
  }

  private void onVerify() {
    // phoneNo is sent as last typed, and the button can only be tapped when it is non-empty.
    app.getLoginManager().loginRequestSmsCode(phoneNo).register(new LoginCallback.Stub() {
      @Override
      public void sendSmsCodeSucc() {

        // The label starts at 60 and the timer runs 61 seconds with one-second ticks. The first
        // tick, with about 61000 ms left, computes 61000 / 1000 - 1 = 60, so it keeps the same
        // number.
        fetchVerifyCode.setText(app.getString(R.string.wz_refetch_verify_code, 60));
        fetchVerifyCode.setClickable(false);
        new ReFetchTimer(61 * 1000, 1000).start();

        verifyCodeFailedTips.setVisibility(View.GONE);
        inputVerifyCode.setVisibility(View.VISIBLE);
      }

      @Override
      public void onFail(String failMsg) {
        Toast.makeText(app.getApplicationContext(), failMsg, Toast.LENGTH_LONG).show();
      }
    });
  }

  @Override
  public void onLogin() {
    String phoneNumber = inputPhoneNumber.getText().toString().trim();
    String verifyCode = inputVerifyCode.getText().toString().trim();

    boolean mobileNoOk = StringUtils.isValidPhoneNumber(phoneNumber);
    boolean verifyCodeOK = false;

    int code = 0;
    // Only an all-digit code of at most nine digits is accepted, so that it fits the int it is sent
    // as; leading zeros are lost: "0123" is sent as 123.
    if (StringUtils.checkStringAllNumbers(verifyCode) && verifyCode.length() <= 9) {
      verifyCodeOK = true;
      code = Integer.parseInt(verifyCode);
    }

    // Either check failing shows the same check_phone_no message.
    if (mobileNoOk && verifyCodeOK) {
      DordaNiaApplication.getSelf().getLoginManager().loginBySmsCode(phoneNumber, code).register(new LoginCallback.Stub() {
        @Override
        public void loginSucc() {
          Intent intent = new Intent(getActivity().getApplicationContext(), FragmentActivityMain.class);
          startActivity(intent);
          VerifyLoginFragment.this.getActivity().finish();

          app.getSettingsManager().getSettings();
        }

        @Override
        public void onFail(String failMsg) {
          // Clearing the code means a new one must be entered before the next attempt.
          inputVerifyCode.setText("");
          Toast.makeText(VerifyLoginFragment.this.getActivity().getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
        }
      });
    } else {
      Toast.makeText(getActivity().getApplicationContext(), R.string.check_phone_no, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Counts down the fetch button's wait and updates its label. It reads fragment state directly,
   * so each callback checks fetchVerifyCode for null, because unbind clears it.
   */
  class ReFetchTimer extends CountDownTimer {

    ReFetchTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {

      // The flag is set on the first tick, not when the timer is created.
      if (!VerifyLoginFragment.this.isCountDownTiming) {
        VerifyLoginFragment.this.isCountDownTiming = true;
      }

      // The cast applies to millisUntilFinished before the division. Values here stay far below
      // the int range.
      int count = (int)millisUntilFinished / 1000 - 1;
      if (fetchVerifyCode != null) {
        fetchVerifyCode.setText(app.getString(R.string.wz_refetch_verify_code, count));
      }
    }

    @Override
    public void onFinish() {

      VerifyLoginFragment.this.isCountDownTiming = false;
      if (fetchVerifyCode != null) {
        fetchVerifyCode.setText(app.getString(R.string.wz_fetch_verify_code));
        // At the end of the wait, the button is re-enabled only for a number that passes the full
        // phone-number check.
        if (StringUtils.isValidPhoneNumber(phoneNo)) {
          fetchVerifyCode.setClickable(true);
        } else {
          fetchVerifyCode.setClickable(false);
        }
      }
    }
  }
}
