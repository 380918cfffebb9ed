/*
 * Shows the current user's learning records as a paged list with pull-to-refresh and load-more at
 * the bottom. On view creation the list is hidden behind a loading view and the first page is
 * requested with a null offset. reqInfo asks the learning-track manager for 30 items after a given
 * offset, and its callback stores the next offset and clears the pending flag. It then builds the
 * adapter on the first non-empty page, or replaces or appends rows on later pages. mOffset,
 * isLoadMore and mAdapter are the state shared between the scroll listener, the refresh listener
 * and the callbacks.
 */
package com.dordania.views.learnware;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.protobuf.ByteString;
import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.LearnTrackCallback;
import com.dordania.callbacks.WzItemListener;
import com.dordania.common.WZGlobal;
import com.dordania.models.DItemLearn;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.utils.WZLog;
import com.dordania.views.activitys.ActivityDiscoveryDetail;
import com.dordania.views.activitys.ActivityMyCreditsDetail;
import com.dordania.views.activitys.ActivityTransferFragment;
import com.dordania.views.components.PageTitleView;
import com.dordania.views.components.recycler.LoadingView;
import com.dordania.views.fragments.BaseFragment;
import com.dordania.views.tab.adapter.MainPageAdapter;

import java.util.List;

public class FragmentMyLearnV2 extends BaseFragment {

    @BindView(R.id.page_title)
    PageTitleView mTitleView;
    @BindView(R.id.list_contain)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    private DordaNiaApplication mApp;

    private MainPageAdapter mAdapter;

    /**
     * Cursor returned by the last successful response and passed back to get the next page; null
     * asks for the first page. A refresh does not reset it, but the refresh response overwrites
     * it.
     */
    private ByteString mOffset;

    /**
     * True while a load-more request is pending, so repeated bottom scrolls do not send duplicate
     * requests; both callbacks set it back to false.
     */
    private boolean isLoadMore = false;

    /**
     * Set from each successful response.
     */
    private boolean hasMore;

    /**
     * Opens the detail screen for a tapped row, passing the row under the "item" extra; objects
     * that are not Item are ignored.
     */
    private WzItemListener mItemListener = new WzItemListener() {

        @Override
        public void onItemClick(Object item, int options) {
            if (item instanceof Item) {
                Item item_ = (Item) item;
                Intent intent = new Intent(getContext(), ActivityDiscoveryDetail.class);
                intent.putExtra("item", item_);
                getContext().startActivity(intent);
            }
        }
    };

    /**
     * Starts the host activity and gives it this fragment's class name under "key_public".
     */
    public static final void startMyLearnV2Activity(Activity context, int requestCode){
        Intent intent = new Intent(context, ActivityTransferFragment.class);
        intent.putExtra("key_public", FragmentMyLearnV2.class.getName());
        context.startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = DordaNiaApplication.getSelf();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_common_list, container, false);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        String title = getResources().getString(R.string.mylearn_title);
        mTitleView.setTitleName(title);
        mTitleView.hideMoreBtn();
        mTitleView.setLeftListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                Activity activity = getActivity();
                if (activity != null){
                    activity.finish();
                }
            }
        });
        // The list container stays hidden until the first non-empty page arrives, and the loading
        // view covers it meanwhile.
        mRefreshLayout.setColorSchemeResources(R.color.theme_main);
        mRefreshLayout.setVisibility(View.GONE);
        mRefreshLayout.setOnRefreshListener(refreshListener);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setLoadingState(LoadingView.LoadingState.Loading);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load-more fires only when scrolling stops with the last row visible. For
                // example, with 30 rows and row index 29 visible, an ADD request is sent with the
                // stored offset. A second bottom stop before the response only sets the flag
                // again.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (!isLoadMore){
                        reqInfo(ActivityMyCreditsDetail.RefreshType.ADD, mOffset);
                    }
                    isLoadMore = true;
                    if (WZLog.isOpenDebugLog) {
                        WZLog.d(TAG, "[onScrollStateChanged] bottom click... isLoadMore:" + isLoadMore);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        reqInfo(ActivityMyCreditsDetail.RefreshType.FIRST_INIT, null);
    }

    /**
     * Pull-to-refresh reloads from the start; the FIRST_INIT result replaces the adapter's list
     * instead of appending to it.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            reqInfo(ActivityMyCreditsDetail.RefreshType.FIRST_INIT, null);
        }
    };


    /**
     * refreshType only decides how rows are merged once an adapter exists; the first non-empty
     * response always builds a new adapter whatever the type.
     */
    private void reqInfo(final ActivityMyCreditsDetail.RefreshType refreshType, ByteString offset) {
        mApp.getLearnTrackManager().fetcherUserLearnList(mApp.getCurrentUserId(), offset, 30).register(new LearnTrackCallback.Stub() {

            @Override
            public void getUserLearnList(List<DItemLearn> itemList, ByteString offsetIndex, boolean hasMore) {
                if (WZLog.isOpenDebugLog) {
                    WZLog.d(TAG, "[onScrollStateChanged] bottom click... offsetIndex:" + offsetIndex);
                }
                // The offset and flags are stored before the list is checked, so an empty page
                // still moves the cursor and allows the next load-more.
                mOffset = offsetIndex;
                isLoadMore = false;
                FragmentMyLearnV2.this.hasMore = hasMore;

                // An empty page shows the no-data state only when nothing has been shown yet; with
                // an adapter in place the list is left as it is.
                if (itemList.isEmpty()) {
                    if (mAdapter == null) {
                        mLoadingView.setLoadingState(LoadingView.LoadingState.NoData);
                    }
                } else {
                    mRefreshLayout.setRefreshing(false);
                    if (mAdapter == null) {
                        mRefreshLayout.setVisibility(View.VISIBLE);
                        mLoadingView.setVisibility(View.GONE);
                        mAdapter = new MainPageAdapter(getContext(), itemList);
                        mAdapter.setIItemListener(mItemListener);
                        mListView.setAdapter(mAdapter);
                    } else {
                        if (refreshType == ActivityMyCreditsDetail.RefreshType.FIRST_INIT) {
                            mAdapter.setList(itemList);
                        } else if (refreshType == ActivityMyCreditsDetail.RefreshType.ADD) {
                            mAdapter.appendList(itemList);
                        }
                    }
                }
            }

            @Override
            public void onFail(String failMsg) {
                // On failure isLoadMore is cleared, so a later bottom scroll can request again.
                isLoadMore = false;
                mRefreshLayout.setRefreshing(false);
                // If rows are already shown they stay visible and only the toast reports the
                // error; the failed panel appears only before the first page.
                if (mAdapter == null) {
                    mLoadingView.setLoadingState(LoadingView.LoadingState.Failed);
                }
                WZGlobal.toast(failMsg);
            }
        });
    }
}
