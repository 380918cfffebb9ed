/*
 * Lists the items the current user has learned and loads further pages as the user scrolls.
 * initView sets the title, finds the list and the empty-state panel, and attaches the adapter;
 * init uses these, so initView must run first. init installs a scroll listener and requests the
 * first page with a null offset. An empty first page shows the empty panel instead of the list.
 * After each response the returned offset and hasMore drive doLoadMore, which appends pages when
 * scrolling stops at the bottom. mLoadingMore keeps a second request from starting while one is
 * pending.
 */
package com.dordania.views.discovery.bottombar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.protobuf.ByteString;
import com.dordania.R;
import com.dordania.callbacks.LearnTrackCallback;
import com.dordania.models.DItemLearn;
import com.dordania.views.activitys.ActivityBase;
import com.dordania.views.adapters.LearnUserLearnAdapter;

import java.util.List;

public class ActivityMyLearn extends ActivityBase {
    
    private LearnUserLearnAdapter mAdapter;
    /**
     * The scroll fields start at -1, so the bottom check stays false until onScroll has reported
     * real values.
     */
    private int mFirstVisibleItem = -1;
    private int mVisibleItemCount = -1;
    private int mTotalItemCount = -1;
    
    private ListView mList;
    private View emptyFlag;
    
    /**
     * Paging cursor: null for the first request, then replaced by each response's offset.
     */
    private ByteString offset;
    private boolean mHasMore;
    private boolean mLoadingMore;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.wz_activity_my_learn);
    }
    
    /**
     * Opens this screen with startActivityForResult, so the calling activity receives its result
     * under reqCode.
     */
    public static final void startActivity(Activity mAc, int reqCode) {
        Intent intent = new Intent(mAc, ActivityMyLearn.class);
        mAc.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(getString(R.string.title_activity_my_learn));
        mPageTitle.hideMoreBtn();
        
        // Panel shown instead of the list when the first page comes back empty.
        emptyFlag = findViewById(R.id.empty_flag_Panel);
        
        mList = (ListView) findViewById(R.id.content_list);
        mAdapter = new LearnUserLearnAdapter(ActivityMyLearn.this);
        mList.setAdapter(mAdapter);
    }

    @Override
    protected void init() {
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The list is at the bottom when first plus visible equals total, for example 5 +
                // 10 == 15.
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
        
        // The first page uses the same 30 argument as doLoadMore. On failure only a toast appears
        // and mHasMore stays false, so no further pages load.
        app.getLearnTrackManager().fetcherUserLearnList(app.getCurrentUserId(), offset, 30).register(new LearnTrackCallback.Stub() {
            
            @Override
            public void onFail(String failMsg) {
                Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void getUserLearnList(List<DItemLearn> itemList, ByteString offsetIndex,
                    boolean hasMore) {
                offset = offsetIndex;
                mHasMore = hasMore;
                // On an empty first page the adapter receives no data. Only the visibility switch
                // happens, while offset and mHasMore are still stored.
                if (itemList.isEmpty()) {
                    mList.setVisibility(View.GONE);
                    emptyFlag.setVisibility(View.VISIBLE);
                } else {
                    mList.setVisibility(View.VISIBLE);
                    emptyFlag.setVisibility(View.GONE);
                    mAdapter.setDataList(itemList);
                }
            }
        });
    }
    
    private void doLoadMore() {
        // Skipped when no more pages exist or a request is already pending.
        if (mHasMore && !mLoadingMore) {
            mLoadingMore = true;
            app.getLearnTrackManager().fetcherUserLearnList(app.getCurrentUserId(), offset, 30).register(new LearnTrackCallback.Stub() {
                
                @Override
                public void onFail(String failMsg) {
                    // Cleared so that a later scroll to the bottom can retry from the unchanged
                    // offset.
                    mLoadingMore = false;
                    Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
                }
                
                @Override
                public void getUserLearnList(List<DItemLearn> itemList, ByteString offsetIndex,
                        boolean hasMore) {
                    mLoadingMore = false;
                    offset = offsetIndex;
                    mHasMore = hasMore;
                    // Appended pages do not touch the empty panel, which was settled by the first
                    // page.
                    mAdapter.addData(itemList);
                }
            });
        }
    }
}
