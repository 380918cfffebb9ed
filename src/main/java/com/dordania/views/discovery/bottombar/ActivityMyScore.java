/*
 * Shows the current user's score list in a paged ListView. init attaches a scroll listener and
 * makes the first fetch, whose reply replaces the adapter's data and stores the returned offset
 * and has-more flag. When scrolling stops at the bottom, doLoadMore asks for the next page from
 * that stored offset and appends it. The offset, mHasMore and mLoadingMore fields are shared by
 * both callbacks and chain each page request to the next.
 */
package com.dordania.views.discovery.bottombar;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.protobuf.ByteString;
import com.dordania.R;
import com.dordania.callbacks.LearnTrackCallback;
import com.dordania.models.DItemScore;
import com.dordania.views.activitys.ActivityBase;
import com.dordania.views.adapters.LearnUserScoreAdapter;

import java.util.List;

public class ActivityMyScore extends ActivityBase {

    private ListView mList;
    private LearnUserScoreAdapter mAdapter;
    /**
     * Paging cursor sent with each fetch; null until the first reply, then replaced by the
     * offsetIndex of each successful reply.
     */
    private ByteString offset;
    /**
     * The -1 start values keep the bottom test false (-1 is not -1 + -1) until onScroll reports
     * real numbers.
     */
    private int mFirstVisibleItem = -1;
    private int mVisibleItemCount = -1;
    private int mTotalItemCount = -1;
    private boolean mHasMore;
    /**
     * True while a load-more request is pending, so a second idle-at-bottom event starts no
     * duplicate; both callbacks clear it.
     */
    private boolean mLoadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.wz_activity_my_socer);
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(getString(R.string.title_activity_my_score));
        mPageTitle.hideMoreBtn();
        this.mList = (ListView) findViewById(R.id.content_list);
        mAdapter = new LearnUserScoreAdapter(this);
        mList.setAdapter(mAdapter);
    }

    @Override
    protected void init() {
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // The list is at its bottom when first visible plus visible count equals the
                    // total, e.g. 12 + 8 = 20 items.
                    if (mTotalItemCount == mFirstVisibleItem + mVisibleItemCount) {
                        doLoadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mFirstVisibleItem = firstVisibleItem;
                mVisibleItemCount = visibleItemCount;
                mTotalItemCount = totalItemCount;
            }
        });
        // The first page is requested with offset still null, and its result replaces the adapter
        // contents instead of appending.
        app.getLearnTrackManager().fetcherUserScoreList(app.getCurrentUserId(), offset).register(new LearnTrackCallback.Stub() {
            @Override
            public void getUserScoreList(List<DItemScore> itemScoreList, ByteString offsetIndex, boolean hasMore) {
                mHasMore = hasMore;
                offset = offsetIndex;
                mAdapter.setDatas(itemScoreList);
            }

            @Override
            public void onFail(String failMsg) {
                Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void doLoadMore() {
        // No request once the server reports no further pages, or while one is already pending.
        if (mHasMore && !mLoadingMore) {
            mLoadingMore = true;
            app.getLearnTrackManager().fetcherUserScoreList(app.getCurrentUserId(), offset).register(new LearnTrackCallback.Stub() {
                @Override
                public void getUserScoreList(List<DItemScore> itemScoreList, ByteString offsetIndex, boolean hasMore) {
                    mLoadingMore = false;
                    mHasMore = hasMore;
                    offset = offsetIndex;
                    mAdapter.addDatas(itemScoreList);
                }

                @Override
                public void onFail(String failMsg) {
                    mLoadingMore = false;
                    Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
