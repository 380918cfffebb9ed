/*
 * Uses the platform android.app DialogFragment to show a reminder with Score and Cancel buttons,
 * forwarding those presses to a BtnClickListener. Message text can only be set after onCreateView,
 * because setContent writes straight to the TextView and keeps no copy.
 */
package com.dordania.views.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordania.R;

public class DialogShowReminder extends DialogFragment implements View.OnClickListener{
	private TextView mContent;
	private BtnClickListener listener;
	private TextView mBtnCancel;
	private TextView mBtnScore;
	private TextView mBtnComment;
	
	public void setBtnClickListener(BtnClickListener listener) {
		this.listener = listener;
	} 
	
	/**
	 * If this is called before the view exists, the text is dropped.
	 */
	public void setContent(String userName){
		if (mContent != null){
			mContent.setText(userName);
		}
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only Score and Cancel get this click listener. mContent shows the layout's own text
        // until setContent runs.
        View rootView = inflater.inflate(R.layout.wz_dialog_discovery_show_reminder, null);
        mContent = (TextView) rootView.findViewById(R.id.dialog_delete_contenttips);
        mBtnScore = (TextView) rootView.findViewById(R.id.dialog_discovery_btn_score);
        mBtnScore.setOnClickListener(this);
        mBtnCancel = (TextView) rootView.findViewById(R.id.dialog_discovery_btn_cancel);
        mBtnCancel.setOnClickListener(this);
        return rootView;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);
	}
	
	@Override
	public void onClick(View v) {
		 if(null == listener){
	        return;
	    }
	    // No dismiss happens here; the listener decides.
	    if(v == mBtnCancel){
	    	listener.onCancel();
	    }else if (v == mBtnScore){
	    	listener.onGoScore();
	    }
	}
	
	public interface BtnClickListener {
		void onGoScore();
		void onCancel();
	}
}
