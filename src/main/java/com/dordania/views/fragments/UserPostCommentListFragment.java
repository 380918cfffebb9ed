/*
 * Shows one user's post comments, along with the posts they refer to, in a vertical list fetched
 * page by page from the community manager. onStart requests the first page and replaces the
 * adapter's data, and a bottom scroll calls onLoadData, which appends the page at the stored
 * offset. Both paths overwrite mHasMore and mOffsetIndex, while mLoading guards only the append
 * path. The empty view appears when the first page is empty or a failure leaves nothing listed.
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
import com.dordania.protocols.modes.community.Post;
import com.dordania.views.adapters.UserPostCommentListAdapter;
import com.dordania.views.bbs.model.PostCommentCompose;
import com.dordania.views.components.EmptyView;
import com.dordania.views.components.recycler.OnRecyclerScrollListener;

import java.util.List;

public class UserPostCommentListFragment extends Fragment {

	private EmptyView mEmptyView;
	private long mUserId;
	/**
	 * Stays false until a first page arrives, so bottom scrolls before then request nothing.
	 */
	private boolean mHasMore;
	private boolean mLoading;
	private ByteString mOffsetIndex;
	private UserPostCommentListAdapter mAdapter;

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
		mAdapter = new UserPostCommentListAdapter();
		content.setAdapter(mAdapter);
        content.addOnScrollListener(new OnRecyclerScrollListener(new OnRecyclerScrollListener.OnBottomListener() {
            @Override
            public void onBottomItemListener() {
                onLoadData();
            }
        }));
		mEmptyView = (EmptyView) view.findViewById(R.id.fragment_user_post_list_emptyview);
		mEmptyView.setEmptyDrawable(R.drawable.empty_comment);
		mEmptyView.setTitle(R.string.empty_post_comment_title);
		mEmptyView.setSubTitle(R.string.empty_post_comment_subtitle);
		// Tapping the empty view hides it and starts a refresh; the callbacks show it again if the
		// result is still empty.
		mEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEmptyView.setVisibility(View.GONE);
				onRefreshData();
			}
		});
		// Read here rather than in onCreate; onStart runs after onViewCreated, so the id is set
		// before the first refresh. Bundle.getLong yields 0 if the key is absent.
		mUserId = getArguments().getLong("userId");
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so returning to the fragment reloads the first page and drops pages
		// appended earlier.
		onRefreshData();
	}

	public static Fragment newInstance(Bundle bundle){
		Fragment fragment = new UserPostCommentListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	private void onRefreshData() {
		// A null offset requests the first page. This path neither checks nor sets mLoading, so it
		// can run alongside an append.
		DordaNiaApplication.getSelf().getCommunityManager().getUserCommentList(mUserId, null)
				.register(new CommunityCallback.Stub() {
					@Override
					public void onGetUserCommentList(List<PostCommentCompose> postCommentComposeList, List<Post> refPostList, boolean hasMore, ByteString offsetIndex) {
						mAdapter.setDatas(postCommentComposeList, refPostList);
						mHasMore = hasMore;
						mOffsetIndex = offsetIndex;
						if(postCommentComposeList.size() == 0){
							mEmptyView.setVisibility(View.VISIBLE);
						} else {
							mEmptyView.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFail(String failMsg) {
						// Comments already listed stay visible on failure; the empty view returns
						// only when nothing is shown.
						if(mAdapter.getItemCount() == 0){
							mEmptyView.setVisibility(View.VISIBLE);
						}
						Toast.makeText(getActivity(), failMsg,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void onLoadData() {
		// Example: with mHasMore true and mLoading false, one request goes out; further bottom
		// scrolls are ignored until its callback clears mLoading.
		if(mHasMore && !mLoading){
			mLoading = true;
			DordaNiaApplication.getSelf().getCommunityManager().getUserCommentList(mUserId, mOffsetIndex)
					.register(new CommunityCallback.Stub() {
						@Override
						public void onGetUserCommentList(List<PostCommentCompose> postCommentComposeList, List<Post> refPostList, boolean hasMore, ByteString offsetIndex) {
							mLoading = false;
							mAdapter.addDatas(postCommentComposeList, refPostList);
							mHasMore = hasMore;
							mOffsetIndex = offsetIndex;
						}

						@Override
						public void onFail(String failMsg) {
							// The cursor is left unchanged, so the next bottom scroll retries the
							// same page.
							mLoading = false;
							Toast.makeText(getActivity(), failMsg,
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

}
