/*
 * Builds the discovery tab: a title bar, a pull-to-refresh list of the user's learning records,
 * and a header view of shortcuts. onViewCreated binds the views and sets up the title bar actions
 * according to the "scan" feature switch. It then shows the empty view and calls reqInfo, which
 * asks the learn-track manager for the first five records. The first successful reply creates the
 * header and adapter, and later replies only swap the adapter's list. Header clicks open
 * activities or web pages by position, and row clicks open a detail screen for the record's Item.
 */
package com.dordania.views.tab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.protobuf.ByteString;
import com.google.zxing.integration.android.IntentIntegrator;
import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.LearnTrackCallback;
import com.dordania.callbacks.WzItemListener;
import com.dordania.common.WZGlobal;
import com.dordania.managers.AccountConfig;
import com.dordania.models.DItemLearn;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.views.activitys.ActivityDiscoveryDetail;
import com.dordania.views.activitys.ActivitySearch;
import com.dordania.views.activitys.ActivityWebPageView;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.activitys.ScannerActivity;
import com.dordania.views.components.BlankEmptyView;
import com.dordania.views.components.TitleAction;
import com.dordania.views.components.WZMainTitleBar;
import com.dordania.views.discoveryv3.FragmentDiscoveryV3;
import com.dordania.views.fragments.BaseFragment;
import com.dordania.views.learnware.FragmentMyLearnV2;
import com.dordania.views.tab.adapter.MainPageAdapter;
import com.dordania.views.tab.views.MainHeaderView;

import java.util.List;

public class FragmentMain extends BaseFragment {

	private final String TAG = getClass().getSimpleName();

	@BindView(R.id.tab_main_title_bar)
	WZMainTitleBar mTitleBar;

	@BindView(R.id.list_view)
	ListView mListView;

	@BindView(R.id.list_contain)
	SwipeRefreshLayout swipeRefreshLayout;

	@BindView(R.id.emptyview)
	BlankEmptyView mEmptyView;

	private MainPageAdapter mAdapter;

	private DordaNiaApplication mApp;

