/*
 * Asks the user to confirm deleting a download in a frameless dialog with a settable title. Cancel
 * dismisses the dialog itself. OK only forwards to IDialogBtnClick, which leaves dismissal to the
 * caller.
 */
package com.dordania.views.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordania.R;

public class DialogDeleteDownloadItem extends DialogFragment {

    private TextView mTitle,mBtnCancel,mBtnOK;
    private String mTitleContent;
    private IDialogBtnClick callback = null;

    public void setTitle(String title){
        mTitleContent = title;
    }

    public void setBtnOKClickListener(IDialogBtnClick listener){
        callback = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.wz_dialog_delete_download_item, container, false);
        mTitle = (TextView) v.findViewById(R.id.dialog_title);
        mBtnCancel = (TextView) v.findViewById(R.id.dialog_delete_btncancel);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mBtnOK = (TextView) v.findViewById(R.id.dialog_delete_btnok);
        // Unlike cancel, there is no dismiss here, so the callback decides whether the dialog
        // closes.
        mBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null){
                    callback.onOKClick();
                }
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is applied on each resume rather than at view creation, so a title set while
        // the dialog is being built still shows. A null or empty title leaves the layout's own
        // text.
        if(!TextUtils.isEmpty(mTitleContent)){
            mTitle.setText(mTitleContent);
        }
    }

    /**
     * Implemented by the caller to act on the OK tap; it is also the place to dismiss the dialog.
     */
    public interface IDialogBtnClick{
        void onOKClick();
    }
}
