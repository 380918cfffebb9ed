/*
 * Scroll listener that asks a subclass to load more items when the list comes to rest with its
 * last item visible. onScroll stores the latest positions, which onScrollStateChanged then checks,
 * and it also reports whether the list has moved past its first item.
 */
package com.dordania.views.wzlistview;

import android.widget.AbsListView;

import com.dordania.utils.WZLog;

public abstract class LoadMoreScroll implements AbsListView.OnScrollListener {

    /**
     * All three values stay -1 until the first onScroll call.
     */
    private int mFirstVisibleItem = -1;
    private int mVisibleItemCount = -1;
    private int mTotalItemCount = -1;

    public LoadMoreScroll() {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Worked example: with 20 items, the first visible at 15 and 5 visible, 15 + 5 = 20
        // matches the total, so more are loaded. This check runs only when scrolling stops, not on
        // every scroll frame.
        if (scrollState == SCROLL_STATE_IDLE && mTotalItemCount == mFirstVisibleItem + mVisibleItemCount) {
            onLoadMore();

        }
        WZLog.d("scrollState: " + scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        mFirstVisibleItem = firstVisibleItem;
        mVisibleItemCount = visibleItemCount;
        mTotalItemCount = totalItemCount;

        // show hide float
        onShowFloat(mFirstVisibleItem != 0 ? true : false);
    }

    public abstract void onLoadMore();

    public abstract void onShowFloat(boolean isShow);

}
