/*
 * Asks the user to confirm logging out, using a fixed message from resources, and forwards Cancel
 * and OK taps to BtnClickListener. The dialog does not dismiss itself.
 */
package com.dordania.views.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordania.R;

public class DialogLogoutAccount extends DialogFragment implements View.OnClickListener {

    private TextView mBtnCancel;
    private TextView mBtnOK;
    private BtnClickListener listener;

    public void setBtnClickListener(BtnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the generic two-button layout; only the message text is set here.
        View rootView = inflater.inflate(R.layout.wz_dialog_normal, null);

        TextView mContent = (TextView) rootView.findViewById(R.id.dialog_delete_contenttips);
        mContent.setText(getActivity().getString(R.string.wz_logout_account));
        mBtnCancel = (TextView) rootView.findViewById(R.id.dialog_delete_btncancel);
        mBtnCancel.setOnClickListener(this);
        mBtnOK = (TextView) rootView.findViewById(R.id.dialog_delete_btnok);
        mBtnOK.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps do nothing and the dialog stays open.
        if (null != listener) {
            if (v == mBtnCancel) {
                listener.onCancel();
            } else if (v == mBtnOK) {
                listener.onOK();
            }
        }
    }

    /**
     * Each method runs on its button's click, and closing the dialog is up to the implementer.
     */
    public interface BtnClickListener {
        void onCancel();

        void onOK();
    }
}