	/**
	 * Positions 1 and 5 start activities directly, while positions 2, 3 and 4 only pick a URL and
	 * title from string resources for the web page opened below; any other position does nothing.
	 */
	private WzItemListener mHeaderListener = new WzItemListener() {

		@Override
		public void onItemClick(Object entity, int position) {
			Activity ac = getActivity();
			// getActivity returns null while the fragment is detached, so the click is dropped
			// rather than starting anything without a context.
			if (ac != null) {
				String url = null;
				String title = null;
				if (position == 1) {
					FragmentDiscoveryV3.startDiscoveryV3Activity(ac, -1);
				} else if (position == 3) {
					url = FragmentMain.this.getResources().getString(R.string.mainpage_qa_url);
					title = FragmentMain.this.getResources().getString(R.string.mainpage_qa_title);
				} else if (position == 2) {
					url = FragmentMain.this.getResources().getString(R.string.mainpage_exam_url);
					title = FragmentMain.this.getResources().getString(R.string.mainpage_exam_title);
				} else if (position == 4) {
					url = FragmentMain.this.getResources().getString(R.string.mainpage_train_url);
					title = FragmentMain.this.getResources().getString(R.string.mainpage_train_title);
				} else if (position == 5) {
					FragmentMyLearnV2.startMyLearnV2Activity(ac, -1);
				}
				// Both strings must be non-empty, so position 1 or 5, where url stays null, never
				// also opens a web page.
				if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)) {
					ActivityWebPageView.showWebPage(ac, null, url, 0L, title, null);
				}
			}
		}

	};

	/**
	 * The adapter reports row clicks with entity.item and position -1, so only the entity's type
	 * matters here.
	 */
	private WzItemListener mItemListener = new WzItemListener() {

		@Override
		public void onItemClick(Object entity, int position) {
			if (entity instanceof Item) {
				Item item = (Item) entity;
				Intent intent = new Intent(getContext(), ActivityDiscoveryDetail.class);
				intent.putExtra("item", item);
				getContext().startActivity(intent);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// reqInfo reads mApp, so it has to be set here, before onViewCreated runs.
		mApp = DordaNiaApplication.getSelf();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tab_fragment_main, container, false);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// All @BindView fields stay null until this bind, so it must come before any use of them
		// below.
		ButterKnife.bind(this, view);
		String title = this.getResources().getString(R.string.tab_discover);
		mTitleBar.setNickName(title);
		// With the switch on, the action button starts a barcode scan; with it off, performAction
		// is empty. Both branches wire btnFind to the search screen.
		if (AccountConfig.checkFeatureSwitch("scan")) {
			mTitleBar.setTitleActionButton(R.drawable.wz_discover_icon_sweep);
			mTitleBar.setTitleAction(new TitleAction() {
				/**
				 * 点击右侧扫一扫按钮事件
				 */
				@Override
				public void performAction() {
					final Activity mAc = getActivity();
					if (mAc instanceof FragmentActivityMain) {
						FragmentActivityMain mAcMain = ((FragmentActivityMain) mAc);
						// Without camera permission, this call only asks for it and does not start
						// the scanner.
						if (mAcMain.isCammeraPermission()) {
							final IntentIntegrator integrator = new IntentIntegrator(getActivity());
							final String appName = FragmentMain.this.getResources().getString(R.string.app_name);
							final String tipsBottom = FragmentMain.this.getResources().getString(R.string.zxing_view_bottom_tips, appName);
							integrator.setPrompt(tipsBottom);
							integrator.setCameraId(0);
							integrator.setCaptureActivity(ScannerActivity.class);
							integrator.initiateScan();
						} else {
							mAcMain.reqCammeraPermission();
						}
					}
				}

				@Override
				public void btnFind() {
					Intent intent = new Intent(getActivity(), ActivitySearch.class);
					startActivity(intent);
					if (Build.VERSION.SDK_INT >= 5) {
						getActivity().overridePendingTransition(R.anim.transparent_in, R.anim.out_to_top);
					}
				}
			});
			mTitleBar.showButtonFind();
		} else {
			mTitleBar.setTitleActionButton(0);
			mTitleBar.setTitleAction(new TitleAction() {

				@Override
				public void performAction() {
				}

				@Override
				public void btnFind() {
					Intent intent = new Intent(getActivity(), ActivitySearch.class);
					startActivity(intent);
					if (Build.VERSION.SDK_INT >= 5) {
						getActivity().overridePendingTransition(R.anim.transparent_in, R.anim.out_to_top);
					}
				}
			});
			mTitleBar.showButtonFind();
		}

		// Until the first reply, the list container stays hidden and the empty view is shown
		// instead.
		swipeRefreshLayout.setColorSchemeResources(R.color.theme_main);
		swipeRefreshLayout.setVisibility(View.GONE);
		swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
		mEmptyView.setVisibility(View.VISIBLE);
		mEmptyView.showLoadView();
		// The adapter is reset because this view and its ListView are new. A leftover adapter
		// would make the first reply call only setList and never attach a header or adapter to the
		// new ListView.
		mAdapter = null;
		reqInfo();
	}

	/**
	 * Each call starts from an empty offset with a limit of 5, so a pull-to-refresh reloads the
	 * first page rather than appending.
	 */
	private void reqInfo() {
		// 这里请求接口，获取首页相关内容
		ByteString offset = ByteString.EMPTY;
		final int MAX_NUMBER = 5;
		mApp.getLearnTrackManager().fetcherUserLearnList(mApp.getCurrentUserId(), offset, MAX_NUMBER).register(new LearnTrackCallback.Stub() {

			@Override
			public void getUserLearnList(List<DItemLearn> itemList, ByteString offsetIndex, final boolean hasMore) {
				// Clears the refresh spinner whether this request came from a pull or from the
				// first load.
				swipeRefreshLayout.setRefreshing(false);
				mEmptyView.setVisibility(View.GONE);
				swipeRefreshLayout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.VISIBLE);
				// The header is added only once, before setAdapter, so repeated refreshes do not
				// stack headers.
				if (mAdapter == null) {
					final MainHeaderView mHeaderView = new MainHeaderView(WZGlobal.mContext);
					mHeaderView.setItemListener(mHeaderListener);
					mAdapter = new MainPageAdapter(WZGlobal.mContext, itemList);
					mAdapter.setIItemListener(mItemListener);
					mListView.addHeaderView(mHeaderView);
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.setList(itemList);
				}
			}

			@Override
			public void onFail(String failMsg) {
				WZGlobal.toast(failMsg);
				swipeRefreshLayout.setRefreshing(false);
				if (mAdapter == null) {
					mEmptyView.showEmptyData();
				}
			}

		});

	}

	/**
	 * A field initializer, so it already exists when onViewCreated registers it.
	 */
	private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			reqInfo();
		}
	};

}
