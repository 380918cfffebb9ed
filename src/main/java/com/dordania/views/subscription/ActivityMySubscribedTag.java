/*
 * Shows a grid of subscribed tags. onCreate hands the tag layout to the base activity, and
 * initTitle sets the title with the more button hidden. initView looks up the empty-state view and
 * the grid, and init builds 35 items and binds them through an AdapterSubscribedTag. init uses the
 * grid found in initView, so it must run after it.
 */
package com.dordania.views.subscription;

import android.os.Bundle;
import android.view.View;

import com.dordania.R;
import com.dordania.views.activitys.ActivityBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 已订阅的标签页(点击已订阅标签中的more跳转到此页面)
 * 
 */
public class ActivityMySubscribedTag extends ActivityBase {
	private View defaultPage;
	private AdapterSubscribedTag adapter;
	private List<DSubscriptionItem> dataList;
	private WZSubscriptionView gridView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.wz_activity_subscribed_tag);
	}

	@Override
	protected void initTitle() {
	    mPageTitle.setTitleName(getString(R.string.title_activity_subscription_detail));
	    mPageTitle.hideMoreBtn();
	}

	@Override
	protected void initView() {
	    defaultPage = this.findViewById(R.id.subscribed_tag_default_pag);
		gridView = (WZSubscriptionView) this
				.findViewById(R.id.gv_subscribed_tag);
		// With focus off, the grid itself cannot be a focus target.
		gridView.setFocusable(false);
	}

	@Override
	protected void init() {
	    dataList = new ArrayList<DSubscriptionItem>();
        // Indices 0 to 4 pass true and 99 as the third and fourth constructor arguments, and
        // indices 5 to 34 pass false and 1000. Each name is the index as text, e.g. "7".
        for (int i = 0; i < 35; i++) {
            DSubscriptionItem item;
            if (i < 5) {
                item = new DSubscriptionItem(i, "" + i, true, 99, false);
            } else {
                item = new DSubscriptionItem(i, "" + i, false, 1000, false);
            }             
            dataList.add(item);
        }
		if(dataList == null)
		{
		    defaultPage.setVisibility(View.VISIBLE);
		}
		adapter = new AdapterSubscribedTag(this, dataList);
		gridView.setAdapter(adapter);
	}
}
