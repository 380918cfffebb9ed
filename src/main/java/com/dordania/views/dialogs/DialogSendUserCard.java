/*
 * Confirmation dialog that formats the given user name into the wz_send_usercard string and
 * reports Cancel or OK to a BtnClickListener. setContent stores the name and reformats the message
 * if the view already exists. onCreateView formats the stored name, which defaults to an empty
 * string. Dismissing on click is left to the listener.
 */
package com.dordania.views.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordania.R;

public class DialogSendUserCard extends DialogFragment implements View.OnClickListener {
	private TextView mContent;
	private String mUserName = "";

	private TextView mBtnCancel;
	private TextView mBtnOK;
	private BtnClickListener listener;

	public DialogSendUserCard() {

	}
	
	public void setBtnClickListener(BtnClickListener listener) {
		this.listener = listener;
	}

	public void setContent(String userName) {
		this.mUserName = userName;
		// Uses getActivity(), so this path needs the fragment attached; the mContent check means
		// the view has been created.
		if (mContent != null)
			 mContent.setText(getActivity().getString(R.string.wz_send_usercard, this.mUserName));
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
		mContent.setText(getActivity().getString(R.string.wz_send_usercard, this.mUserName));
		mBtnCancel = (TextView) rootView.findViewById(R.id.dialog_delete_btncancel);
		mBtnCancel.setOnClickListener(this);
		mBtnOK = (TextView) rootView.findViewById(R.id.dialog_delete_btnok);
		mBtnOK.setOnClickListener(this);

		
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Without a listener, clicks are ignored.
		if(null == listener){
			return;
		}
		if(v == mBtnCancel){
			listener.onCancel();
		}else if (v == mBtnOK){
			listener.onOK();
		}
	}

	public interface BtnClickListener {
		void onCancel();
		void onOK();
	}

}
