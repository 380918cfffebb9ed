/*
 * Shows a paged list of discovery items from one module. The list starts hidden behind a
 * LoadingView, and the title bar gets a search button that opens ActivitySearch. reqInfo fetches
 * the discovery home data, and getPublishNodeItem picks one module from it. loadModuleList then
 * asks for that module's first category, starting at the shared mOffsetIndex cursor. The first
 * non-empty page creates the adapter; later pages either replace the data (refresh) or are
 * appended (scroll-to-end load). Pull-to-refresh clears the cursor, and tapping the LoadingView
 * retries.
 */
package com.dordania.views.bbsv2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.protobuf.ByteString;
import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.DiscoverCallback;
import com.dordania.callbacks.WzItemListener;
import com.dordania.common.WZGlobal;
import com.dordania.models.DCategory;
import com.dordania.models.DModule;
import com.dordania.protocols.modes.discovery.Banner;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.utils.Const;
import com.dordania.utils.WZLog;
import com.dordania.views.activitys.ActivityDiscoveryDetail;
import com.dordania.views.activitys.ActivitySearch;
import com.dordania.views.components.PageTitleView;
import com.dordania.views.components.recycler.LoadingView;
import com.dordania.views.discovery.DiscoverySecondaryAdapter;
import com.dordania.views.fragments.BaseFragment;
import com.dordania.views.wzlistview.LoadMoreScroll;

import java.util.Iterator;
import java.util.List;

public class BBSFragmentV2 extends BaseFragment {

    /**
     * Taken from the runtime class, so a subclass logs under its own simple name; every WZLog call
     * in this fragment uses it.
     */
    private final String TAG = getClass().getSimpleName();

    @BindView(R.id.list_view)
    ListView mListView;

    @BindView(R.id.page_title)
    PageTitleView mTitleView;
    @BindView(R.id.list_contain)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    private DiscoverySecondaryAdapter mAdapter;

    private DordaNiaApplication mApp;

