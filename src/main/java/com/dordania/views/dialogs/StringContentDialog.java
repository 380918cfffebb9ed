/*
 * Uses the platform DialogFragment to show a message string with OK and Cancel. The text comes
 * from the "content" argument placed by newInstance and is applied each time the dialog starts.
 * ButterKnife binds the tips view and both click handlers in onViewCreated. OK calls the optional
 * listener and then dismisses, while Cancel only dismisses.
 */
package com.dordania.views.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dordania.R;

public class StringContentDialog extends DialogFragment {
	@BindView(R.id.dialog_string_content_tips)
	TextView tips;

	private View.OnClickListener okListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTransparentBg);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_string_content, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ButterKnife.bind(this, view);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Read in onStart, after ButterKnife.bind has set tips; a missing key gives null from
		// getString.
		String content = getArguments().getString("content");
		tips.setText(content);
	}

	@OnClick(R.id.dialog_string_content_ok)
	void onOKClick(View v) {
		// The listener runs before dismiss and receives the OK view.
		if (okListener != null) {
			okListener.onClick(v);
		}
		dismiss();
	}

	@OnClick(R.id.dialog_string_content_cancel)
	void onCancelClick(View v) {
		dismiss();
	}

	public static StringContentDialog newInstance(String content) {
		Bundle args = new Bundle();
		args.putString("content", content);
		StringContentDialog fragment = new StringContentDialog();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Returns this so the call can chain after newInstance.
	 */
	public StringContentDialog setOnOKClickListener(View.OnClickListener listener) {
		okListener = listener;
		return this;
	}
}
