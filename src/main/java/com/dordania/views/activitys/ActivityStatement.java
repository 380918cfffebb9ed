/*
 * Static statement page: the layout is fixed, the title comes from a string resource with its more
 * button hidden, and initView and init do nothing.
 */
package com.dordania.views.activitys;

import android.os.Bundle;

import com.dordania.R;

public class ActivityStatement extends ActivityBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState,R.layout.wz_activity_statement);
	}

	@Override
	protected void initTitle() {
		mPageTitle.setTitleName(getString(R.string.wz_statement));
		mPageTitle.hideMoreBtn();
	}

	@Override
	protected void initView() {}

	@Override
	protected void init() {}

}
