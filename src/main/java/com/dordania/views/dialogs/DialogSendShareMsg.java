/*
 * Shows a two-button confirmation dialog whose message and OK label can be set before or after its
 * view exists, and reports Cancel or OK presses to a BtnClickListener. The setters store the text
 * in fields and also update the TextViews when they are already inflated. onCreateView applies the
 * stored text, so either order of calls works. Clicks do nothing until a listener is set, and the
 * dialog never dismisses itself.
 */
package com.dordania.views.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.utils.StringUtils;

public class DialogSendShareMsg extends DialogFragment implements View.OnClickListener {
	private TextView mContent;
	/**
	 * Default message and OK label, read from string resources when the fields are initialized and
	 * used unless a setter replaces them.
	 */
	private String mUserName = StringUtils.getString(R.string.cancel_share);
	private String mBtnOKText = StringUtils.getString(R.string.exit);
	private TextView mBtnCancel;
	private TextView mBtnOK;
	private BtnClickListener listener;

	public DialogSendShareMsg() {

	}

	public void setBtnClickListener(BtnClickListener listener) {
		this.listener = listener;
	}

	public void setContent(String userName) {
		this.mUserName = userName;
		if (mContent != null)
			mContent.setText(this.mUserName);
	}

	/**
	 * Empty or null text is ignored, so the previous label stays.
	 */
	public void setBtnOKText(String nameOK){
		if(!TextUtils.isEmpty(nameOK)){
			this.mBtnOKText = nameOK;
			if(this.mBtnOK != null)
				this.mBtnOK.setText(this.mBtnOKText );
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogTransparentBg);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so no layout params come from the container.
		View rootView = inflater.inflate(R.layout.wz_dialog_normal, null);
		mContent = (TextView) rootView.findViewById(R.id.dialog_delete_contenttips);
		mContent.setText(mUserName);
		mBtnCancel = (TextView) rootView.findViewById(R.id.dialog_delete_btncancel);
		mBtnCancel.setOnClickListener(this);
		mBtnOK = (TextView) rootView.findViewById(R.id.dialog_delete_btnok);
		mBtnOK.setOnClickListener(this);
		mBtnOK.setText(this.mBtnOKText);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		if (null == listener) {
			return;
		}
		// Buttons are matched by identity against the views stored in onCreateView.
		if(v == mBtnCancel){
			listener.onCancel();
		}else if (v == mBtnOK){
			listener.onOK();
		}
	}

	public interface BtnClickListener {
		public void onCancel();
		public void onOK();
	}
}
