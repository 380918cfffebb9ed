/*
 * Shows the list passed in the "itemData" extra in a WZSubscriptionView grid, reusing the
 * subscribed-tag layout. ActivityMySubscription sends its recommended list under that key. When
 * the extra is absent, the default page is made visible.
 */
package com.dordania.views.subscription;

import android.os.Bundle;
import android.view.View;

import com.dordania.R;
import com.dordania.views.activitys.ActivityBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多标签
 * 
 */
public class ActivitySubscriptionMore extends ActivityBase {
    private View defaultPage;
    private WZSubscriptionView gridView = null;
    private List<DSubscriptionItem> dataList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.wz_activity_subscribed_tag);
    }

    @Override
    protected void initTitle() {
        mPageTitle.setTitleName(getResources().getString(R.string.title_activity_subscription_more));
        mPageTitle.hideMoreBtn();
    }

    @Override
    protected void initView() {
        defaultPage = this.findViewById(R.id.subscribed_tag_default_pag);
        gridView = (WZSubscriptionView) this.findViewById(R.id.gv_subscribed_tag);
        gridView.setFocusable(false);
    }

    @Override
    protected void init() {
        dataList = new ArrayList<DSubscriptionItem>();
        // The extra replaces the list created above. The unchecked cast expects a List of
        // DSubscriptionItem, and getSerializableExtra returns null when the key is absent.
        dataList = (List<DSubscriptionItem>) getIntent().getSerializableExtra("itemData");

        if(dataList == null)
        {
            defaultPage.setVisibility(View.VISIBLE);
        }
        // The grid receives the list as it was read, null included, after the empty-state check
        // above.
        gridView.setData(dataList);
    }
}
