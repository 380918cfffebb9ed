/*
 * Logs a user in with a staff id and a staff name typed into two fields, as one of the login
 * commands the login screen can trigger. onLogin trims both fields and, if both pass the non-blank
 * check, asks the login manager for a staff-id login. Success opens the main screen, finishes the
 * host activity and fetches settings. A failure or an empty field shows a long toast.
 */
package com.dordania.views.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

public class StaffIdLoginFragment extends Fragment implements LoginActivity.LoginCommand {

  @BindView(R.id.fragment_staffid_login_inputstaffid)
  EditText inputStaffId;

  @BindView(R.id.fragment_staffid_login_inputstaffname)
  EditText inputStaffName;

  private Unbinder unbinder;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_staffid_login, container, false);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    // Keeping the Unbinder lets onDestroy release the bound views, and onLogin relies on this bind
    // having run.
    unbinder = ButterKnife.bind(this, view);

  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // The null check covers a fragment destroyed before its view was ever created.
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  public static Fragment newInstance() {
    return new StaffIdLoginFragment();
  }

  @Override
  public void onLogin() {

    String workNumber = inputStaffId.getText().toString().trim();
    String userName = inputStaffName.getText().toString().trim();

    // Both values are checked after trimming; if either fails, the check_work_number message is
    // shown instead.
    if (StringUtils.isNotBlank(workNumber) && StringUtils.isNotBlank(userName)) {
      DordaNiaApplication.getSelf().getLoginManager().loginByStaffId(workNumber, userName).register(new LoginCallback.Stub() {
        @Override
        public void loginSucc() {

          // The callback relies on the fragment still being attached, since getActivity() supplies
          // both the context and the activity to finish.
          Intent intent = new Intent(getActivity().getApplicationContext(), FragmentActivityMain.class);
          startActivity(intent);
          getActivity().finish();

          DordaNiaApplication.getSelf().getSettingsManager().getSettings();
        }

        @Override
        public void onFail(String failMsg) {

          Toast.makeText(getActivity().getApplicationContext(), failMsg, Toast.LENGTH_LONG).show();
        }
      });
    } else {

      Toast.makeText(getActivity().getApplicationContext(), R.string.check_work_number, Toast.LENGTH_LONG).show();
    }
  }
}
