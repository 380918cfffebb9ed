/*
 * Shows the items of one discovery module, loaded one category at a time from the app's discovery
 * manager and paged with an offset cursor. The list is a ListView wrapped in a
 * HeaderViewListAdapter whose optional header is the category strip. init reads the module and
 * display type from the intent, builds the header and the adapter that matches the first
 * category's itemType and the display type, then calls loadData. loadData clears the cursor and
 * replaces the list contents; doLoadMore, driven by the scroll listener, appends the next page
 * using the cursor and hasMore flag kept from the last response. The title's more button switches
 * between TYPE_NORMAL and TYPE_V2 and moves the rows already loaded into the other adapter.
 */
package com.dordania.views.discovery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.protobuf.ByteString;
import com.dordania.R;
import com.dordania.callbacks.DiscoverCallback;
import com.dordania.evenets.DiscoveryItemDownloadEvent;
import com.dordania.evenets.DiscoveryModuleEvent;
import com.dordania.models.DCategory;
import com.dordania.models.DModule;
import com.dordania.proto.DiscoverV2Protos;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.utils.Const;
import com.dordania.utils.IntentUtils;
import com.dordania.utils.WZLog;
import com.dordania.views.activitys.ActivityBase;
import com.dordania.views.activitys.ActivityDiscoveryDetail;
import com.dordania.views.activitys.ActivitySearch;
import com.dordania.views.components.AutoItemCategory;
import com.dordania.views.components.PageTitleView;
import com.dordania.views.wzlistview.LoadMoreScroll;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * As the swipe-refresh listener, a pull gesture calls onRefresh, which reloads the first page of
 * the selected category.
 */
