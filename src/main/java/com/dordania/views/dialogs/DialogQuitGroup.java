/*
 * Asks for confirmation to leave a group by inserting the group name into a formatted resource
 * string. It forwards Cancel or OK to BtnClickListener and dismisses itself after either button.
 */
package com.dordania.views.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordania.R;

public class DialogQuitGroup extends DialogFragment implements View.OnClickListener {

    private TextView mContent;
    /**
     * Starts empty so the message can still be formatted if setContent is never called.
     */
    private String mGroupName = "";
    private BtnClickListener listener;
    private TextView mBtnCancel;
    private TextView mBtnOK;

    public void setBtnClickListener(BtnClickListener listener) {
        this.listener = listener;
    }

    public void setContent(String groupName) {
        mGroupName = groupName;
        // Formats only when the view exists, which also means the fragment is attached and
        // getResources is usable. Otherwise onCreateView formats the stored name.
        if (mContent != null) {
            mContent.setText(getResources().getString(R.string.wz_quit_group, mGroupName));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wz_dialog_normal, null);

        mContent = (TextView) rootView.findViewById(R.id.dialog_delete_contenttips);
        mContent.setText(getActivity().getString(R.string.wz_quit_group, mGroupName));

        mBtnCancel = (TextView) rootView.findViewById(R.id.dialog_delete_btncancel);
        mBtnCancel.setOnClickListener(this);
        mBtnOK = (TextView) rootView.findViewById(R.id.dialog_delete_btnok);
        mBtnOK.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (null != listener) {
            if (v == mBtnCancel) {
                listener.onCancel();
            } else if (v == mBtnOK) {
                listener.onOK();
            }
        }
        // Runs after the listener call, and also when there is no listener, so every button tap
        // closes the dialog.
        dismiss();
    }

    /**
     * 按钮点击监听
     */
    public interface BtnClickListener {
        void onCancel();

        void onOK();
    }
}
