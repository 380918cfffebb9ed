/*
 * Lists the comments of one post and loads further pages as the user scrolls to the bottom.
 * onActivityCreated reads the post id that newInstance stored, fetches the post to learn its
 * reward state, passes that state to the adapter and then loads the first page. The first-page
 * load, the scroll-triggered load and the event handlers all share the paging state: the
 * more-available flag, the offset token and the in-flight flag. The fragment and its adapter
 * receive EventBus events until onDestroy, and each event either reloads from the first page or
 * removes one item in place.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.protobuf.ByteString;
import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CommunityCallback;
import com.dordania.evenets.PostCommentEvent;
import com.dordania.evenets.PostEvent;
import com.dordania.evenets.PostReplyEvent;
import com.dordania.views.adapters.PostCommentListAdapter;
import com.dordania.views.bbs.model.PostCommentCompose;
import com.dordania.views.bbs.model.PostCompose;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostCommentListFragment extends BaseFragment {

    @BindView(R.id.comment_list_recycler)
    RecyclerView commentListRecycler;
    private PostCommentListAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Position of the last visible row, updated only when scrolling comes to rest, so onScrolled
     * compares against the last resting position.
     */
    private int lastItem;
    private boolean mHasMore;
    /**
     * doMoreData passes this token to continue after the last page received, while doRefreshData
     * passes null in its place.
     */
    private ByteString mOffsetIndex;
    private int mPostId;
    private boolean mIsReward;
    private boolean mIsRewardResolved;
    /**
     * Blocks a second page request while one is pending; both callbacks clear it, so after a
     * failure scrolling again retries.
     */
    private boolean mIsLoadingMore;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscriber methods below work for
        // the fragment's whole lifetime, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post_comment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        mAdapter = new PostCommentListAdapter(getActivity());
        commentListRecycler.setAdapter(mAdapter);
        // The adapter subscribes to events itself; onDestroy unregisters it only if it was
        // created.
        EventBus.getDefault().register(mAdapter);
        layoutManager = new LinearLayoutManager(getContext());
        commentListRecycler.setLayoutManager(layoutManager);

        commentListRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: with 20 rows loaded and the list resting with row 19 visible,
                    // lastItem becomes 19, which equals getItemCount() - 1, so the next onScrolled
                    // call asks for more.
                    lastItem = layoutManager.findLastVisibleItemPosition();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Fires on every scroll callback while the last row is showing; doMoreData ignores
                // calls while a page request is still in flight.
                if (lastItem == mAdapter.getItemCount() - 1) {
                    doMoreData();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPostId = getArguments().getInt("postId");
        DordaNiaApplication.getSelf().getCommunityManager().getPostByIds(mPostId).register(new CommunityCallback.Stub() {
            @Override
            public void onGetPostById(List<PostCompose> postComposeList) {
                // Only the first returned post is used; its reward flags decide how comments are
                // requested and shown.
                PostCompose postCompose = postComposeList.get(0);
                mIsReward = postCompose.post.isReward();
                mIsRewardResolved = postCompose.post.isRewardResolved;
                // The second argument is true when the signed-in user created the post.
                mAdapter.setIsRewardResolved(mIsRewardResolved, postCompose.post.getCreateUserId() == DordaNiaApplication.getSelf().getCurrentUserId(), postCompose.post.rewardCredits);
                // The first page loads only after the post arrives, because the request needs
                // mIsReward.
                doRefreshData();
            }

            @Override
            public void onFail(String failMsg) {

            }
        });

    }

    private void doRefreshData() {

        DordaNiaApplication.getSelf().getCommunityManager().getPostCommentList(mPostId, null, mIsReward).register(new CommunityCallback.Stub() {
            @Override
            public void onGetPostCommentList(List<PostCommentCompose> postCommentComposeList, boolean hasMore, ByteString offsetIndex) {
                mHasMore = hasMore;
                mOffsetIndex = offsetIndex;
                // Replaces the whole list and resets the paging token, so a refresh discards any
                // pages loaded by scrolling.
                mAdapter.setDataSet(postCommentComposeList);
            }

            @Override
            public void onFail(String failMsg) {
                Toast.makeText(getContext(), failMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void doMoreData() {
        if (mHasMore && !mIsLoadingMore) {
            mIsLoadingMore = true;
            DordaNiaApplication.getSelf().getCommunityManager().getPostCommentList(mPostId, mOffsetIndex, mIsReward).register(new CommunityCallback.Stub() {
                @Override
                public void onGetPostCommentList(List<PostCommentCompose> postCommentComposeList, boolean hasMore, ByteString offsetIndex) {
                    mIsLoadingMore = false;
                    mHasMore = hasMore;
                    mOffsetIndex = offsetIndex;
                    // Appends the new rows after those already shown instead of replacing them.
                    mAdapter.addDataList(postCommentComposeList);
                }

                @Override
                public void onFail(String failMsg) {
                    mIsLoadingMore = false;
                    Toast.makeText(getContext(), failMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mAdapter != null) {
            EventBus.getDefault().unregister(mAdapter);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(PostEvent event) {

        switch (event.eventType) {
            case REWARD_ACCEPT:
                // Accepting a reward reloads the comment list from the first page.
                doRefreshData();
                break;
            default:
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostCommentEvent(PostCommentEvent event) {

        switch (event.getEventType()) {
            // A new comment reloads from the first page; a deleted one is removed in place without
            // a request.
            case CREATE:
                doRefreshData();
                break;
            case DELETE:
                mAdapter.deleteComment(event.getPostId(), event.getCommentId());
                break;
            default:
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostReplyEvent(PostReplyEvent event) {

        switch (event.getEventType()) {
            // Replies follow the same pattern: a new one reloads the list, and a deleted one is
            // removed by its post, comment and reply id.
            case CREATE:
                doRefreshData();
                break;
            case DELETE:
                mAdapter.deleteReply(event.getPostId(), event.getCommentId(), event.replyId);
                break;
        }
    }

    /**
     * Puts the post id into the arguments that onActivityCreated reads later.
     */
    public static Fragment newInstance(int postId) {
        Bundle bundle = new Bundle();
        bundle.putInt("postId", postId);
        Fragment fragment = new PostCommentListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
