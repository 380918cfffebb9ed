/*
 * Collects one line of text in a frameless dialog and passes its trimmed value to a click listener
 * on OK. onCreateView finds and wires all the views. Setters store the title, hint and starting
 * text, and each onResume applies them. A text watcher colours OK blue when the trimmed text is
 * non-empty and grey otherwise; it changes only the background, and the click handler does the
 * empty check.
 */
package com.dordania.views.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordania.R;

public class DialogAddUserAbilityTag extends DialogFragment {

	private TextView mTitle;
	private EditText mInput;
	private TextView mBtnCancel;
	private TextView mBtnOK;
	private ImageView mBtnDel;
	private String mTitleContent;
	private String mHintContent;
	private String mInputContent;
	private IDialogBtnClick btnOKClickListener;

	public interface IDialogBtnClick {
		void onClick(String content);
	}

	public void setTitle(String title, String hintContent) {
		this.mTitleContent = title;
		this.mHintContent = hintContent;
	}

	public void setInputContent(String inputContent) {
		this.mInputContent = inputContent;
	}

	public void setBtnOKClickListener(IDialogBtnClick btnOKClickListener) {
		this.btnOKClickListener = btnOKClickListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.wz_dialog_modify, container, false);
		// Views are looked up here, so the watcher and click handlers exist before onResume fills
		// the fields.
		mTitle = (TextView) v.findViewById(R.id.dialog_title);
		mInput = (EditText) v.findViewById(R.id.dialog_input);
		mInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed, so text of only spaces counts as empty and greys out OK.
				String content = mInput.getText().toString().trim();
				if (!TextUtils.isEmpty(content)) {
					mBtnOK.setBackgroundResource(R.drawable.wz_corner_bg_blue_0);
				} else {
					mBtnOK.setBackgroundResource(R.drawable.wz_corner_bg_gray_2);
				}
			}
		});
		mBtnCancel = (TextView) v.findViewById(R.id.dialog_delete_btncancel);
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mBtnOK = (TextView) v.findViewById(R.id.dialog_delete_btnok);
		mBtnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, OK does nothing and the dialog stays open. With one, empty
				// text shows a toast instead of calling it.
				if (btnOKClickListener != null) {
					String content = mInput.getText().toString().trim();
					if (!TextUtils.isEmpty(content)) {
						mBtnOK.setBackgroundResource(R.drawable.wz_corner_bg_blue_0);
						btnOKClickListener.onClick(content);
						dismiss();
					}else {
						Toast.makeText(getActivity().getApplicationContext(), R.string.tips6, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		mBtnDel = (ImageView) v.findViewById(R.id.dialog_del);
		mBtnDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing fires the watcher, which turns OK grey.
				mInput.getText().delete(0, mInput.getText().length());
			}
		});
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(mTitleContent)) {
			mTitle.setText(mTitleContent);
		}
		if (!TextUtils.isEmpty(mHintContent)) {
			mInput.setHint(mHintContent);
		}
		// Applied on every resume, so typed text is replaced by the stored starting text, or
		// cleared.
		if (!TextUtils.isEmpty(mInputContent)) {
			mInput.setText(mInputContent);
			mInput.setSelection(mInputContent.length());
		} else {
			mInput.setText("");
		}
	}

}
