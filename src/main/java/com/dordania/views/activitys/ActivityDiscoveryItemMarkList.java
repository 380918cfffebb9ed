/*
 * Shows the scores users gave a discovery item as a paged list, fetched ten at a time from the
 * discovery manager. Opening the screen or pulling down fetches the first page. A bottom scroll
 * fetches the next page from the saved offset while the last reply reported more. One callback
 * serves both: it clears the shared scores list first for a refresh and appends otherwise, then
 * hands a header object to DiscoveryItemMarkAdapter. On back, the item and the current user's
 * latest score return to the caller.
 */
package com.dordania.views.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.protobuf.ByteString;
import com.dordania.R;
import com.dordania.callbacks.DiscoverCallback;
import com.dordania.models.DItemScore;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.utils.ToastUtils;
import com.dordania.views.components.recycler.LoadingView;
import com.dordania.views.components.recycler.OnRecyclerScrollListener;
import com.dordania.views.discovery.DiscoveryItemMarkAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityDiscoveryItemMarkList extends ActivityBase implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.discovery_mark_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.discovery_mark_list_contain)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.community_comment_loading)
    LoadingView loadingPanel;

    private DiscoveryItemMarkAdapter markListAdapter = null;
    private List<DItemScore> scores = new ArrayList<>();
    private Item mItem = null;
    /**
     * Starts false, but init loads only through onRefreshData, which sets it true before the first
     * reply.
     */
    private boolean isClearAll = false;
    private  boolean isHasMore = false;
    private ByteString mOffset = ByteString.EMPTY;
    private int myMarkScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,R.layout.activity_activity_discovery_item_mark_list);
    }

    @Override
    protected void bindView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.theme_main);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        markListAdapter = new DiscoveryItemMarkAdapter(scores, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(app));
        mRecyclerView.setAdapter(markListAdapter);
        mRecyclerView.addOnScrollListener(new OnRecyclerScrollListener(onBottomListener));
    }

    @Override
    protected void init() {
        mItem = getIntent().getParcelableExtra("item");
        // The caller's known score, 0 when absent; each reply replaces it with the score in
        // curUserInfo.
        myMarkScore = getIntent().getIntExtra("MyMarkScore",0);
        if (mItem != null) {
            loadingPanel.setLoadingState(LoadingView.LoadingState.Loading);
            loadingPanel.setVisibility(View.VISIBLE);
            onRefreshData();
        }
    }

    @Override
    public void onRefresh() {
        onRefreshData();
    }

    private OnRecyclerScrollListener.OnBottomListener onBottomListener = new OnRecyclerScrollListener.OnBottomListener() {

        @Override
        public void onBottomItemListener() {
            //加载更多数据
            onLoadMoreData();
        }
    };

    private void onRefreshData() {
        isClearAll = true;
        // Asks for ten entries from the start; the saved offset is ignored on a refresh.
        app.getDiscoveryManager().getItemScoreList(mItem.base.itemId, 10, ByteString.EMPTY).register(discoverCallback);
    }

    private void onLoadMoreData(){
        if (isHasMore) {
            isClearAll = false;
            app.getDiscoveryManager().getItemScoreList(mItem.base.itemId, 10, mOffset).register(discoverCallback);
        } else {
            // With no further page, the refresh spinner is stopped after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }, 2000);
        }
    }

    DiscoverCallback.Stub discoverCallback = new DiscoverCallback.Stub() {
        @Override
        public void onGetItemScoreList(List<DItemScore> scoresData, DItemScore curUserInfo, int averageScore, int scorePeopleCount, boolean hasMore, ByteString offset) {
            mOffset = offset;
            isHasMore = hasMore;
            // Overwrites the item's scoreNumber with the reply's average, so the item returned on
            // back carries it.
            mItem.count.scoreNumber = averageScore;
            mSwipeRefreshLayout.setRefreshing(false);
            if (isClearAll) {
                scores.clear();
            }
            // Reads curUserInfo.score directly, so this path expects a non-null entry for the
            // current user.
            myMarkScore = curUserInfo.score;
            scores.addAll(scoresData);
            // Built after the list is updated, so whatever the adapter redraws from setTopData
            // already includes this page.
            markListAdapter.setTopData(new ItemScoreValueObject(mItem, curUserInfo, averageScore, scorePeopleCount));
            if (loadingPanel.getVisibility() == View.VISIBLE) loadingPanel.setVisibility(View.GONE);
        }

        @Override
        public void onFail(String failMsg) {
            ToastUtils.show(getApplicationContext(), failMsg);
            mSwipeRefreshLayout.setRefreshing(false);
            // Only a failing first load, with the panel still showing, switches to the failed
            // state and hides the panel after 2000 ms; any other failure just shows the toast.
            if (loadingPanel.getVisibility() == View.VISIBLE) {
                loadingPanel.setLoadingState(LoadingView.LoadingState.Failed);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingPanel.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        }
    };

    @Override
    protected void initTitle() {
        super.initTitle();
        mPageTitle.hideMoreBtn();
        mPageTitle.setTitleName(getString(R.string.score));
    }

    @Override
    protected void onClickBack() {
        // Returns the updated item and the latest known score of the current user.
        setResult(RESULT_OK,new Intent().putExtra("item",mItem).putExtra("MyMarkScore",myMarkScore));
        super.onClickBack();
    }

    @Override
    public void onBackPressed() {
        onClickBack();
    }

    /**
     * Public, and handed to DiscoveryItemMarkAdapter as the header data built from each reply.
     */
    public class ItemScoreValueObject {
        public int averageScore;
        public int scorePeopleCount;
        public Item item;
        public DItemScore curUserInfo;

        public ItemScoreValueObject(Item item, DItemScore curUserInfo, int averageScore, int scorePeopleCount) {
            this.item = item;
            this.curUserInfo = curUserInfo;
            this.averageScore = averageScore;
            this.scorePeopleCount = scorePeopleCount;
        }
    }
}
