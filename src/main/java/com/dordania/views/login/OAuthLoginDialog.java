/*
 * Shows a dialog that hands the oauthId and code from its arguments back to the hosting activity
 * as a RESULT_OK result, then closes both. The hand-off runs in onStart, so it happens as soon as
 * the dialog starts. The extra keys match the ones OAuthLoginActivity reads in onActivityResult.
 */
package com.dordania.views.login;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordania.R;
import com.dordania.views.insdieskip.Skipable;

public class OAuthLoginDialog extends DialogFragment implements Skipable {
  public static OAuthLoginDialog newInstance(Bundle args) {
    OAuthLoginDialog fragment = new OAuthLoginDialog();
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.dialog_oauth_login, container, false);
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();

    // Arguments must be set, as newInstance does. A missing oauthId reads as 0 and a missing code
    // as null.
    final int oauthId = getArguments().getInt("oauthId");
    final String code = getArguments().getString("code");

    loginByOAuth(oauthId, code);
  }

  private void loginByOAuth(int oauthId, String code) {

    Intent intent = new Intent();
    intent.putExtra("oauthId", oauthId);
    intent.putExtra("code", code);
    // The result must be set before finish so that it reaches the activity that started the host.
    getActivity().setResult(Activity.RESULT_OK, intent);
    getActivity().finish();
    dismiss();
  }
}
