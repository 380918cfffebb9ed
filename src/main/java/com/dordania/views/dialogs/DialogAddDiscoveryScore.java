/*
 * Asks for a numeric score from 0 to 100 in a frameless dialog and passes the trimmed text to a
 * click listener on OK. Setters store the title, hint and starting text, and every onResume
 * applies them. onResume also schedules the soft keyboard on a main-thread handler, which onPause
 * clears. A text watcher clamps out-of-range entries and enables or greys out OK, and uses isEdit
 * to skip itself while it rewrites the text.
 */
package com.dordania.views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordania.R;
import com.dordania.utils.StringUtils;
import com.dordania.utils.ToastUtils;

public class DialogAddDiscoveryScore extends DialogFragment {

	private TextView mTitle;
	private EditText mInputScore;
	private TextView mBtnOK;
	private Handler mHandler =null;
	private String mTitleContent;
	private String mHintContent;
	private String mInputContent;
	private DiscoveryDialogBtnClick btnOKClickListener;
	/**
	 * True only while the watcher sets the text itself in the below-minimum and zero branches, so
	 * the change event this causes is skipped.
	 */
	private boolean isEdit;

	public interface DiscoveryDialogBtnClick {
		void onClick(String content);
	}

	public void setTitle(String title, String hintContent) {
		this.mTitleContent = title;
		this.mHintContent = hintContent;
	}

	public void setInputContent(String inputContent) {
		this.mInputContent = inputContent;
	}

	public void setBtnOKClickListener(DiscoveryDialogBtnClick btnOKClickListener) {
		this.btnOKClickListener = btnOKClickListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);
		mHandler = new Handler(Looper.getMainLooper());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_add_discovery_score, container, false);
		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		mTitle = (TextView) view.findViewById(R.id.dialog_title);
		mInputScore = (EditText) view.findViewById(R.id.dialog_add_discovery_score_inputscore);
		mInputScore.addTextChangedListener(new TextWatcher() {

			// Inclusive bounds for an accepted score.
			private int MIN_MARK =0;
			private int MAX_MARK =100;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!isEdit){
					if (!TextUtils.isEmpty(s)) {
						int markVal =0;
						// Text that fails to parse, such as a number too large for an int, leaves
						// markVal at 0. It then falls into the equals-minimum branch, which
						// replaces the text with 0.
						try {
							markVal = Integer.parseInt(s.toString());
						}catch (NumberFormatException ex){

						}
						// A value over 100, such as 150, is replaced by 100 with the cursor at the
						// end. isEdit is not set here, so the watcher runs again on 100 and takes
						// the final branch.
						if (markVal > MAX_MARK ){
							mBtnOK.setClickable(true);
							mInputScore.setText(String.valueOf(MAX_MARK));
							mInputScore.setSelection(String.valueOf(MAX_MARK).length());
							mBtnOK.setBackgroundResource(R.drawable.wz_corner_bg_blue_0);
							ToastUtils.show(getActivity(),StringUtils.getString(R.string.tips4));
						}else if(markVal < MIN_MARK){
							isEdit = true;
							mInputScore.setText(String.valueOf(MIN_MARK));
							mInputScore.setSelection(String.valueOf(MIN_MARK).length());
							isEdit = false;
							mBtnOK.setClickable(true);
							mBtnOK.setBackgroundResource(R.drawable.wz_corner_bg_blue_0);
							ToastUtils.show(getActivity(),StringUtils.getString(R.string.tips4));
						}else if(markVal == MIN_MARK){
							isEdit = true;
							mInputScore.setText("0");
							isEdit = false;
							mBtnOK.setBackgroundResource(R.drawable.wz_corner_bg_blue_0);
							mBtnOK.setClickable(true);
						}else {
							mBtnOK.setBackgroundResource(R.drawable.wz_corner_bg_blue_0);
							mBtnOK.setClickable(true);
						}
					} else {
						mBtnOK.setBackgroundResource(R.drawable.wz_corner_bg_gray_2);
						mBtnOK.setClickable(false);
					}
				}
			}
		});
		TextView mBtnCancel = (TextView) view.findViewById(R.id.dialog_add_discovery_score_btncancel);
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard before dismissing; a toggle flips whatever state the keyboard
				// is in.
				InputMethodManager imeManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imeManager.toggleSoftInputFromWindow(mInputScore.getWindowToken(), 0,0);
				dismiss();
			}
		});
		mBtnOK = (TextView) view.findViewById(R.id.dialog_add_discovery_score_btnok);
		mBtnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (btnOKClickListener != null) {
					String content = mInputScore.getText().toString().trim();
					// With no listener set, OK does nothing. With one, empty text shows a toast
					// and keeps the dialog open.
					if (!TextUtils.isEmpty(content)) {
						mBtnOK.setBackgroundResource(R.drawable.wz_corner_bg_blue_0);
						btnOKClickListener.onClick(content);
						InputMethodManager imeManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imeManager.toggleSoftInputFromWindow(mInputScore.getWindowToken(), 0,0);
						dismiss();
					}else {
						Toast.makeText(getActivity().getApplicationContext(), R.string.tips5, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		ImageView mBtnDel = (ImageView) view.findViewById(R.id.dialog_del);
		mBtnDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires the watcher's empty branch, which disables OK.
				mInputScore.getText().delete(0, mInputScore.getText().length());
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(mTitleContent)) {
			mTitle.setText(mTitleContent);
		}
		if (!TextUtils.isEmpty(mHintContent)) {
			mInputScore.setHint(mHintContent);
		}
		// Runs on every resume, so any text typed before a pause is replaced by the stored
		// starting text, or emptied.
		if (!TextUtils.isEmpty(mInputContent)) {
			mInputScore.setText(mInputContent);
			mInputScore.setSelection(mInputContent.length());
		} else {
			mInputScore.setText("");
		}
		// Shows the keyboard after 500 ms, likely so the dialog window is ready first. The posted
		// task is removed in onPause and posted again on the next resume.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(mInputScore, InputMethodManager.SHOW_FORCED);
			}
		}, 500);

	}

	@Override
	public void onPause() {
		// Passing null removes every callback and message on this handler, not only the keyboard
		// task.
		mHandler.removeCallbacksAndMessages(null);
		super.onPause();
	}


}
