/*
 * Shows who liked a discovery item as a paged list under a summary header, fetched from the
 * discovery manager ten entries at a time. Opening the screen or pulling down asks for the first
 * page. Reaching the bottom asks for the next page with the offset from the last reply, but only
 * while that reply said more exist. Both kinds of request report to one callback, which uses
 * isClearAll to choose between replacing and appending rows in the likes list that the adapter
 * also reads. Going back hands the item to the caller as the result.
 */
package com.dordania.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.protobuf.ByteString;
import com.dordania.R;
import com.dordania.callbacks.CommentScoreCallback;
import com.dordania.callbacks.DiscoverCallback;
import com.dordania.direwolf.DireWolf;
import com.dordania.models.DItemLike;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.utils.TimeUtils;
import com.dordania.utils.ToastUtils;
import com.dordania.views.components.CommonUserCardView;
import com.dordania.views.components.recycler.LoadingView;
import com.dordania.views.components.recycler.OnRecyclerScrollListener;
import com.dordania.views.viewholders.BaseViewHolder;
import com.dordania.views.viewholders.SpaceViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ActivityDiscoveryItemLikeList extends ActivityBase implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.discovery_like_list)
    RecyclerView recyclerView;
    @BindView(R.id.discovery_like_list_contain)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.community_comment_loading)
    LoadingView loadingPanel;

    private DiscoveryItemLikeAdapter mAdapter = null;
    /**
     * The adapter holds this same list object, so it must be changed in place; the callback clears
     * it and appends to it rather than replacing it.
     */
    private List<DItemLike> likes = new ArrayList<>();
    private Item mItem;
    /**
     * Set by the request sent last, true for a refresh and false for a next page, and read when
     * the reply arrives to decide whether the old rows are dropped.
     */
    private boolean isClearAll = true;
    private boolean isHasMore = false;
    /**
     * Paging token from the last reply, passed back as is to fetch the page after it; a refresh
     * sends EMPTY instead.
     */
    private ByteString mOffset = ByteString.EMPTY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_activity_discovery_item_like_list);
    }

    @Override
    protected void bindView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_main);
        swipeRefreshLayout.setOnRefreshListener(this);
        mAdapter = new DiscoveryItemLikeAdapter(likes, this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(app));
        recyclerView.addOnScrollListener(new OnRecyclerScrollListener(onBottomListener));

    }

    @Override
    protected void init() {
        mItem = getIntent().getParcelableExtra("item");
        // With no "item" extra no request is made and the loading panel is left as it is.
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

    @Override
    protected void initTitle() {
        super.initTitle();
        mPageTitle.hideMoreBtn();
        mPageTitle.setTitleName(getString(R.string.like));
    }

    @Override
    protected void onClickBack() {
        // Hands back the item, with any count or like-state changes made on this screen, under the
        // same "item" key it arrived with.
        setResult(RESULT_OK,new Intent().putExtra("item",mItem));
        super.onClickBack();
    }

    @Override
    public void onBackPressed() {
        // Routed through onClickBack so the system back key also sets the result.
        onClickBack();
    }

    private void onRefreshData() {
        isClearAll = true;
        // A page size of 10 and an empty offset request the first page.
        app.getDiscoveryManager().getItemLikeList(mItem.base.itemId, 10, ByteString.EMPTY).register(discoverCallback);
    }

    private void onLoadMoreData(){
        if(isHasMore){
            isClearAll = false;
            app.getDiscoveryManager().getItemLikeList(mItem.base.itemId, 10, mOffset).register(discoverCallback);
        }else{
            // With no further page to fetch, the refresh spinner is stopped after 2000 ms rather
            // than at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 2000);
        }
    }

    private OnRecyclerScrollListener.OnBottomListener onBottomListener = new OnRecyclerScrollListener.OnBottomListener() {

        @Override
        public void onBottomItemListener() {
            //加载更多数据
            onLoadMoreData();
        }
    };

    DiscoverCallback.Stub discoverCallback = new DiscoverCallback.Stub() {

        @Override
        public void onGetItemLikeList(List<DItemLike> likeList, DItemLike curUserInfo, int totalLikeCount, boolean hasMore, ByteString offset) {
            swipeRefreshLayout.setRefreshing(false);
            // Stores hasMore and offset so the next bottom scroll knows whether to continue and
            // from where.
            isHasMore = hasMore;
            mOffset = offset;
            if (isClearAll) {
                // Example: a refresh reply with 10 likes leaves 10 rows; a next-page reply with 4
                // more, with isClearAll false, then leaves 14.
                likes.clear();
            }
            likes.addAll(likeList);
            // Replaces the header with this reply's counts; the notifyDataSetChanged inside this
            // call is also what makes the rows just added appear.
            mAdapter.setTopData(new ValueObject(likeList, curUserInfo, totalLikeCount));
            if (loadingPanel.getVisibility() == View.VISIBLE) loadingPanel.setVisibility(View.GONE);
        }

        @Override
        public void onFail(String failMsg) {
            ToastUtils.show(getApplicationContext(), failMsg);
            // 让刷新不可见
            swipeRefreshLayout.setRefreshing(false);
            // Only the first load shows the panel, so a failed pull or page request just shows the
            // toast; a failed first load shows the failed state for 2000 ms and then hides the
            // panel.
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

    CommentScoreCallback.Stub commentScoreCallback = new CommentScoreCallback.Stub() {
        @Override
        public void likeItem(long itemId, boolean isLike) {
            // Adds one to the item's like count, stores the user's like flag, then reloads from
            // the first page behind the loading panel.
            mItem.count.likeCount = mItem.count.likeCount + 1;
            mItem.user.isLike = isLike;
            loadingPanel.setLoadingState(LoadingView.LoadingState.Loading);
            loadingPanel.setVisibility(View.VISIBLE);
            onRefreshData();
        }

        @Override
        public void onFail(String failMsg) {
            ToastUtils.show(getApplicationContext(), failMsg);
        }
    };

    /**
     * Header data for one reply: that page's likes, the current user's own entry and the total
     * like count.
     */
    private class ValueObject {
        public List<DItemLike> likeList;
        public DItemLike curUserInfo;
        public int totalLikeCount;

        public ValueObject(List<DItemLike> likeList, DItemLike curUserInfo, int totalLikeCount) {
            this.likeList = likeList;
            this.curUserInfo = curUserInfo;
            this.totalLikeCount = totalLikeCount;
        }
    }

    /**
     * Lays out one header row once setTopData has run, then one spacer row, then one row per like
     * in the shared list.
     */
    class DiscoveryItemLikeAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        public final int ITEM_TYPE_TOP = 0;
        public final int ITEM_TYPE_CONTENT = 1;
        public final int ITEM_TYPE_SPACE = 2;

        /**
         * Holds at most one entry, because setTopData clears it before adding; its size shifts
         * every like row down.
         */
        private List<ValueObject> mTopDataItem = new ArrayList<>();
        private List<DItemLike> likeList = null;
        private LayoutInflater mLayoutInflater;

        public DiscoveryItemLikeAdapter(List<DItemLike> likeList, Context context) {
            this.likeList = likeList;
            this.mLayoutInflater = LayoutInflater.from(context);
        }

        public void setTopData(ValueObject topData) {
            mTopDataItem.clear();
            mTopDataItem.add(topData);
            notifyDataSetChanged();
        }


        @Override
        public int getItemViewType(int position) {
            // Returns the literal values of ITEM_TYPE_TOP, ITEM_TYPE_SPACE and ITEM_TYPE_CONTENT.
            // With a header present, position 0 is the header, position 1 the spacer and position
            // 2 onward the likes; before any reply, position 0 is the spacer.
            return position < mTopDataItem.size() ? 0 : position == mTopDataItem.size() ? 2 : 1;
        }

        @Override
        public int getItemCount() {
            // Example: 10 likes and a header give 10 + 1 + 1 = 12 rows.
            return likeList.size() + 1 + mTopDataItem.size();
        }

        private Object getItem(int position) {
            // For a like row the header count and one more for the spacer are subtracted, so with
            // a header, position 2 maps to likeList index 0.
            return position < mTopDataItem.size() ? mTopDataItem.get(position) : position == mTopDataItem.size() ? "space" : likeList.get(position - mTopDataItem.size() - 1);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == 0 ?
                    new TopViewHolder(mLayoutInflater.inflate(TopViewHolder.layoutId, parent, false)) :
                    2 == viewType ? new SpaceViewHolder(mLayoutInflater.inflate(R.layout.item_space, parent, false)) :
                            new ViewHolder(mLayoutInflater.inflate(ViewHolder.layoutId, parent, false));
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType == 0) {
                TopViewHolder topViewHolder = (TopViewHolder) holder;
                ValueObject topData = (ValueObject) getItem(position);

                // Only the total count comes from the reply; the like icon and the reminder text
                // are set the same way every time.
                topViewHolder.tvLikeNum.setText(String.valueOf(topData.totalLikeCount));

                topViewHolder.iv_my_like_icon.setActivated(true);

                topViewHolder.tv_my_like_num_reminder.setText(R.string.liked);
            } else if (viewType == 1) {
                DItemLike like = (DItemLike) getItem(position);


                ViewHolder viewHolder = (ViewHolder) holder;

                // Hands the user id and the card to DireWolf to fill in the user; the card's date
                // line is set here from the like time.
                DireWolf.getInstance().addUserRequest(like.userId, viewHolder.userCardView);

                viewHolder.userCardView.setDateInfo(TimeUtils.getChatTimeDesc(like.likeTime, true));



                viewHolder.likeComment.setImageResource(R.drawable.wz_discover_likelist_icon_good_3);
            }
            // Every row view carries its view type as an Integer tag.
            holder.itemView.setTag(Integer.valueOf(viewType));
        }

        class TopViewHolder extends BaseViewHolder {
            /**
             * Layout that onCreateViewHolder inflates for the header row.
             */
            public static final int layoutId = R.layout.wz_discovery_item_like_list_header;
            @BindView(R.id.tv_like_num)
            TextView tvLikeNum;
            @BindView(R.id.tv_my_like_num_reminder)
            TextView tv_my_like_num_reminder;
            @BindView(R.id.iv_my_like_icon)
            ImageView iv_my_like_icon;
            @BindView(R.id.rl_do_my_like)
            RelativeLayout doMyLike;

            public TopViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        class ViewHolder extends BaseViewHolder {
            public static final int layoutId = R.layout.wz_discovery_like_list_item;
            @BindView(R.id.wz_discovery_like_item_content)
            ImageView likeComment; // 图片加 自定义控件
            @BindView(R.id.wz_discovery_like_user_card)
            CommonUserCardView userCardView;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
