/*
 * Builds a two-level menu for a SubscriptionPoolView: nine top-level items, each holding fifteen
 * children, passed to the view in one setData call once initView has found it.
 */
package com.dordania.views.subscription;

import android.os.Bundle;

import com.dordania.R;
import com.dordania.views.activitys.ActivityBase;

import java.util.ArrayList;

/**
 * 我的订阅
 * 
 */
public class ActivityMySubscriptionDetail extends ActivityBase {
	private SubscriptionPoolView poolView;
	private ArrayList<DSubscriptionItem> menuItems = new ArrayList<DSubscriptionItem>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.wz_layout_subscription_detail);
	}

	@Override
	protected void initTitle() {
		mPageTitle.setTitleName(getString(R.string.title_activity_my_subscription));
		mPageTitle.hideMoreBtn();
	}

	@Override
	protected void initView() {
		
		poolView = (SubscriptionPoolView) findViewById(R.id.poolViewContext);
	}

	@Override
	protected void init() {
		
	    // Names are string concatenations: the child for j=2, i=11 gets the sub_menu string
	    // followed by "211". Each parent gets the main_menu string plus j, and its child list.
	    for (int j =0;j<9;j++)
	    {
	        ArrayList<DSubscriptionItem> tempMenuItems = new ArrayList<DSubscriptionItem>();

	        for (int i = 0; i < 15; i++)
	        {
	            tempMenuItems.add(new DSubscriptionItem(j, false, getString(R.string.sub_menu)+j+i, null, 99));
	        }
	        
	        menuItems.add(new DSubscriptionItem(j, true, getString(R.string.main_menu)+j, tempMenuItems, 1000));
	    }

		poolView.setData(menuItems);
	}

}
