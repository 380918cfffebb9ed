/*
 * Login page that signs in with a name and password. The name is prefixed according to which of
 * two mutually exclusive account-type checkboxes is checked. The hosting activity calls onLogin
 * when its login button is pressed. Checked-change listeners clear the other box, and click
 * handlers re-check a box that a click just unchecked. Together they keep at most one box checked
 * and never let a click leave both unchecked. On success it opens the main activity, finishes the
 * current one and asks the settings manager for settings.
 */
package com.dordania.views.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.LoginCallback;
import com.dordania.utils.StringUtils;
import com.dordania.views.activitys.FragmentActivityMain;

public class CrmCssLoginFragment extends Fragment implements LoginActivity.LoginCommand {

    @BindView(R.id.fragment_crmcss_name)
    EditText name;
    @BindView(R.id.fragment_crmcss_password)
    EditText password;
    @BindView(R.id.fragment_crmcss_login_crm)
    CheckBox crm;
    @BindView(R.id.fragment_crmcss_login_css)
    CheckBox css;

    private Unbinder unbinder;

    private DordaNiaApplication app;

    public static Fragment newInstance() {
        return new CrmCssLoginFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the application object to be a DordaNiaApplication, or the cast throws.
        app = (DordaNiaApplication) getActivity().getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crmcss_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // The unbinder is kept so the bindings can be released in onDestroy.
        unbinder = ButterKnife.bind(this, view);

        // Any change to crm, checking or unchecking, clears css. The listener runs only on a real
        // state change, so the mutual calls stop once both boxes settle.
        crm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                css.setChecked(false);
            }
        });

        css.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                crm.setChecked(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null){
            unbinder.unbind();
        }
    }

    @Override
    public void onLogin() {
        String userName = name.getText().toString().trim();
        String userPassword = password.getText().toString().trim();
        // the entered name must be checked before the prefix is added
        boolean hasUserName = StringUtils.isNotBlank(userName);
        if (crm.isChecked()) {
            userName = "crm_" + userName;
        } else if (css.isChecked()) {
            userName = "css_" + userName;
        }
        // A blank name or password shows the check-input toast and sends nothing.
        if (hasUserName && StringUtils.isNotBlank(userPassword)) {
            DordaNiaApplication.getSelf().getLoginManager().loginByPassword(userName, userPassword)
                    .register(new LoginCallback.Stub() {
                        @Override
                        public void loginSucc() {
                            Intent intent = new Intent(getActivity().getApplicationContext(), FragmentActivityMain.class);
                            startActivity(intent);
                            // The settings request is made after the main activity is started and
                            // this one finished.
                            getActivity().finish();
                            DordaNiaApplication.getSelf().getSettingsManager().getSettings();
                        }

                        @Override
                        public void onFail(String failMsg) {
                            Toast.makeText(getActivity().getApplicationContext(), failMsg, Toast.LENGTH_LONG).show();
                        }
                    });
        } else {
            Toast.makeText(getActivity().getApplicationContext(), R.string.check_user_password, Toast.LENGTH_LONG).show();
        }

    }

    @OnClick(R.id.fragment_crmcss_login_crm)
    void onClickCRM(View view) {
        if (!crm.isChecked()) {
            crm.setChecked(true);
        }
    }

    @OnClick(R.id.fragment_crmcss_login_css)
    void onClickCSS(View view) {
        if (!css.isChecked()) {
            css.setChecked(true);
        }
    }
}
