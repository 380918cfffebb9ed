/*
 * Lists the user's credit exchange orders one page at a time, with pull-to-refresh and
 * scroll-to-bottom paging. Every request and every page goes through handleMessage. A full refresh
 * asks for the first page with an empty offset, and a load-more asks for the page after mOffset.
 * The manager replies through creditsCallback, which stores hasMore and the next offset and posts
 * the rows back. isClearAll, set by the request sent last, decides whether those rows replace
 * orderList or are appended to it. The paging matches the credits-detail screen, but the
 * empty-page handling and the delayed stop of the pull indicator differ.
 */
package com.dordania.views.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.protobuf.ByteString;
import com.dordania.R;
import com.dordania.callbacks.CreditsCallback;
import com.dordania.models.DCreditsOrder;
import com.dordania.utils.ToastUtils;
import com.dordania.views.adapters.MyCreditsOrderAdapter;
import com.dordania.views.components.recycler.LoadingView;
import com.dordania.views.components.recycler.OnRecyclerScrollListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyCreditsOrder extends ActivityBase implements View.OnClickListener, Handler.Callback {

    @BindView(R.id.wz_mine_credits_order_loading)
    LoadingView loadingPanel;

    @BindView(R.id.wz_mine_credits_order_list_contain)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.wz_mine_credits_order_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.creditsEmptyFlag)
    View creditsEmptyFlag;
    @BindView(R.id.creditsImageEmptyFlag)
    ImageView imageViewEmpty;
    @BindView(R.id.creditsEmptyFlagTitle)
    TextView emptyFlagTitle;
    @BindView(R.id.creditsEmptyFlagContent)
    TextView emptyFlagContent;

    /**
     * Message codes for handleMessage: one delivers a page of rows, the other two start a request.
     */
    private final int HANDLE_STUDY_LIST = 104;
    private final int HANDLE_LOAD_MORE_REFRESH = 105;
    private final int HANDLE_TOTAL_REFRESH = 106;
    /**
     * Backing list shared with the adapter; every change is followed by notifyDataSetChanged.
     */
    private List<DCreditsOrder> orderList = new ArrayList<DCreditsOrder>();
    private MyCreditsOrderAdapter adapter = null;
    private Handler mHandler = null;

    /**
     * True for a full refresh and false for a load-more; it is checked when that request's page
     * arrives.
     */
    private boolean isClearAll = true;
    private boolean isHasMore = false;
    private ByteString mOffset = ByteString.EMPTY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.wz_activity_my_credits_order);
    }

    @Override
    protected void bindView() {
        ButterKnife.bind(this);
    }

    /**
     * The same instance is used for every request and is the object unregistered in onDestroy.
     */
    CreditsCallback.Stub creditsCallback = new CreditsCallback.Stub() {
        @Override
        public void getCreditsOrder(List<DCreditsOrder> orderList, boolean hasMore, ByteString offset_index) {
            // State is stored before posting, so the next bottom-scroll check sees the new hasMore
            // and offset.
            isHasMore = hasMore;
            mOffset = offset_index;
            mSwipeRefreshLayout.setRefreshing(false);
            Message.obtain(mHandler, HANDLE_STUDY_LIST, orderList).sendToTarget();
        }

        @Override
        public void onFail(String failMsg) {
            ToastUtils.show(app, failMsg);
            mSwipeRefreshLayout.setRefreshing(false);
            // Only the first-load panel shows the failed state, and tapping it retries a full
            // refresh. A failed load-more keeps existing rows and only toasts.
            if (loadingPanel.getVisibility() == View.VISIBLE) {
                loadingPanel.setLoadingState(LoadingView.LoadingState.Failed);
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HANDLE_STUDY_LIST:
                List<DCreditsOrder> dataList = (List<DCreditsOrder>) msg.obj;
                // An empty final page skips hiding the loading panel; on a full refresh it also
                // clears the list and shows the empty marker.
                if (dataList.size() <= 0 && !isHasMore) {
                    // Example: after 15 rows are shown, an empty final load-more breaks here with
                    // isClearAll false, so the 15 rows and the adapter stay as they were.
                    if (isClearAll) {
                        orderList.clear();
                        adapter.notifyDataSetChanged();
                        creditsEmptyFlag.setVisibility(View.VISIBLE);
                        emptyFlagTitle.setText(R.string.my_credits_tips1);
                        emptyFlagContent.setText(R.string.my_credits_tips2);
                    }
                    break;
                }
                // Example: a full refresh with 10 rows and hasMore true replaces the list with
                // those 10. A bottom scroll then appends the next page fetched at the stored
                // offset.
                if (isClearAll) {
                    orderList.clear();
                    creditsEmptyFlag.setVisibility(View.GONE);
                }
                orderList.addAll(dataList);
                adapter.notifyDataSetChanged();
                if (loadingPanel.getVisibility() == View.VISIBLE) {
                    loadingPanel.setVisibility(View.GONE);
                }
                break;
            case HANDLE_LOAD_MORE_REFRESH:
                isClearAll = false;
                // Passes true as the first argument, where the detail screen passes false for the
                // same call.
                app.getCreditsManager().getCreditsOrder(true, mOffset).register(creditsCallback);
                break;
            case HANDLE_TOTAL_REFRESH:
                isClearAll = true;
                app.getCreditsManager().getCreditsOrder(true, ByteString.EMPTY).register(creditsCallback);
                break;
        }
        return true;
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(getString(R.string.title_activity_my_credits_order));
        mPageTitle.hideMoreBtn();

        adapter = new MyCreditsOrderAdapter(this, orderList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(app));
        mRecyclerView.addOnScrollListener(new OnRecyclerScrollListener(new OnRecyclerScrollListener.OnBottomListener() {
            @Override
            public void onBottomItemListener() {
                onLoadMoreData();
            }
        }));
        // Pulling down sends a full refresh through the handler, resetting the offset to the first
        // page.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshData();
            }
        });
        // The empty-state icon differs from the detail screen's; it is set once and shown only
        // when a full refresh returns an empty final page.
        imageViewEmpty.setImageDrawable(getResources().getDrawable(R.drawable.wz_user_score_no_icon_convert));
        creditsEmptyFlag.setVisibility(View.GONE);
    }

    @Override
    protected void init() {
        // Must exist before any message is sent, including the full refresh posted at the end of
        // init.
        mHandler = new Handler(this);

        // The loading panel covers the list until rows arrive; a tap on it retries with a full
        // refresh.
        loadingPanel.setLoadingState(LoadingView.LoadingState.Loading);
        loadingPanel.setVisibility(View.VISIBLE);
        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message.obtain(mHandler, HANDLE_TOTAL_REFRESH, orderList).sendToTarget();
            }
        });

        Message.obtain(mHandler, HANDLE_TOTAL_REFRESH, orderList).sendToTarget();
    }

    @Override
    public void onClick(View v) {
        // A click on any view using this listener starts a full refresh.
        onRefreshData();
    }

    private void onRefreshData() {
        Message.obtain(mHandler, HANDLE_TOTAL_REFRESH).sendToTarget();
    }

    private void onLoadMoreData() {
        if (isHasMore) {
            Message.obtain(mHandler, HANDLE_LOAD_MORE_REFRESH).sendToTarget();
        } else {
            // With no further page, no request is made. The pull indicator is cleared 2000 ms
            // later on a new Handler tied to the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the shared callback through the manager before the base class tears down.
        app.getCreditsManager().getCreditsOrder(false, null).unregister(creditsCallback);
        super.onDestroy();
    }
}
