/*
 * Lists the posts one user has written through BBSPostListAdapter, paging them from the community
 * manager. onStart fetches the first page with a null offset and replaces the adapter's data set.
 * A bottom scroll calls onLoadData, which appends the page at the stored offset. mHasMore,
 * mOffsetIndex and mLoading hold the paging state, and each successful answer stores the new
 * cursor before updating the adapter.
 */
package com.dordania.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.protobuf.ByteString;
import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CommunityCallback;
import com.dordania.views.bbs.adapter.BBSPostListAdapter;
import com.dordania.views.bbs.model.PostCompose;
import com.dordania.views.components.EmptyView;
import com.dordania.views.components.recycler.OnRecyclerScrollListener;

import java.util.List;

public class UserPostListFragment extends Fragment {
    private BBSPostListAdapter mAdapter;
    private EmptyView mEmptyView;
    private long mUserId;
    private boolean mHasMore;
    /**
     * Set while an append is pending so that repeated bottom scrolls send only one request at a
     * time; refresh does not use it.
     */
    private boolean mLoading;
    private ByteString mOffsetIndex;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_community_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        RecyclerView mContent = (RecyclerView) view.findViewById(R.id.fragment_user_post_list_content);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mContent.setLayoutManager(layoutManager);
        mAdapter = new BBSPostListAdapter(getFragmentManager());
        mContent.setAdapter(mAdapter);
        mContent.addOnScrollListener(new OnRecyclerScrollListener(new OnRecyclerScrollListener.OnBottomListener() {
            @Override
            public void onBottomItemListener() {
                onLoadData();
            }
        }));

        mEmptyView = (EmptyView) view.findViewById(R.id.fragment_user_post_list_emptyview);
        mEmptyView.setTitle(R.string.empty_post_title);
        mEmptyView.setSubTitle(R.string.empty_post_subtitle);
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is hidden first, then refreshed; the callbacks show it again if the
                // result is empty or the request fails with nothing listed.
                mEmptyView.setVisibility(View.GONE);
                onRefreshData();
            }
        });

        // Taken from the arguments in onViewCreated, which runs before onStart, so the first
        // refresh sees the right id; a missing key gives 0.
        mUserId = getArguments().getLong("userId");
    }

    @Override
    public void onStart() {
        super.onStart();
        onRefreshData();
    }

    /**
     * Callers must pass a Bundle holding a long under "userId"; without arguments, getArguments()
     * returns null and onViewCreated fails.
     */
    public static UserPostListFragment newInstance(Bundle arguments) {
        UserPostListFragment fragment = new UserPostListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private void onRefreshData() {
        // Passing null as the offset requests the first page; the result replaces, rather than
        // extends, the adapter's data set.
        DordaNiaApplication.getSelf().getCommunityManager().getUserPostList(mUserId, null)
                .register(new CommunityCallback.Stub() {
                    @Override
                    public void onGetUserPostList(List<PostCompose> postComposeList, boolean hasMore, ByteString offsetIndex) {
                        mHasMore = hasMore;
                        mOffsetIndex = offsetIndex;
                        mAdapter.setDataSet(postComposeList);
                        if(postComposeList.size() == 0){
                            mEmptyView.setVisibility(View.VISIBLE);
                        }else{
                            mEmptyView.setVisibility(View.GONE);
                        }
                    }

                    // No message is shown on failure; an empty list shows the empty view again for
                    // retry, and paging state keeps its old values, so the next bottom scroll
                    // retries with the same cursor.
                    @Override
                    public void onFail(String failMsg) {
                        if(mAdapter.getItemCount() == 0){
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void onLoadData() {
        // Example: after a refresh reporting hasMore true, the first bottom scroll sets mLoading
        // and sends one request with the stored cursor; later scrolls return early until the
        // answer clears it.
        if(mHasMore && !mLoading){
            mLoading = true;
            DordaNiaApplication.getSelf().getCommunityManager().getUserPostList(mUserId, mOffsetIndex)
                    .register(new CommunityCallback.Stub() {
                        @Override
                        public void onGetUserPostList(List<PostCompose> postComposeList, boolean hasMore, ByteString offsetIndex) {
                            // Cleared before the adapter update so the next bottom scroll can page
                            // again; hasMore false from the server stops further requests.
                            mLoading = false;
                            mHasMore = hasMore;
                            mOffsetIndex = offsetIndex;
                            mAdapter.addDataSet(postComposeList);
                        }

                        @Override
                        public void onFail(String failMsg) {
                            // Only the guard is reset; no message is shown for a failed append.
                            mLoading = false;
                        }
                    });
        }
    }
}
