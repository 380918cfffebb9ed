/*
 * Shows a discovery home page made of a banner carousel above a tabbed pager of module grids.
 * onViewCreated binds the views and sets up the title bar from the "key_src" argument and the
 * "scan" feature switch. It wires the search, scan and tab-arrow actions, then starts the first
 * load through doRefresh. A successful load stores banners in mBannerList and module groups in
 * mModuleMap. updateBanner and updateGridView then push that data into the views and into
 * PageViewAdapter, which builds one ModuleGridFragment per group. onResume and onPause turn the
 * banner's auto-scroll on and off.
 */
package com.dordania.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.integration.android.IntentIntegrator;
import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.DiscoverCallback;
import com.dordania.callbacks.WzItemListener;
import com.dordania.managers.AccountConfig;
import com.dordania.models.DModule;
import com.dordania.protocols.modes.discovery.Banner;
import com.dordania.utils.Const;
import com.dordania.views.activitys.ActivitySearch;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.activitys.ScannerActivity;
import com.dordania.views.banner.BannerView;
import com.dordania.views.components.TitleAction;
import com.dordania.views.components.WZMainTitleBar;
import com.dordania.views.components.recycler.ISearchCallback;
import com.dordania.views.components.recycler.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends BaseFragment implements ISearchCallback {
	/**
	 * Values of the "key_src" argument: SRC_TAB shows the tab title, and SRC_MAIN_PAGE shows the
	 * caller's "key_title" with a back image.
	 */
	public static final int					SRC_TAB			= 0;
	public static final int					SRC_MAIN_PAGE	= 1;

	@BindView(R.id.empty_view)
	LoadingView								mEmptyView;

	@BindView(R.id.content_view)
	View									mContentView;

	@BindView(R.id.banner_view)
	BannerView								mBannerView;

	@BindView(R.id.group_tab)
	TabLayout								mGroupTab;

	@BindView(R.id.grid_content_viewpager)
	ViewPager								mGridContentViewPager;

	@BindView(R.id.left_tab_arrow)
	ImageView								mLeftTabArrow;

	@BindView(R.id.right_tab_arrow)
	ImageView								mRightTabArrow;

	private List<Banner>					mBannerList;

	@BindView(R.id.module_group_tab_container)
	View									mTabContainer;

	/**
	 * Each pair is a tab title and that tab's modules; the list is replaced as a whole on every
	 * successful load and handed to the adapter as is.
	 */
	private List<Pair<String, List<DModule>>>	mModuleMap				= new ArrayList<>();

	private DordaNiaApplication				mApp;

	private PageViewAdapter					mPagerAdapter;

	/**
	 * Shown only after a failed load and hidden again at the start of every refresh.
	 */
	@BindView(R.id.view_empty_default_ll)
	View					emptyViewFlag;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = DordaNiaApplication.getSelf();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_discovery, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// Must run first, since every @BindView field stays null until this binds it.
		ButterKnife.bind(this, view);
		Bundle args = getArguments();
		// With no arguments the page acts as a tab; a missing "key_src" also reads as 0, which is
		// SRC_TAB.
		int src = SRC_TAB;
		if (null != args) {
			src = args.getInt("key_src");
		}
		WZMainTitleBar mTitleBar = (WZMainTitleBar) view.findViewById(R.id.discovery_title_bar);
		mTitleBar.setItemListener(new WzItemListener() {
			@Override
			public void onItemClick(Object obj, int tag) {
				// tag 1: back button in the title bar
				if(tag==1){
					Activity mAc = getActivity();
					if (null != mAc) {
						mAc.finish();
					}
				}
			}
		});
		if (src == SRC_TAB) {
            mTitleBar.setNickName(getString(R.string.tab_discover));
        } else if (src == SRC_MAIN_PAGE) {
            // args cannot be null here, because src only becomes SRC_MAIN_PAGE when it is read
            // from the arguments.
            final String title = args.getString("key_title");
            mTitleBar.setNickName(title);
            mTitleBar.showImageBack();
        }

		// With the "scan" switch on, the action button opens the scanner; otherwise the button is
		// cleared with 0 and performAction does nothing. Both branches keep the find button that
		// opens search.
		if(AccountConfig.checkFeatureSwitch("scan")){
			mTitleBar.setTitleActionButton(R.drawable.wz_discover_icon_sweep);
			mTitleBar.setTitleAction(new TitleAction(){
				@Override
				public void performAction() {
					Activity mAc = getActivity();
					if(mAc instanceof FragmentActivityMain){
						FragmentActivityMain mAcMain = (FragmentActivityMain) mAc;
						// Without camera permission this tap only requests it and starts no scan.
						if(mAcMain.isCammeraPermission()){
							IntentIntegrator integrator = new IntentIntegrator(getActivity());
							String appName = getResources().getString(R.string.app_name);
							String tipsBottom = getResources().getString(R.string.zxing_view_bottom_tips, appName);
							integrator.setPrompt(tipsBottom);
							integrator.setCameraId(0);
							integrator.setCaptureActivity(ScannerActivity.class);
							integrator.initiateScan();
						}else{
							mAcMain.reqCammeraPermission();
						}
					}
				}
				@Override
				public void btnFind() {
					Intent intent = new Intent(getActivity(), ActivitySearch.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.transparent_in, R.anim.out_to_top);
				}
			});
			mTitleBar.showButtonFind();
		}else{
			mTitleBar.setTitleActionButton(0);
			mTitleBar.setTitleAction(new TitleAction(){
				@Override
				public void performAction() {}
				@Override
				public void btnFind() {
					Intent intent = new Intent(getActivity(), ActivitySearch.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.transparent_in, R.anim.out_to_top);
				}
			});
			mTitleBar.showButtonFind();
		}

		View searchHeader = view.findViewById(R.id.search_header);
		searchHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ActivitySearch.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.transparent_in, R.anim.out_to_top);
			}
		});

		// The header gets a click listener but stays hidden, so search is reached through the
		// title bar's find button or onSearch.
		searchHeader.setVisibility(View.GONE);
		mContentView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mContentView.setVerticalScrollBarEnabled(false);

		// Tapping the loading view after a failure retries the whole load and also calls
		// getVHallToken.
		mEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doRefresh();
				mApp.getHuaJiaoManager().getVHallToken();
			}
		});

		mPagerAdapter = new PageViewAdapter(getChildFragmentManager());
		mGridContentViewPager.setAdapter(mPagerAdapter);
		// Tabs take their labels from the adapter's getPageTitle and are rebuilt whenever the
		// adapter notifies a change.
		mGroupTab.setupWithViewPager(mGridContentViewPager);

		mLeftTabArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the first tab pos is -1, so the tap is ignored.
				int pos = mGroupTab.getSelectedTabPosition() - 1;
				if (pos >= 0) {
					TabLayout.Tab tab = mGroupTab.getTabAt(pos);
					if (null != tab) {
						tab.select();
					}
				}
			}
		});

		mRightTabArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, with tab 4 selected out of 5, pos is 5, which equals tabSize, so
				// nothing changes.
				int pos = mGroupTab.getSelectedTabPosition() + 1;
				int tabSize = mGroupTab.getTabCount();
				if (pos < tabSize) {
					TabLayout.Tab tab = mGroupTab.getTabAt(pos);
					if (null != tab) {
						tab.select();
					}
				}
			}
		});
		doRefresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The banner auto-scrolls only while the fragment is resumed.
		mBannerView.setPageAutoScroll(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		mBannerView.setPageAutoScroll(false);
	}

	@Override
	public void onSearch() {
		Intent intent = new Intent(getActivity(), ActivitySearch.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.transparent_in, R.anim.out_to_top);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for MODULE_REFRESH_REQUEST_CODE reloads. Success stores the banners
		// and rebuilds the tabs but does not call updateBanner or switch the loading view. A
		// failure only shows a toast.
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == Const.MODULE_REFRESH_REQUEST_CODE){
				mApp.getDiscoveryManager().getDiscoverHome().register(new DiscoverCallback.Stub() {
					@Override
					public void getDiscoverHomeSucc(List<Banner> bannerList, List<DModule> moduleList, List<Pair<String, List<DModule>>> modulePairSet) {
						mBannerList = bannerList;
						mModuleMap = modulePairSet;
						updateGridView();
					}

					@Override
					public void onFail(String failMsg) {
						showToast(failMsg);
					}
				});
			}
		}
	}

	/**
	 * Hides the content and failure marker and shows the loading state before requesting. Success
	 * swaps the loading view for the content. Failure keeps the content hidden, marks the state
	 * Failed and shows emptyViewFlag, and a tap on mEmptyView calls this again.
	 */
	private void doRefresh() {
		emptyViewFlag.setVisibility(View.GONE);
		mContentView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);
		mEmptyView.setLoadingState(LoadingView.LoadingState.Loading);
		mApp.getDiscoveryManager().getDiscoverHome().register(new DiscoverCallback.Stub() {
			@Override
			public void getDiscoverHomeSucc(List<Banner> bannerList, List<DModule> moduleList, List<Pair<String, List<DModule>>> modulePairSet) {
				mBannerList = bannerList;
				mContentView.setVisibility(View.VISIBLE);
				mEmptyView.setVisibility(View.GONE);
				// The banner is updated before mModuleMap is replaced, so the tabs are built from
				// the new groups.
				updateBanner();
				mModuleMap = modulePairSet;
				updateGridView();
			}

			@Override
			public void onFail(String failMsg) {
				mEmptyView.setLoadingState(LoadingView.LoadingState.Failed);
				emptyViewFlag.setVisibility(View.VISIBLE);
				showToast(failMsg);
			}
		});
	}

	private void updateBanner() {
		if (mBannerList.isEmpty()) {
			mBannerView.setVisibility(View.GONE);
		} else {
			mBannerView.setVisibility(View.VISIBLE);
			mBannerView.setData(mBannerList);
		}
	}

	/**
	 * Chooses the tab layout by group count. With more than 4 groups the tabs scroll, centred,
	 * with arrows; with exactly 1 the whole tab strip is hidden; with 0 or 2 to 4 they are fixed
	 * and fill the width without arrows. For example, 6 groups give scrolling tabs and 3 give
	 * fixed ones.
	 */
	private void updateGridView() {
		mTabContainer.setVisibility(View.VISIBLE);
		int tabCount = mModuleMap.size();
		if (tabCount > 4) {
			mGroupTab.setTabMode(TabLayout.MODE_SCROLLABLE);
			mGroupTab.setTabGravity(TabLayout.GRAVITY_CENTER);
			mLeftTabArrow.setVisibility(View.VISIBLE);
			mRightTabArrow.setVisibility(View.VISIBLE);
		} else if (tabCount == 1) {
			mTabContainer.setVisibility(View.GONE);
		} else {
			mGroupTab.setTabMode(TabLayout.MODE_FIXED);
			mGroupTab.setTabGravity(TabLayout.GRAVITY_FILL);
			mLeftTabArrow.setVisibility(View.GONE);
			mRightTabArrow.setVisibility(View.GONE);
		}
		mPagerAdapter.setDataSet(mModuleMap);
	}

	/**
	 * Builds one ModuleGridFragment page per module group, in list order.
	 */
	class PageViewAdapter extends FragmentStatePagerAdapter {
		private List<Pair<String, List<DModule>>>	mDataSet	= new ArrayList<>();

		PageViewAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Replaces the list and notifies the pager. With POSITION_NONE, that rebuilds every page.
		 */
		public void setDataSet(List<Pair<String, List<DModule>>> dataSet) {
			if (null != mDataSet) {
				mDataSet = dataSet;
				notifyDataSetChanged();
			}
		}

		@Override
		public Fragment getItem(int position) {
			Pair<String, List<DModule>> data = mDataSet.get(position);
			ModuleGridFragment fragment = null;
			if (null != data) {
				Bundle argument = new Bundle();
				// The group's modules go to the grid fragment as a parcelable list under
				// "moduleList".
				argument.putParcelableArrayList("moduleList", (ArrayList<? extends Parcelable>) data.second);
				fragment = ModuleGridFragment.newInstance(argument);
			}
			// This is null when the pair at this position is null.
			return fragment;
		}

		@Override
		public int getCount() {
			return mDataSet.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Makes the pager drop and recreate each page on notifyDataSetChanged, so stale grids
			// never survive a reload.
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// A group named "default" is labelled "其他"; every other group shows its own name.
			return mDataSet.get(position).first.equals("default") ? "其他" : mDataSet.get(position).first;
		}
	}

}
