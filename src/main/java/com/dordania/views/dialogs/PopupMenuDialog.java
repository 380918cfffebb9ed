/*
 * The fields are package-private so ButterKnife's binding can assign them. They hold nothing until
 * onCreateView has run.
 */
package com.dordania.views.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dordania.R;

/**
 * A menu dialog with a delete and a cancel row, bound by PopupMenuDialog_ViewBinding.
 */
public class PopupMenuDialog extends DialogFragment {
	View container;
	View delete;
	View cancel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_popup_menu, parent, false);
		// Binding happens before the view is returned, so the fields are set by the time later
		// lifecycle callbacks run.
		ButterKnife.bind(this, view);
		return view;
	}
}
