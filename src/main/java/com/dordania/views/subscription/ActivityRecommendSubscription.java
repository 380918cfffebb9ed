/*
 * Presents a grid of recommended subscriptions that the user toggles before leaving through the
 * enter text. init builds 35 items, marks six distinct random ones selected and binds them through
 * an AdapterSubscription. A tap flips the tapped item's selected flag and redraws the grid. The
 * item listener reads the adapter field, so taps depend on init having set it.
 */
package com.dordania.views.subscription;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.views.activitys.ActivityBase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/**
 * 推荐订阅列表
 * 
 */
public class ActivityRecommendSubscription extends ActivityBase {
	private WZGridView gridView = null;
	private TextView enter = null;
	private AdapterSubscription adapter;
	private List<DSubscriptionItem> dataList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.wz_activity_recommend_subscrption);
	}

	@Override
	protected void initView() {
		gridView = (WZGridView) this
				.findViewById(R.id.gv_recommend_subscription);
		gridView.setFocusable(false);

		enter = (TextView) this.findViewById(R.id.tv_recommend_subscription_enter);
		enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Enter only closes this screen; nothing is handed back.
				finish();
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's item is changed in place, and notifyDataSetChanged redraws the
				// cells so the new mark shows.
				DSubscriptionItem item = adapter.getItem(position);
				if (item.isSelected()) {
					item.setSelected(false);
				} else {
					item.setSelected(true);
				}
				adapter.notifyDataSetChanged();
			}

		});

	}

	@Override
	protected void init() {
		dataList = new ArrayList<DSubscriptionItem>();
		Random random = new Random();
		for (int i = 0; i < 35; i++) {
			DSubscriptionItem item;
			if (i < 5) {
				item = new DSubscriptionItem(i, "" + i, true, 99, false);
			} else {
				item = new DSubscriptionItem(i, "" + i, false, 1000, false);
			}
			dataList.add(item);
		}
		// Drawn indices are kept in the set so repeats are skipped. The loop ends once six
		// distinct indices exist, which needs at least six items; here there are 35.
		HashSet<Integer> integerHashSet = new HashSet<Integer>();
		while (integerHashSet.size() < 6) {
		    int randomInt = random.nextInt(dataList.size());
		    if(!integerHashSet.contains(randomInt))
		    {
		        dataList.get(randomInt).setSelected(true);
		        integerHashSet.add(randomInt);
		    }
		}
		adapter = new AdapterSubscription(this, dataList);
		gridView.setAdapter(adapter);
	}

}