    /**
     * Paging cursor shared by both request paths: set from each successful item-list response,
     * cleared by pull-to-refresh, and passed as the offset to the next item-list request.
     */
    private ByteString mOffsetIndex;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept here because reqInfo and loadModuleList reach the discovery manager through it, and
        // onViewCreated fires its first request right after this.
        mApp = DordaNiaApplication.getSelf();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_common_list, container, false);

        return view;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Must run before any @BindView field below is touched, since it fills those fields from
        // the inflated layout.
        ButterKnife.bind(this, view);

        String title = getResources().getString(R.string.tab_community);
        mTitleView.setTitleName(title);
        mTitleView.hideBackBtn();
        mTitleView.showImgSearch(true);
        mTitleView.hideMoreBtn();
        mTitleView.showImgSearchRight(false);
        mTitleView.setSearchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivitySearch.class);
                startActivity(intent);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                    getActivity().overridePendingTransition(R.anim.transparent_in, R.anim.out_to_top);
                }
            }
        });

        //刷新颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_main);

        // The list container stays hidden until a non-empty page arrives, and the loading view
        // covers the screen until then.
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setLoadingState(LoadingView.LoadingState.Loading);
        // The loading view doubles as a retry button from its Failed or NoData state, restarting
        // with the refresh flag.
        mLoadingView.setIItemListener(new WzItemListener() {
            @Override
            public void onItemClick(Object obj, int tag) {
                mLoadingView.setLoadingState(LoadingView.LoadingState.Loading);
                reqInfo(true);
            }
        });
        mListView.setOnScrollListener(mLoadMoreScrollListener);
        mListView.setOnItemClickListener(onItemListener);
        reqInfo(true);

    }

    /**
     * Does nothing if no page has loaded yet (adapter is null) or the fragment is detached
     * (getActivity() is null).
     */
    private AdapterView.OnItemClickListener onItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
             WZLog.d(TAG, "[onItemClick] pos:" + pos + " l:" + l);
            Activity mAc = getActivity();
            if (mAdapter == null || mAc == null) return;

            Item mItem = mAdapter.getItem(pos);

            if (mItem != null) {
                Intent intent = new Intent(mAc, ActivityDiscoveryDetail.class);
                // The detail screen receives both the whole item and its id, and is started for a
                // result under READ_DISCOVERY_ITEM_REQUEST_CODE.
                intent.putExtra("item", mItem);
                intent.putExtra("itemId", mItem.base.itemId);
                startActivityForResult(intent, Const.READ_DISCOVERY_ITEM_REQUEST_CODE);
            }
        }
    };

    private LoadMoreScroll mLoadMoreScrollListener = new LoadMoreScroll() {
        @Override
        public void onLoadMore() {
            // A load-more request passes isRefresh false, so the next page is appended to the
            // adapter rather than replacing its data.
            reqInfo(false);
        }

        @Override
        public void onShowFloat(boolean isShow) {

        }
    };

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Clearing the cursor first makes the refresh request start over instead of continuing
            // after the last loaded page.
            mOffsetIndex = null;
            reqInfo(true);
        }
    };

    /**
     * Finds the group whose key equals "特殊版块", then the first module in it whose moduleName equals
     * "通知公告". The first matching group ends the search even if no module matches, and the result
     * is then null. Null or empty input, or no matching key, also gives null. equals is called on
     * each key and name, so those must be non-null.
     */
    private DModule getPublishNodeItem(List<Pair<String , List<DModule>>> modulePairSet){
        DModule rModule = null;
        if (modulePairSet != null && modulePairSet.size() > 0 ){
            for(Pair<String , List<DModule>> p : modulePairSet){
                String key = p.first;
                List<DModule> rList = p.second;
                if (key.equals("特殊版块") && rList != null && rList.size() > 0){
                    for (DModule module : rList){
                        if (module.moduleName.equals("通知公告")){
                            rModule = module;
                            break;
                        }
                    }
                    return rModule;
                }
            }
        }
        return rModule;
    }

    /**
     * Each page load, including load-more, first re-fetches the discovery home and only then
     * requests the item list.
     */
    private void reqInfo(final boolean isRefresh) {
        mApp.getDiscoveryManager().getDiscoverHome().register(new DiscoverCallback.Stub() {
            @Override
            public void getDiscoverHomeSucc(List<Banner> bannerList, List<DModule> moduleList, List<Pair<String, List<DModule>>> modulePairSet) {

                Activity mAc = getActivity();

                DModule dModule = getPublishNodeItem(modulePairSet);
                if (dModule != null){
                    // When the fragment is detached, a found module leads to no request and no
                    // state change.
                    if (mAc != null) {
                        DCategory category = null;
                        List<DCategory> mCatList = dModule.categoryList;
                        if (mCatList != null && mCatList.size() > 0) {
                            // Only the module's first category is ever listed.
                            category = mCatList.get(0);
                        }

                        if (category != null) {
                             loadModuleList(mAc, dModule, category, isRefresh);
                        } else {
                            mLoadingView.setLoadingState(LoadingView.LoadingState.NoData);
                        }
                    }
                }else{
                    mLoadingView.setLoadingState(LoadingView.LoadingState.NoData);
                }

                WZLog.d(TAG, "[getDiscoverHomeSucc] dModule:" + dModule);
            }

            @Override
            public void onFail(String failMsg) {
                WZGlobal.toast(failMsg);
                WZLog.d(TAG, "[onFail] failMsg:" + failMsg);
                // Stops the pull-to-refresh spinner so it does not keep spinning after a failed
                // home request.
                swipeRefreshLayout.setRefreshing(false);
                mLoadingView.setLoadingState(LoadingView.LoadingState.Failed);
            }
        });
    }

    /**
     * The request is keyed by the category's moduleId and categoryId plus the current
     * mOffsetIndex, so concurrent calls share one cursor.
     */
    private void loadModuleList(final Context mContext, DModule module, DCategory category, final boolean isRefresh) {
        //不为空,请求数据
        mApp.getDiscoveryManager().getModuleCategoryItemList(category.moduleId, category.categoryId, mOffsetIndex).register(new DiscoverCallback.Stub() {
            @Override
            public void getModuleCategoryItemListSucc(List<Item> itemList, ByteString offsetIndex, ByteString promptIndex, boolean hasMore) {
                WZLog.d(TAG, "[getModuleCategoryItemListSucc] itemList.size:" + itemList.size());
                swipeRefreshLayout.setRefreshing(false);
                // The returned cursor is stored even when the page is empty, so the next load
                // continues from it.
                mOffsetIndex = offsetIndex;
                if (itemList != null && itemList.size() > 0) {

                    mLoadingView.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                    // The first non-empty page builds and attaches the adapter whatever isRefresh
                    // is. After that, refresh replaces the data, e.g. 20 items refreshed to 20 new
                    // ones, while a load-more turns 20 into 40.
                    if (mAdapter == null) {
                        mAdapter = new DiscoverySecondaryAdapter(mContext);
                        mAdapter.setDataset(itemList);
                        mAdapter.setIsHideInterAct(true);
                        mListView.setAdapter(mAdapter);
                    } else {
                        if (isRefresh){
                            mAdapter.setDataset(itemList);
                        }else{
                            mAdapter.addData(itemList);
                        }
                    }
                } else {
                    //无数据
                    mLoadingView.setLoadingState(LoadingView.LoadingState.NoData);
                }
            }

            @Override
            public void onFail(String failMsg) {
                // The refresh spinner is stopped on this failure path too.
                swipeRefreshLayout.setRefreshing(false);
                mLoadingView.setLoadingState(LoadingView.LoadingState.Failed);
            }
        });
    }


}
