/*
 * Shows the discovery home page as a pull-to-refresh list of module sections. onViewCreated binds
 * the views, wires the title bar's back and search actions, shows a loading state and calls
 * reqInfo; a swipe refresh calls reqInfo again. Each successful response becomes a list of titled
 * section entries, leaving out sections with an empty name and two named sections. The first
 * non-empty result creates the adapter and reveals the list, and later results replace its
 * contents. Tapping a DModule item opens the screen that IntentUtils picks for it.
 */
package com.dordania.views.discoveryv3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.DiscoverCallback;
import com.dordania.callbacks.WzItemListener;
import com.dordania.entity.BModuleEntity;
import com.dordania.models.DModule;
import com.dordania.protocols.modes.discovery.Banner;
import com.dordania.utils.IntentUtils;
import com.dordania.utils.WZLog;
import com.dordania.views.activitys.ActivitySearch;
import com.dordania.views.activitys.ActivityTransferFragment;
import com.dordania.views.components.PageTitleView;
import com.dordania.views.components.recycler.LoadingView;
import com.dordania.views.decorations.DividerGridItemDecorationNone;
import com.dordania.views.discoveryv3.adapter.AdapterDiscoveryV3;
import com.dordania.views.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentDiscoveryV3 extends BaseFragment {

    private DordaNiaApplication mApp;

    @BindView(R.id.page_title)
    PageTitleView mTitleView;
    @BindView(R.id.list_contain)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyleview)
    RecyclerView mRecyleView;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;


    private AdapterDiscoveryV3 mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = DordaNiaApplication.getSelf();
    }

    /**
     * Opens this fragment inside ActivityTransferFragment, passing the class name and a tag string
     * as extras.
     */
    public final static void startDiscoveryV3Activity(Activity mAc, int reqCode) {
        Intent intent = new Intent(mAc, ActivityTransferFragment.class);
        intent.putExtra("key_public", FragmentDiscoveryV3.class.getName());
        intent.putExtra("key_tag", "发现页卡");
        mAc.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_common_recyleview_list, container, false);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding must come first, because every view field used below stays null until
        // ButterKnife assigns it.
        ButterKnife.bind(this, view);
        String title = getContext().getResources().getString(R.string.fra_main_course);
        mTitleView.setTitleName(title);
        mTitleView.showImgSearch(true);
        mTitleView.hideMoreBtn();
        mTitleView.showImgSearchRight(false);
        mTitleView.setLeftListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                Activity mAc = getActivity();
                if (mAc != null) {
                    mAc.finish();
                }
            }
        });

        mTitleView.setSearchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivitySearch.class);
                startActivity(intent);
                // overridePendingTransition exists from API level 5, which this check guards.
                if (Build.VERSION.SDK_INT >= 5) {
                    getActivity().overridePendingTransition(R.anim.transparent_in, R.anim.out_to_top);
                }
            }
        });

        mRefreshLayout.setColorSchemeResources(R.color.theme_main);
        // The list stays hidden behind the loading view until a first response with at least one
        // section arrives.
        mRefreshLayout.setVisibility(View.GONE);
        mRefreshLayout.setOnRefreshListener(mRefreshListener);

        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setLoadingState(LoadingView.LoadingState.Loading);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyleView.setLayoutManager(mLayoutManager);
        mRecyleView.addItemDecoration(new DividerGridItemDecorationNone());
        reqInfo();
    }

    /**
     * A refresh runs the same request again; both the success and the failure path clear the
     * spinner.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
           reqInfo();
        }
    };

    private WzItemListener mItemListener = new WzItemListener() {
        @Override
        public void onItemClick(Object obj, int tag) {
            Activity mAc = getActivity();
            if (mAc == null) {
                return;
            }
            if (obj instanceof DModule) {
                DModule dEntity = (DModule) obj;
                IntentUtils.startActivityByModel(mAc, dEntity);
            }
        }
    };

    private void reqInfo() {
        mApp.getDiscoveryManager().getDiscoverHome().register(new DiscoverCallback.Stub() {
            @Override
            public void getDiscoverHomeSucc(List<Banner> bannerList, List<DModule> moduleList, List<Pair<String, List<DModule>>> modulePairSet) {
                // The empty check avoids reading the first banner of an empty list; banners are
                // only logged here, not shown.
                WZLog.d(TAG, "[getDiscoverHomeSucc] bannerList.size:" + bannerList.size() + " name:" + (bannerList.isEmpty() ? "" : bannerList.get(0).bannerName));
                showModulePair(modulePairSet);

                Activity mAc = getActivity();
                // Stops here if the activity is gone or finishing, since the adapter is built with
                // it.
                if (mAc == null || mAc.isFinishing()) {
                    return;
                }
                List<BModuleEntity> rList = new ArrayList<>();
                BModuleEntity bEntity;
                String key;
                List<DModule> modules;
                for (Pair<String, List<DModule>> p : modulePairSet) {
                    key = p.first;
                    modules = p.second;
                    // Sections with a null or empty name are dropped, as are the two named ones
                    // below; for example, keys "", "default" and "A" give a single entry titled A.
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    if (key.equals("default") || key.equals("特殊版块")) {
                        // 暂不显示这两个版块
                        continue;
                    }
                    bEntity = new BModuleEntity();
                    bEntity.modules = modules;
                    bEntity.title = key;
                    rList.add(bEntity);
                }

                mRefreshLayout.setRefreshing(false);
                // Only the first response chooses between the empty state and creating the
                // adapter; once an adapter exists, even an empty result just replaces its
                // contents.
                if (mAdapter == null) {
                    if (rList.size() <= 0) {
                        mLoadingView.setLoadingState(LoadingView.LoadingState.NoData);
                    } else {
                        mRefreshLayout.setVisibility(View.VISIBLE);
                        mLoadingView.setVisibility(View.GONE);
                        mAdapter = new AdapterDiscoveryV3(mAc, rList);
                        mAdapter.setIItemListener(mItemListener);
                        mRecyleView.setAdapter(mAdapter);
                    }
                } else {
                    mAdapter.setList(rList);
                }
            }

            @Override
            public void onFail(String failMsg) {
                showToast(failMsg);
                mRefreshLayout.setRefreshing(false);
                // When data is already shown, a failed refresh keeps the current list and only
                // shows the message.
                if (mAdapter == null) {
                    mLoadingView.setLoadingState(LoadingView.LoadingState.Failed);
                }
            }
        });
    }

    /**
     * Logs each section's name and module count; it calls size() on every section's list, so each
     * pair must carry a list.
     */
    private void showModulePair(List<Pair<String, List<DModule>>> modulePairSet) {
        String key;
        List<DModule> modules;
        for (Pair<String, List<DModule>> p : modulePairSet) {
            key = p.first;
            modules = p.second;
            WZLog.d(TAG, "[showModulePair] p.getName:" + key + " size:" + modules.size());
        }
    }
}
