/*
 * Shows a frameless progress message for a delete in progress. The text can be set before the view
 * is built or updated while the dialog is showing. Nothing in the class dismisses it, so the
 * caller closes it.
 */
package com.dordania.views.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordania.R;

public class DialogLoadingDelete extends DialogFragment {

    private TextView mContent;
    /**
     * Kept so that text set before onCreateView is applied there.
     */
    private String mContentStr = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomProgressDialog);
    }

    public void setContent(String content){
        mContentStr = content;
        if(mContent != null){
            mContent.setText(mContentStr);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wz_dialog_loading_delete, null);

        mContent = (TextView)rootView.findViewById(R.id.dialog_delete_contenttips);
        mContent.setText(mContentStr);
        return rootView;
    }
}
