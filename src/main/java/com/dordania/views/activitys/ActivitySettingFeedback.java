/*
 * Hosts the feedback library's `FeedbackFragment` for the conversation id given in the
 * "conversation_id" extra, under a page title whose left button closes the screen. It extends
 * `FragmentActivity` directly, so it sets its own layout and title. If the activity gets a new
 * intent while running, it refreshes the fragment it already has instead of creating another.
 */
package com.dordania.views.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.umeng.fb.fragment.FeedbackFragment;
import com.dordania.R;
import com.dordania.views.components.PageTitleView;

public class ActivitySettingFeedback extends FragmentActivity {

	protected PageTitleView mPageTitle;

	private FeedbackFragment mFeedbackFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wz_activity_main_feedback);
		// The title is set up after `setContentView`, because it is looked up in that layout.
		initView();
		// After recreation the fragment manager restores the fragment itself, so it is added only
		// on first creation and the field is looked up from the manager then.
		if (savedInstanceState == null) {
			String conversationId = this.getIntent().getStringExtra(
					"conversation_id");
			mFeedbackFragment = FeedbackFragment
					.newInstance(conversationId);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, mFeedbackFragment).commit();
		} else {
			mFeedbackFragment = (FeedbackFragment) getSupportFragmentManager()
					.findFragmentById(R.id.container);
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Uses the fragment stored by `onCreate` in either branch. `setIntent` is not called, so
		// `getIntent` still returns the first intent.
		mFeedbackFragment.refresh();
	}

	private void initView() {
		mPageTitle = (PageTitleView) findViewById(R.id.page_title);
		mPageTitle.setVisibility(View.VISIBLE);
		// The title's left button closes the screen.
		mPageTitle.setLeftListener(new PageTitleView.IClick() {
			@Override
			public void onClick() {
				finish();
			}
		});
		mPageTitle.setTitleName(getString(R.string.feedback));
		mPageTitle.hideMoreBtn();
	}

}
