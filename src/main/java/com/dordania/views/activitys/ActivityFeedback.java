/*
 * Feedback screen: the commit button sends the trimmed input through the system config manager,
 * shows a thank-you toast and closes the screen. init attaches the click listener to the button
 * that initView looked up.
 */
package com.dordania.views.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dordania.R;

public class ActivityFeedback extends ActivityBase {
	
	private TextView mBtnCommit;
	private EditText mContentInput;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.wz_activity_feedback);
	}
	
	@Override
	protected void initTitle(){
		mPageTitle.setTitleName(getString(R.string.wz_setting_feedback));
		mPageTitle.hideMoreBtn();
	}
	
	@Override
	protected void initView() {
		mContentInput = (EditText) findViewById(R.id.feedback_content_input);
		mBtnCommit = (TextView) findViewById(R.id.feedback_commit_btn);
	}

	@Override
	protected void init() {
		mBtnCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onCommitFeedback();
			}
		});
	}
	
	private void onCommitFeedback(){
		
		//上发反馈内容
		String content = mContentInput.getText().toString().trim();
		app.getSystemConfigManager().sendFeedback(content);
		
		//提交反馈后的提示
		Toast.makeText(getApplicationContext(), R.string.tips_feedback, Toast.LENGTH_SHORT).show();
		// The screen closes on every commit.
		finish();
	}
}
