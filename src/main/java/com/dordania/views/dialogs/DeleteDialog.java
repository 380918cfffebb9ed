/*
 * Confirmation dialog with cancel and OK buttons and a message; OK calls the registered listener,
 * and both buttons close the dialog. The message may be set before or after the view exists.
 * setContent stores it and updates the view only once the view exists, and onViewCreated applies
 * the stored value.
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

public class DeleteDialog extends DialogFragment implements View.OnClickListener {
	private TextView mBtnCancel;
	private TextView mBtnOK;
	private TextView mContentTips;
	private String content;
	private int contentStrId;

	public void setBtnClickListener(BtnClickListener listener) {
		this.listener = listener;
	}

	private BtnClickListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_delete, container, false);
		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		mBtnCancel = (TextView) view.findViewById(R.id.dialog_delete_btncancel);
		mBtnCancel.setOnClickListener(this);
		mBtnOK = (TextView) view.findViewById(R.id.dialog_delete_btnok);
		mBtnOK.setOnClickListener(this);
		mContentTips = (TextView) view.findViewById(R.id.dialog_delete_contenttips);
		// A stored string wins over a string resource id. An id of zero or less counts as unset
		// and leaves the layout's own text.
		if (!TextUtils.isEmpty(content)) {
			mContentTips.setText(content);
		} else if (contentStrId > 0) {
			mContentTips.setText(contentStrId);
		}
	}

	public DeleteDialog setContent(String content) {
		this.content = content;
		if (mContentTips != null) {
			mContentTips.setText(content);
		}
		// Returns this so calls can be chained.
		return this;
	}

	public DeleteDialog setContent(int contentStrId) {
		this.contentStrId = contentStrId;
		if (mContentTips != null) {
			mContentTips.setText(contentStrId);
		}
		return this;
	}

	@Override
	public void onClick(View v) {
		// Without a listener, any click only dismisses.
		if (listener != null) {
			if (v == mBtnCancel) {
				dismiss();
			} else if (v == mBtnOK) {
				listener.onOK();
				dismiss();
			}
		}
		dismiss();
	}

	public interface BtnClickListener {
		void onOK();
	}

}
