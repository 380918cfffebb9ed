/*
 * Shows reward posts in two swipeable tabs, one sorted newest first and one sorted by highest
 * reward. Each tab is a BBSPostListFragment configured by its own argument bundle. init relies on
 * initView having created the TabHost, pager and adapter, and on bindView having filled the two
 * label strings, so those steps must run first.
 */
package com.dordania.views.activitys;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.proto.CommunityV2Protos;
import com.dordania.views.adapters.CommunityTabsAdapter;
import com.dordania.views.bbs.view.Fragment.BBSPostListFragment;

public class RewardPostListActivity extends ActivityBase {

	/**
	 * The label strings double as tab tags and are compared in createTabView to pick a background,
	 * so the two values must differ.
	 */
	@BindString(R.string.high_price)
	String HIGH_PRICE;

	@BindString(R.string.latest)
	String NEW_POSTS;
	TabHost mTabHost;
	CommunityTabsAdapter mTabsAdapter;
	ViewPager mViewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Hands the layout id to ActivityBase's two-argument onCreate instead of calling
		// setContentView here.
		super.onCreate(savedInstanceState, R.layout.activity_bbs_post_list);
	}

	@Override
	protected void bindView() {
		ButterKnife.bind(this);
	}

	@Override
	protected void initTitle() {
		// The more item is given an icon and then hidden at once, so no more button appears on
		// this screen.
		mPageTitle.setMoreItem(R.drawable.wz_bbs_post_edit);
		mPageTitle.hideMoreBtn();

	}

	@Override
	protected void initView() {
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// A TabHost found by id rather than hosted by a TabActivity needs setup() before any tab
		// is added.
		mTabHost.setup();
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mTabsAdapter = new CommunityTabsAdapter(this, mTabHost, mViewPager);
	}

	@Override
	protected void init() {
		// 最新帖子列表
		Bundle newPostsBundle = new Bundle();
		// Both bundles carry the same two keys and differ only in sort order. isReward true tells
		// each fragment to list reward posts.
		newPostsBundle.putSerializable("postOrderType", CommunityV2Protos.PostOrderType.CREATE_TIME_DESC);
		newPostsBundle.putBoolean("isReward", true);
		mTabsAdapter.addTab(mTabHost.newTabSpec(NEW_POSTS).setIndicator(createTabView(NEW_POSTS)), BBSPostListFragment.class, newPostsBundle);

		// 高悬赏帖子列表
		Bundle hotPostsBundle = new Bundle();
		hotPostsBundle.putSerializable("postOrderType", CommunityV2Protos.PostOrderType.REWARD_CREDITS_DESC);
		hotPostsBundle.putBoolean("isReward", true);
		mTabsAdapter.addTab(mTabHost.newTabSpec(HIGH_PRICE).setIndicator(createTabView(HIGH_PRICE)), BBSPostListFragment.class, hotPostsBundle);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the tag of the current tab, which is one of the two label strings, under the key
		// "tab".
		outState.putString("tab", mTabHost.getCurrentTabTag());    //保存当前选项卡
	}

	@Override
	public void onBackPressed() {
		// Back is routed through onClickBack instead of the default back handling.
		onClickBack();
	}

	private View createTabView(String tabName) {
		// Inflated without a parent because the TabHost attaches the indicator view itself.
		View view = LayoutInflater.from(this).inflate(R.layout.wz_tab_item_community, null);
		TextView mTextView = (TextView) view.findViewById(R.id.tab_item_community_text);
		// Left and right selectors give the two tabs the look of a segmented control. A label
		// matching neither keeps the layout's default background.
		if(tabName.equals(NEW_POSTS)){
			mTextView.setBackgroundResource(R.drawable.wz_im_tab_btn_left_selector);
		}else if (tabName.equals(HIGH_PRICE)){
			mTextView.setBackgroundResource(R.drawable.wz_im_tab_btn_right_selector);
		}
		mTextView.setText(tabName);
		return view;
	}

}
