/*
 * Lists the user's credit history one page at a time, with pull-to-refresh and scroll-to-bottom
 * paging. Every request and every page goes through handleMessage. A full-refresh message asks for
 * the first page with an empty offset, and a load-more message asks for the page after mOffset.
 * The manager answers through creditsCallback, which stores hasMore and the next offset and posts
 * the rows back as a list message. isClearAll, set by whichever request went out last, decides
 * whether those rows replace orderList or extend it.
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
import com.dordania.views.adapters.MyCreditsDetailAdapter;
import com.dordania.views.components.recycler.LoadingView;
import com.dordania.views.components.recycler.OnRecyclerScrollListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyCreditsDetail extends ActivityBase implements SwipeRefreshLayout.OnRefreshListener, Handler.Callback {

    @BindView(R.id.wz_mine_credits_detail_loading)
    LoadingView loadingPanel;

    @BindView(R.id.wz_mine_credits_detail_list_contain)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.wz_mine_credits_detail_list)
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
    private final int HANDLE_STUDY_LIST = 101;
    private final int HANDLE_LOAD_MORE_REFRESH = 102;
    private final int HANDLE_TOTAL_REFRESH = 103;
    /**
     * Backing list shared with the adapter, so each change to it is followed by
     * notifyDataSetChanged.
     */
    private List<DCreditsOrder> orderList = new ArrayList<DCreditsOrder>();
    private MyCreditsDetailAdapter adapter = null;
    private Handler mHandler = null;

    /**
     * True while the latest request is a full refresh and false for a load-more; it is read when
     * that request's page arrives.
     */
    private boolean isClearAll = true;
    private boolean isHasMore = false;
    /**
     * Continuation token from the last page; an empty value asks for the first page.
     */
    private ByteString mOffset = ByteString.EMPTY;

    public enum RefreshType {
        FIRST_INIT, DELETE, ADD, COMMON
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.wz_activity_my_credits_detail);
    }

    @Override
    protected void bindView() {
        ButterKnife.bind(this);
    }

    /**
     * One instance is registered for every request and is the same object unregistered in
     * onDestroy.
     */
    CreditsCallback.Stub creditsCallback = new CreditsCallback.Stub() {
        @Override
        public void getCreditsOrder(List<DCreditsOrder> orderList, boolean hasMore, ByteString offset_index) {
            // hasMore and the offset are stored before the rows are posted, so the next
            // bottom-scroll check in onLoadMoreData already sees them.
            isHasMore = hasMore;
            mOffset = offset_index;
            mSwipeRefreshLayout.setRefreshing(false);
            Message.obtain(mHandler, HANDLE_STUDY_LIST, orderList).sendToTarget();
        }

        @Override
        public void onFail(String failMsg) {
            ToastUtils.show(app, failMsg);
            mSwipeRefreshLayout.setRefreshing(false);
            // Only the first-load panel switches to its failed state, and tapping it sends a full
            // refresh again. A failed load-more keeps the shown rows and only toasts.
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
                // The empty marker is shown only when the page is empty, no further page exists
                // and no rows remain; the loading panel is hidden in that case.
                if (dataList.size() <= 0 && !isHasMore && (isClearAll || orderList.isEmpty())) {
                    orderList.clear();
                    adapter.notifyDataSetChanged();
                    loadingPanel.setVisibility(View.GONE);
                    creditsEmptyFlag.setVisibility(View.VISIBLE);
                    emptyFlagTitle.setText(R.string.score_empty_self);
                    emptyFlagContent.setText(R.string.attend_action_go);
                    break;
                }
                // Example: a full refresh returning 10 rows with hasMore true clears the list and
                // shows 10. A bottom scroll then requests the page at the stored offset, and its
                // 10 rows are appended for 20. A later empty final page falls through here and
                // adds nothing, keeping 20.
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
                // Passes false as the first argument, where the order screen passes true for the
                // same call.
                app.getCreditsManager().getCreditsOrder(false, mOffset).register(creditsCallback);
                break;
            case HANDLE_TOTAL_REFRESH:
                isClearAll = true;
                app.getCreditsManager().getCreditsOrder(false, ByteString.EMPTY).register(creditsCallback);
                break;
        }
        return true;
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(getString(R.string.title_activity_my_credits_detail));
        mPageTitle.hideMoreBtn();

        mSwipeRefreshLayout.setColorSchemeResources(R.color.theme_main);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        adapter = new MyCreditsDetailAdapter(orderList, this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(app));
        mRecyclerView.addOnScrollListener(new OnRecyclerScrollListener(new OnRecyclerScrollListener.OnBottomListener() {
            @Override
            public void onBottomItemListener() {
                onLoadMoreData();
            }
        }));
        imageViewEmpty.setImageDrawable(getResources().getDrawable(R.drawable.wz_user_score_no_icon_record));
        creditsEmptyFlag.setVisibility(View.GONE);
    }

    @Override
    protected void init() {
        // Must exist before any message is sent, including the full refresh posted at the end of
        // this method; it dispatches to handleMessage.
        mHandler = new Handler(this);

        // The loading panel covers the list until the first page arrives; a tap on it retries with
        // a full refresh.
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
    public void onRefresh() {
        onRefreshData();
    }

    private void onRefreshData() {
        Message.obtain(mHandler, HANDLE_TOTAL_REFRESH).sendToTarget();
    }

    private void onLoadMoreData() {
        // With no further page, no request is made and the pull indicator is stopped at once.
        if (isHasMore) {
            Message.obtain(mHandler, HANDLE_LOAD_MORE_REFRESH).sendToTarget();
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the shared callback through the manager before the base class tears down.
        app.getCreditsManager().getCreditsOrder(false, null).unregister(creditsCallback);
        super.onDestroy();
    }
}
