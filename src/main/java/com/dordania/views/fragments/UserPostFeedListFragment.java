/*
 * Lists one user's feed entries page by page from the community manager. onStart fetches the first
 * page with a null offset and replaces the adapter contents. A bottom scroll appends the page at
 * the stored offset, but only when mHasMore is set and no append is pending. Both answers
 * overwrite mHasMore and mOffsetIndex, failures show a toast, and the empty view appears only when
 * nothing is listed.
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
import android.widget.Toast;

import com.google.protobuf.ByteString;
import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CommunityCallback;
import com.dordania.views.adapters.UserPostFeedListAdapter;
import com.dordania.views.bbs.model.FeedCompose;
import com.dordania.views.components.EmptyView;
import com.dordania.views.components.recycler.OnRecyclerScrollListener;

import java.util.List;

public class UserPostFeedListFragment extends Fragment {
	private EmptyView mEmptyView;
	private ByteString mOffsetIndex;
	private boolean mHasMore;
	private boolean mLoading;
	private UserPostFeedListAdapter mAdapter;
	private long mUserId;

	public static Fragment newInstance (Bundle bundle){
		Fragment fragment = new UserPostFeedListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read in onCreate, before any view exists, so the id is ready for the refresh in onStart;
		// a missing key gives 0.
		mUserId = getArguments().getLong("userId");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_user_community_list, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		RecyclerView content = (RecyclerView) view.findViewById(R.id.fragment_user_post_list_content);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
		content.setLayoutManager(layoutManager);
		mAdapter = new UserPostFeedListAdapter();
		content.setAdapter(mAdapter);
        content.addOnScrollListener(new OnRecyclerScrollListener(new OnRecyclerScrollListener.OnBottomListener() {
            @Override
            public void onBottomItemListener() {
                onLoadData();
            }
        }));
		mEmptyView = (EmptyView) view.findViewById(R.id.fragment_user_post_list_emptyview);
		mEmptyView.setEmptyDrawable(R.drawable.empty_nothing);
		mEmptyView.setTitle(R.string.empty_feed);
		mEmptyView.setSubTitle("");
		mEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The refresh is requested before the view is hidden; the callbacks decide
				// visibility again from the result.
				onRefreshData();
				mEmptyView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each start refetches the first page, replacing any pages appended since.
		onRefreshData();
	}

	private void onRefreshData(){
		// The null offset asks for the first page; mLoading is neither checked nor set here.
		DordaNiaApplication.getSelf().getCommunityManager().getUserFeedList(mUserId, null)
				.register(new CommunityCallback.Stub() {
					@Override
					public void onGetUserFeedList(List<FeedCompose> feedComposeList, boolean hasMore, ByteString offsetIndex) {
						mAdapter.setDatas(feedComposeList);
						mHasMore = hasMore;
						mOffsetIndex = offsetIndex;
						if(feedComposeList.isEmpty()){
							mEmptyView.setVisibility(View.VISIBLE);
						}else{
							mEmptyView.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFail(String failMsg) {
						// Items already listed stay visible on failure, and the empty view appears
						// only when the adapter holds none.
						if(mAdapter.getItemCount() == 0){
							mEmptyView.setVisibility(View.VISIBLE);
						}
						Toast.makeText(getActivity(), failMsg,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void onLoadData(){
		// mHasMore starts false, so nothing is fetched until a refresh reports more pages.
		if(mHasMore && !mLoading){
			mLoading = true;
			DordaNiaApplication.getSelf().getCommunityManager().getUserFeedList(mUserId, mOffsetIndex)
					.register(new CommunityCallback.Stub() {
						@Override
						public void onGetUserFeedList(List<FeedCompose> feedComposeList, boolean hasMore, ByteString offsetIndex) {
							// Appends; scroll events before an answer arrives send no further
							// request.
							mLoading = false;
							mAdapter.addDatas(feedComposeList);
							mHasMore = hasMore;
							mOffsetIndex = offsetIndex;
						}

						@Override
						public void onFail(String failMsg) {
							// The cursor is kept, so the next bottom scroll asks for the same page
							// again.
							mLoading = false;
							Toast.makeText(getActivity(), failMsg,
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}
}