public class DiscoverySecondaryActivity extends ActivityBase implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Spinner shown only while a request runs and the active adapter has nothing to display.
	 */
	@BindView(R.id.loading_data) View loadingData;
	@BindView(R.id.activity_discovery_secondary_swiperefreshcontainer) SwipeRefreshLayout swipeRefreshContainer;
	@BindView(R.id.empty_content_panel) View emptyContentPanel;
	/**
	 * Floating copy of the category strip, shown or hidden by the scroll listener's onShowFloat
	 * while the in-list header is scrolled away.
	 */
	@BindView(R.id.float_container_panel) View floatContainerPanel;
	@BindView(R.id.float_category_panel) AutoItemCategory floatItemCategory;
	/**
	 * Collapsed marker that replaces floatItemCategory; tapping it expands the floating strip
	 * again.
	 */
	@BindView(R.id.float_mark_panel) View floatMarkPanel;

	@BindView(R.id.content_list) ListView contentListView;
	/**
	 * In-list category strip used as the list header; stays null when the module has one category
	 * or none.
	 */
	private AutoItemCategory itemCategory;
	private HeaderViewListAdapter headerViewListAdapter;
	/**
	 * Header list rebuilt by initSubHeader on every call, holding at most one entry; each new
	 * HeaderViewListAdapter is built from whatever list is current at that moment.
	 */
	private ArrayList<ListView.FixedViewInfo> headers;
	private ArrayList<ListView.FixedViewInfo> footers;

	
	private DCategory mCategory;
	private DModule mModule;
	/**
	 * Badge count of the category, copied when loadData starts and later sent as the reduce amount
	 * of the module update event.
	 */
	private int newMsgCount;
	
	/**
	 * Paging cursor returned by the last response; null asks the manager for the first page.
	 */
	private ByteString mOffsetIndex;
	/**
	 * Set from each response; doLoadMore does nothing while it is false.
	 */
	private boolean mHasMore;
	
	//列表展示样式
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_V2 = 2;

	private DiscoverySecondaryAdapterV2 mAdapterV2;
	private DiscoverySecondaryAdapter mAdapter;
	private DiscoverySecondaryPackListAdapter mAdapterPkgList;
	/**
	 * Current display style, TYPE_NORMAL or TYPE_V2; it picks which of mAdapter and mAdapterV2 is
	 * read and filled.
	 */
	private int mType;

	private boolean isBigModelHideActionBar = false;//是否要隐藏互动

	@SuppressLint("MissingSuperCall")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_discovery_secondary);
		// Registration lets onDiscoveryItemDownloadEvent receive progress; it is undone in
		// onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void bindView() {
		ButterKnife.bind(this);
	}

	@Override
	protected void initTitle() {
		mPageTitle.hideMoreBtn();
	}
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			// The category header takes list position 0, so a tap on it is ignored and other
			// positions shift down by one: a tap at position 3 reads adapter item 2.
			if (headerViewListAdapter.getHeadersCount() > 0) {
				if (pos==0) {
					return;
				}
				pos-=1;
			}
			
			// Category itemType 1 means the rows are item packages rather than single items.
			int itemType = 0;
			if (null != mCategory) {
				itemType = mCategory.itemType;
			}

			if(itemType == 1) {
				DiscoverV2Protos.ItemPackage itemPkg = (DiscoverV2Protos.ItemPackage) mAdapterPkgList.getItem(pos);
				if (null != itemPkg) {
					IntentUtils.startItemListFromPkg(DiscoverySecondaryActivity.this, itemPkg);
				}
			} else {
				Item dItem;
				// Reads from the adapter of the current display style, because only that adapter
				// is attached to the list.
				if(mType == TYPE_NORMAL)
					dItem = mAdapter.getItem(pos);
				else
					dItem = mAdapterV2.getItem(pos);

				if (null != dItem) {
					Intent intent = new Intent(getApplicationContext(), ActivityDiscoveryDetail.class);
					intent.putExtra("item", dItem);
					intent.putExtra("itemId", dItem.base.itemId);
					
					// The request code lets onActivityResult put the updated item back into the
					// list.
					startActivityForResult(intent, Const.READ_DISCOVERY_ITEM_REQUEST_CODE);
				}
			}
		}
	};

	/**
	 * Scroll listener attached in init and again after package lists are rebuilt; it requests the
	 * next page and shows or hides the floating category strip.
	 */
	LoadMoreScroll LoadMore = new LoadMoreScroll() {
		// Window in milliseconds within which a second onShowFloat call counts as a double
		// callback.
		private static final int DOUBLE_CLICK_TIME = 15;
		// 短时间内连续两次回调时收起悬浮分类
		private boolean waitDouble =true; 


		@Override
		public void onLoadMore() {
			doLoadMore();
		}

		@Override
		public void onShowFloat(boolean isShow) {
			WZLog.d(TAG, "onShowFloat");
			// Without a header there is no category strip to float, so both the show and the
			// collapse steps are skipped.
			if (headerViewListAdapter.getHeadersCount() == 0) {
				return;
			}

			if (isShow) {
				if (floatContainerPanel.getVisibility()!=View.VISIBLE) {
					floatContainerPanel.setVisibility(View.VISIBLE);
				}
			}else{
				if (floatContainerPanel.getVisibility() != View.GONE) {
					floatContainerPanel.setVisibility(View.GONE);
				}
			}


			// The first call clears the flag and starts a thread that sets it back after 15 ms; a
			// call arriving inside that window finds it false and collapses the floating strip to
			// the mark panel. Example: calls 5 ms apart collapse the strip, calls 40 ms apart do
			// not.
			if (waitDouble) {
				waitDouble = false;
				new Thread(){
					public void run() {
						try {
							Thread.sleep(DOUBLE_CLICK_TIME);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (!waitDouble) {
							waitDouble = true;
						}
					};
				}.start();

				
			}else{
				waitDouble = true;
				floatItemCategory.setVisibility(View.GONE);
				floatMarkPanel.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	protected void initView() {
		contentListView.setOnItemClickListener(mOnItemClickListener);
		// Tapping the mark panel brings the floating category strip back.
		floatMarkPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				floatItemCategory.setVisibility(View.VISIBLE);
				floatMarkPanel.setVisibility(View.GONE);
			}
		});
		swipeRefreshContainer.setColorSchemeResources(R.color.theme_main);
		swipeRefreshContainer.setOnRefreshListener(this);
	}

	@Override
	protected void init() {
		// The module extra must be present, because its name and category list are read straight
		// away; the type extra defaults to TYPE_V2.
		mModule = getIntent().getParcelableExtra("module");
		mType = getIntent().getIntExtra("type",TYPE_V2); 
		mPageTitle.setTitleName(mModule.moduleName);
		
		mPageTitle.setMoreListener(new PageTitleView.IClick() {
			
			@Override
			public void onClick() {
				// Flips the display style, then refresh moves the loaded rows into the other
				// adapter.
				if (mType == TYPE_NORMAL) {
					mType = TYPE_V2;
				}else{
					mType = TYPE_NORMAL;
				}
				
				refreshHeader();
				refresh();
			}
		});
		
		mPageTitle.showImgSearch(true);
		mPageTitle.setSearchListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivitySearch.startActivitySearchDetail(DiscoverySecondaryActivity.this, 2);
			}
		});
		
		// The first category's itemType decides the adapter; for package lists (itemType 1) the
		// style toggle is hidden, since refresh only moves data between the two item adapters.
		int itemType = 0;
		if (mModule != null && null != mModule.categoryList && mModule.categoryList.size() > 0) {
			if (null != mModule.categoryList.get(0)) {
				itemType = mModule.categoryList.get(0).itemType;
			}
		}

		boolean isHideBtnMore = getResources().getBoolean(R.bool.discovery_hide_btn_more);
		if (itemType == 1) {
			isHideBtnMore = true;
		}

		// The toggle icon is set only when the toggle button is shown.
		if (!isHideBtnMore) {
			refreshHeader();
		}
		// Must run before the adapters are wrapped below, because it selects mCategory and fills
		// the headers and footers fields passed to HeaderViewListAdapter.
		initSubHeader(true);

		mPageTitle.showImgSearchRight(!isHideBtnMore);		
		
		isBigModelHideActionBar = getResources().getBoolean(R.bool.discovery_item_hide_actionbar);
		
		// Only one adapter is created here; the other item adapter is made on demand by refresh or
		// a load callback.
		if(itemType == 1) {
			mAdapterPkgList = new DiscoverySecondaryPackListAdapter(this, null);
		} else if (mType == TYPE_NORMAL) {
			mAdapter = new DiscoverySecondaryAdapter(getApplicationContext());
			mAdapter.setIsHideInterAct(isBigModelHideActionBar);
		} else if (mType == TYPE_V2){
			mAdapterV2 = new DiscoverySecondaryAdapterV2(getApplicationContext());

			final boolean isDiscoveryShowTitle = getResources().getBoolean(R.bool.discovery_show_title);
			if(isDiscoveryShowTitle){
				mAdapterV2.setTitle(mModule.moduleName);
			}
		}
		
		if(itemType == 1) {
			headerViewListAdapter = new HeaderViewListAdapter(headers, footers, mAdapterPkgList);
		} else if(mType == TYPE_NORMAL){
			headerViewListAdapter = new HeaderViewListAdapter(headers, footers, mAdapter);
		} else {
			headerViewListAdapter = new HeaderViewListAdapter(headers, footers, mAdapterV2);
		}
		contentListView.setAdapter(headerViewListAdapter);
		contentListView.setOnScrollListener(LoadMore);
		// Starts the first page request for the category chosen by initSubHeader.
		loadData();
	}

	/** 初始化子导航部分并考虑分类通知数量和选中状态 
	 * @param isInit false:会保留分类选中状态*/
	private void initSubHeader(boolean isInit) {
		//默认选中第一个
		if (!mModule.categoryList.isEmpty() && isInit) {
			// With isInit true the first category is selected; with false mCategory is left as it
			// is.
			mCategory = mModule.categoryList.get(0);
		}

		// The category strips are built only when there is more than one category to pick from.
		if (mModule.categoryList.size() > 1) {
			DCategory selectCategory = null;
			
			// The previous strip's selection is read before it is replaced, so the new strip keeps
			// the highlighted category.
			if (null != itemCategory) {
				selectCategory = itemCategory.getSelectItem();
			}
			
			// A new strip view is made on each call, so the header list below always wraps the
			// current view.
			itemCategory = new AutoItemCategory(this);
			itemCategory.setDatas(mModule.categoryList);
			itemCategory.initSelectItem(selectCategory);
			itemCategory.addOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DCategory category = (DCategory) v.getTag();
					// Tapping the category already shown does nothing; otherwise both strips are
					// moved to it and the first page is loaded.
					if(!category.equals(mCategory)){
						if (WZLog.isOpenDebugLog) {
							WZLog.d(TAG, "[onClick] name:"+category.categoryName+" itemType:"+category.itemType+" categoryId:"+category.categoryId);
						}
						itemCategory.selectItem(category);
						floatItemCategory.selectItem(category);
						mCategory = category;
						loadData();
					}
				}
			});
			
			if (WZLog.isOpenDebugLog && mModule != null) {
				for (DCategory categorytemp : mModule.categoryList) {
					WZLog.d(TAG, "[initSubHeader] name:"+categorytemp.categoryName+" itemType:"+categorytemp.itemType);
				}
			}
			
			// The floating strip is reused, so it keeps its own selection and gets the new data
			// and listener.
			floatItemCategory.setDatas(mModule.categoryList);
			selectCategory = floatItemCategory.getSelectItem();
			floatItemCategory.initSelectItem(selectCategory);
			floatItemCategory.addOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DCategory category = (DCategory) v.getTag();
					if(!category.equals(mCategory)){
						floatItemCategory.selectItem(category);
						itemCategory.selectItem(category);
						mCategory = category;
						loadData();
						
						// Hides the floating strip and scrolls to the top so the in-list header is
						// visible again after the switch.
						floatContainerPanel.setVisibility(View.GONE);
						contentListView.smoothScrollToPosition(0);
					}
				}
			});
		}

		//Add Select Head
		ListView.FixedViewInfo mFixedViewInfo = contentListView.new FixedViewInfo();
		// The header row cannot be selected, which keeps it out of normal item selection.
		mFixedViewInfo.isSelectable = false;
		mFixedViewInfo.view = itemCategory;

		// A new list is assigned each time; adapters built earlier keep the list they were given.
		headers = new ArrayList<ListView.FixedViewInfo>(1);
		if (null != itemCategory) {
			headers.add(mFixedViewInfo);
		}
		footers = new ArrayList<ListView.FixedViewInfo>(0);
	}
	
	/**
	 * The more button icon shows the current display style.
	 */
	private void refreshHeader() {
		int resId;
		if (mType == TYPE_NORMAL) {
			resId = R.drawable.wz_title_img_right_h;
		}else{
			resId = R.drawable.wz_title_img_right_l;
		}
		mPageTitle.setMoreItem(resId);
	}
	
	
	/** 切换列表样式效果的刷新*/
	private void refresh() {
		refreshHeader();
		// Rebuilds the strip while keeping the current category (isInit false).
		initSubHeader(false);

		ListView.FixedViewInfo mFixedViewInfo = contentListView.new FixedViewInfo();
		mFixedViewInfo.isSelectable = false;
		mFixedViewInfo.view = itemCategory;
		
		// Local lists used only for the adapter built in this method.
		ArrayList<ListView.FixedViewInfo> headers = new ArrayList<ListView.FixedViewInfo>(1);
		if (null != itemCategory) {
			headers.add(mFixedViewInfo);
		}
		
		if (null != floatItemCategory) {
			// Clears the floating strip's selection on a style switch.
			floatItemCategory.initSelectItem(null);
		}

		ArrayList<ListView.FixedViewInfo> footers = new ArrayList<ListView.FixedViewInfo>(0);

		List<Item> rList = null;
		// Rows are taken from the adapter of the style being left: switching to TYPE_NORMAL copies
		// from mAdapterV2, and the reverse.
		if (mType == TYPE_NORMAL) {
			if (null != mAdapterV2) {
				rList = mAdapterV2.getDatas();
			}

			// If the previous adapter has no data, no new wrapper is made and the current
			// headerViewListAdapter is attached again.
			if (null != rList) {
				if (mAdapter == null) {
					mAdapter = new DiscoverySecondaryAdapter(getApplicationContext());
					mAdapter.setIsHideInterAct(isBigModelHideActionBar);
				}

				mAdapter.setDataset(rList);
				headerViewListAdapter = new HeaderViewListAdapter(headers, footers, mAdapter);
			}
		} else {
			if (null != mAdapter) {
				rList = mAdapter.getDatas();
			}

			if (null != rList) {
				if (mAdapterV2 == null) {
					mAdapterV2 = new DiscoverySecondaryAdapterV2(getApplicationContext());

					final boolean isDiscoveryShowTitle = getResources().getBoolean(R.bool.discovery_show_title);
					if (isDiscoveryShowTitle) {
						mAdapterV2.setTitle(mModule.moduleName);
					}
				}

				mAdapterV2.setDataset(rList);
				headerViewListAdapter = new HeaderViewListAdapter(headers, footers, mAdapterV2);
			}
		}

		contentListView.setAdapter(headerViewListAdapter);
	}

	/** 分类被选中 刷新列表*/
	private void loadData() {
		// Clearing the cursor makes the request below fetch the first page, so its results replace
		// the list.
		mOffsetIndex = null;
		
		if (null == mCategory) {
			// With no category there is nothing to request, so a pull-to-refresh spinner is
			// stopped here.
			swipeRefreshContainer.setRefreshing(false);
			return;
		}
		int itemType = mCategory.itemType;
		if(itemType == 1) {
			// The spinner covers the list only when it is empty; otherwise old rows stay visible
			// while loading.
			if(mAdapterPkgList == null || mAdapterPkgList.isEmpty()){
				loadingData.setVisibility(View.VISIBLE);
			}else{
				loadingData.setVisibility(View.GONE);
			}
		} else if (mType == TYPE_NORMAL) {
			if (mAdapter == null || mAdapter.isEmpty()) {
				loadingData.setVisibility(View.VISIBLE);
			}else{
				loadingData.setVisibility(View.GONE);
			}
		}else{
			if (mAdapterV2 == null || mAdapterV2.isEmpty()) {
				loadingData.setVisibility(View.VISIBLE);
			}else{
				loadingData.setVisibility(View.GONE);
			}
		}
		emptyContentPanel.setVisibility(View.GONE);
		newMsgCount = mCategory.promptCnt;


		if(itemType == 1){
			if (WZLog.isOpenDebugLog) {
				WZLog.d(TAG, "[loadData] moduleId:"+mCategory.moduleId+" catid:"+mCategory.categoryId);
			}

			app.getDiscoveryManager().getModuleCategoryPackageList(mCategory.moduleId, mCategory.categoryId, mOffsetIndex).register(new DiscoverCallback.Stub() {
				@Override
				public void getModelcategoryPackListSucc(List<DiscoverV2Protos.ItemPackage> itemList, ByteString offsetIndex, ByteString promptIndex, boolean hasMore) {
					swipeRefreshContainer.setRefreshing(false);

					mHasMore = hasMore;
					mOffsetIndex = offsetIndex;

					if (itemList.size() > 0) {
						// A non-empty package page rebuilds the header and wraps a new adapter,
						// and the scroll listener is set again.
						initSubHeader(false);
						if (null == mAdapterPkgList) {
							mAdapterPkgList = new DiscoverySecondaryPackListAdapter(DiscoverySecondaryActivity.this, itemList);
						}else{
							mAdapterPkgList.reSetList(itemList);
						}

						headerViewListAdapter = new HeaderViewListAdapter(headers, footers, mAdapterPkgList);

						contentListView.setAdapter(headerViewListAdapter);
						contentListView.setOnScrollListener(LoadMore);
						emptyContentPanel.setVisibility(View.GONE);
					} else {
						// An empty first page clears old packages and shows the empty panel.
						if(null != mAdapterPkgList)
							mAdapterPkgList.clearData();
						emptyContentPanel.setVisibility(View.VISIBLE);
					}

					// The category's badge is cleared after a successful package load.
					clearCategoryNewCount(mCategory.categoryId);

					loadingData.setVisibility(View.GONE);
				}

				@Override
				public void onFail(String failMsg) {
					swipeRefreshContainer.setRefreshing(false);
					Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
					loadingData.setVisibility(View.GONE);
				}
			});


		} else {

			app.getDiscoveryManager().getModuleCategoryItemList(mCategory.moduleId, mCategory.categoryId, mOffsetIndex)
			.register(new DiscoverCallback.Stub() {
				@Override
				public void getModuleCategoryItemListSucc(List<Item> itemList, ByteString offsetIndex, ByteString promptIndex, boolean hasMore) {
					swipeRefreshContainer.setRefreshing(false);

					mHasMore = hasMore;
					mOffsetIndex = offsetIndex;

					// The header is rebuilt before the new wrapper so the strip stays at position
					// 0.
					initSubHeader(false);

					if (mType == TYPE_NORMAL) {
						if (null == mAdapter) {
							mAdapter = new DiscoverySecondaryAdapter(getApplicationContext());
							mAdapter.setIsHideInterAct(isBigModelHideActionBar);
						}

						mAdapter.setDataset(itemList);
						headerViewListAdapter = new HeaderViewListAdapter(headers, footers, mAdapter);
					} else {
						if (null == mAdapterV2) {
							mAdapterV2 = new DiscoverySecondaryAdapterV2(getApplicationContext());

							final boolean isDiscoveryShowTitle = getResources().getBoolean(R.bool.discovery_show_title);
							if(isDiscoveryShowTitle){
								mAdapterV2.setTitle(mModule.moduleName);
							}
						}

						mAdapterV2.setDataset(itemList);
						headerViewListAdapter = new HeaderViewListAdapter(headers, footers, mAdapterV2);
					}

					contentListView.setAdapter(headerViewListAdapter);

					// A non-null promptIndex clears the category's badge and posts an UPDATE event
					// that lowers the module count by newMsgCount, the value captured when the
					// load began.
					if(promptIndex != null) {
						clearCategoryNewCount(mCategory.categoryId);

						//发送事件刷新分类数量
						DiscoveryModuleEvent evt = DiscoveryModuleEvent.generateEvent(mModule.moduleId, mCategory.categoryId, DiscoveryModuleEvent.EventType.UPDATE);
						evt.setReduceNum(newMsgCount);
						EventBus.getDefault().post(evt);
					}

					// Both this log and the empty check below read the adapter of the current
					// style, which the branch above has just created if it was missing.
					WZLog.d(TAG, "[getModuleCategoryItemListSucc] list.size:"+(mType == TYPE_NORMAL ? mAdapter.getCount() : mAdapterV2.getCount())+" mType:"+mType);
					loadingData.setVisibility(View.GONE);
					if (mType == TYPE_NORMAL) {
						if (mAdapter.isEmpty()) {
							emptyContentPanel.setVisibility(View.VISIBLE);
						}
					}else{
						if (mAdapterV2.isEmpty()) {
							emptyContentPanel.setVisibility(View.VISIBLE);
						}
					}


				}

				@Override
				public void onFail(final String failMsg) {
					swipeRefreshContainer.setRefreshing(false);
					Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
					loadingData.setVisibility(View.GONE);
					// On failure the empty panel is shown only when the active adapter has no rows
					// to keep showing.
					if (mType == TYPE_NORMAL) {
						if (mAdapter == null || mAdapter.isEmpty()) {
							emptyContentPanel.setVisibility(View.VISIBLE);
						}
					}else{
						if (mAdapterV2 == null || mAdapterV2.isEmpty()) {
							emptyContentPanel.setVisibility(View.VISIBLE);
						}
					}
				}
			});
		}
	}

	/** 有更多数据时拉取下一页*/
	private void doLoadMore() {
		// Calls made while mHasMore is false do nothing; the request uses the cursor saved by the
		// previous page.
		if (mHasMore) {
			if (mCategory.itemType == 1) {
				if (mAdapterPkgList == null || mAdapterPkgList.isEmpty()) {
					loadingData.setVisibility(View.VISIBLE);
				}else{
					loadingData.setVisibility(View.GONE);
				}
			} else if (mType == TYPE_NORMAL) {
				if (mAdapter.isEmpty()) {
					loadingData.setVisibility(View.VISIBLE);
				}else{
					loadingData.setVisibility(View.GONE);
				}
			}else{
				if (mAdapterV2.isEmpty()) {
					loadingData.setVisibility(View.VISIBLE);
				}else{
					loadingData.setVisibility(View.GONE);
				}
			}
			emptyContentPanel.setVisibility(View.GONE);
			int itemType = mCategory.itemType;
			if(itemType == 1){

				app.getDiscoveryManager().getModuleCategoryPackageList(mCategory.moduleId, mCategory.categoryId, mOffsetIndex)
				.register(new DiscoverCallback.Stub() {

					@Override
					public void getModelcategoryPackListSucc(List<DiscoverV2Protos.ItemPackage> itemList, ByteString offsetIndex, ByteString promptIndex, boolean hasMore) {
						swipeRefreshContainer.setRefreshing(false);
						mHasMore = hasMore;
						mOffsetIndex = offsetIndex;
						if(null != mAdapterPkgList)
							mAdapterPkgList.appendList(itemList);
						loadingData.setVisibility(View.GONE);
					}

					@Override
					public void onFail(String failMsg) {
						swipeRefreshContainer.setRefreshing(false);
						Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
						loadingData.setVisibility(View.GONE);
					}
				});		
			} else {
				app.getDiscoveryManager().getModuleCategoryItemList(mCategory.moduleId, mCategory.categoryId, mOffsetIndex)
				.register(new DiscoverCallback.Stub() {

					@Override
					public void getModuleCategoryItemListSucc(List<Item> itemList, ByteString offsetIndex, ByteString promptIndex, boolean hasMore) {
						swipeRefreshContainer.setRefreshing(false);
						mHasMore = hasMore;
						mOffsetIndex = offsetIndex;

						if (mType == TYPE_NORMAL) {
							// Item pages are appended to the adapter of the current style.
							mAdapter.addData(itemList);
						} else {
							mAdapterV2.addData(itemList);
						}
						loadingData.setVisibility(View.GONE);
						if (mType == TYPE_NORMAL) {
							if (mAdapter.isEmpty()) {
								emptyContentPanel.setVisibility(View.VISIBLE);
							}
						}else{
							if (mAdapterV2.isEmpty()) {
								emptyContentPanel.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void onFail(String failMsg) {
						swipeRefreshContainer.setRefreshing(false);
						Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
						loadingData.setVisibility(View.GONE);
					}
				});
			}
		}
	}

	/** 清除分类的角标数量并刷新分类视图 */
	private void clearCategoryNewCount(int categoryId) {
		// Badges exist only in the category strips, which are built only for more than one
		// category; the first match is cleared and the loop stops.
		if (mModule.categoryList.size() > 1) {
			for (DCategory category : mModule.categoryList) {
				if (category.categoryId == categoryId) {
					category.promptCnt = 0;
					category.promptDot = false;
					break;
				}
			}
		}

		// Both strips are told to redraw so the cleared badge disappears in each.
		if (null != itemCategory) {
			itemCategory.notifyDataSetChanged();
		}
		if (null != floatItemCategory) {
			floatItemCategory.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The detail screen returns the changed item, which replaces its row in the active item
		// adapter.
		if (resultCode == Activity.RESULT_OK) {
			// 更新列表中数据
			final Item dItem = data.getParcelableExtra("item");
			if (dItem != null) {
				if (mType == TYPE_NORMAL) {
					mAdapter.updateData(dItem);
				}else{
					mAdapterV2.updateData(dItem);
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		loadData();
	}
	
	/** 接收item下载进度 呈现进度*/
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiscoveryItemDownloadEvent(DiscoveryItemDownloadEvent event) {
		// Progress goes to the adapter of the current style; the subscription runs on the main
		// thread, so the adapter can be updated directly.
		if (mType == TYPE_NORMAL) {
			if (null != mAdapter)
				mAdapter.updateDownloadItemInfo(event.itemId, event.downloadInfo);
		}else if (null != mAdapterV2) {
			mAdapterV2.updateDownloadItemInfo(event.itemId, event.downloadInfo);
		}
    }

	@Override
	protected void onDestroy() {
		// Unregistering stops download events reaching an activity that is being destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
