/*
 * Shows the items of one discovery item package in a pull-to-refresh list and opens an item's
 * detail screen when it is tapped. init reads the package from the intent, sets the title to its
 * name and calls loadData; a swipe refresh calls loadData too. The first non-empty result creates
 * the adapter, and later results only replace its dataset. While mAdapterV2 is still null, an
 * empty or failed load leaves the loading panel visible and taps are ignored.
 */
package com.dordania.views.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.callbacks.DiscoverCallback;
import com.dordania.proto.DiscoverV2Protos;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.utils.Const;
import com.dordania.utils.WZLog;
import com.dordania.views.components.recycler.LoadingView;
import com.dordania.views.discovery.DiscoverySecondaryAdapterV2;

import java.util.List;

public class ActivityDiscoveryItemPkgList extends ActivityBase implements SwipeRefreshLayout.OnRefreshListener {

	@BindView(R.id.loading_view)					LoadingView loadingPanel;
	@BindView(R.id.list_contain)					SwipeRefreshLayout mSwipeRefreshLayout;
	@BindView(R.id.list_view)						ListView mListView;		// 内容列表
	
	/**
	 * Set in init from the intent; loadData reads its id on every call.
	 */
	private DiscoverV2Protos.ItemPackage mItemPackage;
	/**
	 * Created by the first non-empty result; null means no items have been shown yet.
	 */
	private DiscoverySecondaryAdapterV2 mAdapterV2;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_common_list);
	}

	@Override
	protected void bindView() {
		ButterKnife.bind(this);
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	protected void initView() {
		mSwipeRefreshLayout.setColorSchemeResources(R.color.theme_main);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mListView.setOnItemClickListener(itemClickListener);
		
		mPageTitle. hideMoreBtn();		// 默认隐藏头部设置按钮
	}

	@Override
	protected void init() {
		// The launching intent must carry the package under "key_public", because the next line
		// calls a method on it directly.
		mItemPackage = (DiscoverV2Protos.ItemPackage) getIntent().getSerializableExtra("key_public");

		String name = mItemPackage.getItemPackageName();

		mPageTitle.setTitleName(name);

		loadData();
	}

	private void loadData()
	{
		if (WZLog.isOpenDebugLog) {
			WZLog.d(TAG, "[loadData] packageId:" + mItemPackage.getItemPackageId());
		}

		// Asks for the items of this package by id; the result arrives in one of the two stub
		// methods below.
		app.getDiscoveryManager().getItemFromPackage(mItemPackage.getItemPackageId(), null).register(new DiscoverCallback.Stub() {

			@Override
			public void getModelCategoryItemListFromPkg(List<Item> mList) {
				// The spinner is stopped for every result, so a pull-to-refresh never stays
				// spinning.
				mSwipeRefreshLayout.setRefreshing(false);
				if (mList != null && mList.size() > 0) {
					loadingPanel.setVisibility(View.GONE);
					mSwipeRefreshLayout.setVisibility(View.VISIBLE);
					// The first result builds the adapter and attaches it to the list. Later
					// results only swap the dataset, so the list keeps the same adapter.
					if ( mAdapterV2 == null ) {
						mAdapterV2 = new DiscoverySecondaryAdapterV2(ActivityDiscoveryItemPkgList.this);
						mAdapterV2.setDataset(mList);
						mListView.setAdapter(mAdapterV2);
					} else {
						mAdapterV2.setDataset(mList);
					}
				} else if (mAdapterV2 == null) {
					loadingPanel.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onFail(String failMsg) {
				mSwipeRefreshLayout.setRefreshing(false);
				// On failure the same rule applies: the panel covers the list only when no adapter
				// exists yet. The message is toasted in both cases.
				if ( mAdapterV2 == null ) {
					loadingPanel.setVisibility(View.VISIBLE);
				}
				showToast(failMsg);
			}
		});
	}

	/**
	 * Passes both the item and its id to the detail screen and starts it for a result under
	 * READ_DISCOVERY_ITEM_REQUEST_CODE. Null items are skipped.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mAdapterV2 != null) {
				Item item = mAdapterV2.getItem(position);
				if (item != null) {
					Intent intent = new Intent(getApplicationContext(), ActivityDiscoveryDetail.class);
					intent.putExtra("item", item);
					intent.putExtra("itemId", item.base.itemId);
					startActivityForResult(intent, Const.READ_DISCOVERY_ITEM_REQUEST_CODE);
				}
			}
		}
	};
}
