/*
 * Shows a frameless dialog whose layout and view setup come from the hosting activity, if that
 * activity implements DialogCallback. The activity is captured in onAttach, which runs before
 * onCreateView. onCreateView inflates the layout id and passes the view and this dialog back for
 * wiring.
 */
package com.dordania.views.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordania.R;

public class BaseDialog extends DialogFragment {
	
	private DialogCallback inflateCallback = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof DialogCallback) {
			this.inflateCallback = (DialogCallback) activity;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		if(inflateCallback != null) {
			int layoutId = inflateCallback.onGetLayoutId();
			view = inflater.inflate(layoutId, container, false);
			inflateCallback.onInitContentViews(view, this);
		}
		// Returns null when the activity gave no callback, leaving the dialog with no content
		// view.
		return view;
	}
	
	public static interface DialogCallback {
		int onGetLayoutId();
		void onInitContentViews(View view, DialogFragment dialog);
	}
}
