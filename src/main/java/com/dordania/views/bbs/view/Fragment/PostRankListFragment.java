/*
 * Shows a pull-to-refresh, paged list of post rankings for one rank period and appends further
 * pages as the user scrolls to the bottom. The period goes into the fragment arguments in
 * newInstance and is read back in onCreate. onViewCreated wires the swipe layout, recycler and
 * adapter, then loads the first page. Refresh and next-page requests both go through the community
 * manager and share mHasMore and mOffSetIndex. A refresh asks with a null offset and replaces the
 * adapter's data, a next-page request passes the stored offset and appends, and mLoadingMore keeps
 * next-page requests from overlapping.
 */
package com.dordania.views.bbs.view.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.protobuf.ByteString;
import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CommunityCallback;
import com.dordania.proto.CommunityV2Protos;
import com.dordania.protocols.modes.community.PostRank;
import com.dordania.views.bbs.adapter.BBSPostRankAdapter;
import com.dordania.views.components.recycler.OnRecyclerScrollListener;

import java.util.List;

public class PostRankListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BBSPostRankAdapter mAdapter;
    private CommunityV2Protos.RankPeriod rankPeriod;
    /**
     * Cursor from the most recent response, sent back as the offset of the next-page request; a
     * refresh ignores it and asks with null.
     */
    private ByteString mOffSetIndex = null;
    /**
     * Stays false until the first response arrives, so reaching the bottom before then sends no
     * request.
     */
    private boolean mHasMore = false;
    /**
     * True while a next-page request is pending, so reaching the bottom again does not resend it.
     */
    private boolean mLoadingMore = false;

    /**
     * Putting the period in the arguments Bundle rather than a field lets Android restore it when
     * it recreates the fragment; the "rankPeriod" key must match the one onCreate reads.
     */
    public static PostRankListFragment newInstance(CommunityV2Protos.RankPeriod period) {
        PostRankListFragment fragment = new PostRankListFragment();
        Bundle args = new Bundle();
        args.putSerializable("rankPeriod", period);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, because getArguments() returns null when no
        // arguments were set.
        rankPeriod = (CommunityV2Protos.RankPeriod) getArguments().getSerializable("rankPeriod");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post_rank_list, container, false);
    }

    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
        Context context = view.getContext();

        // The cast requires the root of fragment_post_rank_list to be the SwipeRefreshLayout
        // itself.
        mSwipeRefreshLayout = (SwipeRefreshLayout) view;
        mSwipeRefreshLayout.setColorSchemeResources(R.color.theme_main, R.color.theme_main_press);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.fragment_post_rank_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        mAdapter = new BBSPostRankAdapter();
        recyclerView.setAdapter(mAdapter);

        // Every bottom event is forwarded; onMoreData decides whether a request is actually sent.
        recyclerView.addOnScrollListener(new OnRecyclerScrollListener(new OnRecyclerScrollListener.OnBottomListener() {
            @Override
            public void onBottomItemListener() {
                onMoreData();
            }
        }));

        // The first page is loaded each time the view is created, so a recreated view starts again
        // from the top.
        onRefreshData();
    }


    @Override
    public void onRefresh() {
        onRefreshData();
    }

    /**
     * Passes a null offset to ask for the first page, then overwrites the adapter data, the
     * has-more flag and the cursor from the response.
     */
    private void onRefreshData(){
        DordaNiaApplication.getSelf().getCommunityManager().getPostRankList(rankPeriod, null)
                .register(new CommunityCallback.Stub() {
                    @Override
                    public void onFail(String failMsg) {
                        Toast.makeText(getActivity().getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onGetPostRankList(List<PostRank> postRankList, boolean hasMore, ByteString offsetIndex) {
                        // The list is replaced rather than appended, so rows from earlier pages
                        // are dropped on refresh.
                        mAdapter.setData(postRankList);
                        mHasMore = hasMore;
                        mOffSetIndex = offsetIndex;
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Appends the next page only while the last response reported more data and no next-page
     * request is pending.
     */
    private void onMoreData(){
        if (mHasMore && !mLoadingMore) {
            // Set before the request is sent, so a second bottom event while it is pending is
            // ignored.
            mLoadingMore = true;
            // Uses the cursor saved by the previous response, e.g. the offset returned with page
            // one asks for page two.
            DordaNiaApplication.getSelf().getCommunityManager().getPostRankList(rankPeriod, mOffSetIndex )
                    .register(new CommunityCallback.Stub() {
                        @Override
                        public void onFail(String failMsg) {
                            // Cleared on failure too, so the next bottom event retries with the
                            // same unchanged offset.
                            mLoadingMore = false;
                            Toast.makeText(getActivity().getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onGetPostRankList(List<PostRank> postRankList, boolean hasMore, ByteString offsetIndex) {
                            mLoadingMore = false;
                            mAdapter.addData(postRankList);
                            mHasMore = hasMore;
                            mOffSetIndex = offsetIndex;
                            // Also stops the refresh indicator, in case a pull-to-refresh was
                            // started while this page was loading.
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
        }
    }
}
