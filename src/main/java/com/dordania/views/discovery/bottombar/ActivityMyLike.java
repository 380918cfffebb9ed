/*
 * Lists the items the current user has liked and loads further pages as the user scrolls. init
 * needs the list and adapter from initView, so initView must run first. init installs a scroll
 * listener and requests the first page with the offset field still null. Each response saves the
 * returned offset and hasMore flag. doLoadMore runs when scrolling stops with the last row
 * visible, requests the next page from the saved offset and appends it. mLoadingMore keeps a
 * second request from starting while one is pending.
 */
package com.dordania.views.discovery.bottombar;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.protobuf.ByteString;
import com.dordania.R;
import com.dordania.callbacks.LearnTrackCallback;
import com.dordania.models.DItemLike;
import com.dordania.views.activitys.ActivityBase;
import com.dordania.views.adapters.LearnUserLikeAdapter;

import java.util.List;

public class ActivityMyLike extends ActivityBase {
    
    private LearnUserLikeAdapter mAdapter;
    /**
     * The scroll fields start at -1, so the bottom check cannot pass before onScroll has reported
     * real values.
     */
    private int mFirstVisibleItem = -1;
    private int mVisibleItemCount = -1;
    private int mTotalItemCount = -1;
    
    private ListView mList;
    
    /**
     * Paging cursor: null for the first request, then replaced by each response's offset.
     */
    private ByteString offset;
    private boolean mHasMore;
    /**
     * True while a load-more request is pending; cleared on both success and failure.
     */
    private boolean mLoadingMore;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.wz_activity_my_like);
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(getString(R.string.title_activity_my_like));
        mPageTitle.hideMoreBtn();
        mList = (ListView) findViewById(R.id.content_list);
        mAdapter = new LearnUserLikeAdapter(ActivityMyLike.this);
        mList.setAdapter(mAdapter);
    }

    @Override
    protected void init() {
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The list is at the bottom when first plus visible equals total, for example 12 +
                // 6 == 18.
                if (scrollState == SCROLL_STATE_IDLE
                        && mTotalItemCount == mFirstVisibleItem + mVisibleItemCount) {
                    doLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                mFirstVisibleItem = firstVisibleItem;
                mVisibleItemCount = visibleItemCount;
                mTotalItemCount = totalItemCount;
            }
        });
        
        // If the first page fails, a toast is shown and mHasMore stays false, so scrolling never
        // triggers doLoadMore.
        app.getLearnTrackManager().fetcherUserLikeList(app.getCurrentUserId(), offset).register(new LearnTrackCallback.Stub() {
            
            @Override
            public void onFail(String failMsg) {
                Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void getUserLikeList(List<DItemLike> itemLikeList, ByteString offsetIndex,
                    boolean hasMore) {
                mHasMore = hasMore;
                offset = offsetIndex;
                // The first page replaces the adapter's data.
                mAdapter.setDatas(itemLikeList);
            }
        });
    }

    private void doLoadMore() {
        // Does nothing once the server reports no more pages or while a request is still pending.
        if (mHasMore && !mLoadingMore) {
            mLoadingMore = true;
            app.getLearnTrackManager().fetcherUserLikeList(app.getCurrentUserId(), offset).register(new LearnTrackCallback.Stub() {
                
                @Override
                public void onFail(String failMsg) {
                    // Cleared so that a later scroll to the bottom can retry from the same offset.
                    mLoadingMore = false;
                    Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
                }
                
                @Override
                public void getUserLikeList(List<DItemLike> itemLikeList, ByteString offsetIndex,
                        boolean hasMore) {
                    mLoadingMore = false;
                    mHasMore = hasMore;
                    offset = offsetIndex;
                    // Following pages are appended after the items already shown.
                    mAdapter.addDatas(itemLikeList);
                }
            });
        }
    }
}
