/*
 * Shows one board's posts, or the reward posts when the isReward argument is set, in a
 * pull-to-refresh list that loads further pages when scrolled to the bottom. onCreate reads the
 * board id, order type and reward flag from the arguments. onViewCreated builds the list,
 * subscribes its adapter to the default EventBus and starts the first load. onRefreshData requests
 * the first page and replaces the list, while onMoreData sends the stored cursor and appends the
 * results. Both store the reply's hasMore flag and cursor in shared fields and stop the refresh
 * spinner, and a newest-first board load also saves the reply's prompt index for that board in
 * Realm.
 */
package com.dordania.views.bbs.view.Fragment;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.protobuf.ByteString;
import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CommunityCallback;
import com.dordania.database.RealmManager;
import com.dordania.database.realmmodels.BoardExtra;
import com.dordania.proto.CommunityV2Protos;
import com.dordania.views.bbs.adapter.BBSPostListAdapter;
import com.dordania.views.bbs.interf.BBSDataCallBack;
import com.dordania.views.bbs.model.PostCompose;
import com.dordania.views.components.recycler.OnRecyclerScrollListener;
import com.dordania.views.dialogs.WritePostCommentDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BBSPostListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.content_recycler)
    RecyclerView mContentRecycler;

    /**
     * Recreated with each new view; only the current adapter stays subscribed to the EventBus.
     */
    private BBSPostListAdapter mAdapter;

    /**
     * Board whose posts are loaded; reward requests do not use it.
     */
    private int mBoardId;
    private CommunityV2Protos.PostOrderType mPostOrderType;
    /**
     * Paging state shared by both loaders: mHasMore gates onMoreData, and mOffsetIndex is the
     * cursor sent with the next page request.
     */
    private boolean mHasMore = false;
    private ByteString mOffsetIndex;
    /**
     * Chooses between the reward-post request and the board-post request in both loaders.
     */
    private boolean isReward;
    public DordaNiaApplication app;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = DordaNiaApplication.getSelf();
        // The arguments Bundle must be set before the fragment is created, or these reads fail.
        mBoardId = getArguments().getInt("boardId");
        mPostOrderType = (CommunityV2Protos.PostOrderType) getArguments().getSerializable("postOrderType");
        isReward = getArguments().getBoolean("isReward");
        // A missing order type falls back to newest-first, which is also the only order under
        // which the prompt index is saved.
        if (mPostOrderType == null) {
            mPostOrderType = CommunityV2Protos.PostOrderType.CREATE_TIME_DESC;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.swipe_recycler_layout, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        // Binds against the inflated view passed in, since a fragment's views live under that
        // root.
        ButterKnife.bind(this, view);
        swipeLayout.setColorSchemeResources(R.color.theme_main);
        swipeLayout.setOnRefreshListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mContentRecycler.setLayoutManager(mLayoutManager);
        // If the view is recreated while the fragment lives on, the previous adapter is
        // unsubscribed before it is replaced, so it is not left receiving events.
        if (mAdapter != null) {
            EventBus.getDefault().unregister(mAdapter);
        }
        mAdapter = new BBSPostListAdapter(getFragmentManager());
        // Lets list items open the comment dialog through dataCallBack.
        mAdapter.setCommentCallback(dataCallBack);
        mContentRecycler.setAdapter(mAdapter);
        EventBus.getDefault().register(mAdapter);
        mContentRecycler.addOnScrollListener(new OnRecyclerScrollListener(new OnRecyclerScrollListener.OnBottomListener() {
            @Override
            public void onBottomItemListener() {
                onMoreData();
            }
        }));
        // Loads the first page as soon as the view exists, without waiting for a pull.
        onRefreshData();
    }

    @Override
    public void onRefresh() {
        onRefreshData();
    }

    @Override
    public void onDestroy() {
        // Unsubscribes before the base teardown, so the bus no longer holds the adapter.
        if (mAdapter != null) {
            EventBus.getDefault().unregister(mAdapter);
        }
        super.onDestroy();
    }

    /**
     * PostComment的回调
     */

    BBSDataCallBack.View dataCallBack = new BBSDataCallBack.View.Sub() {

        // Opens the comment editor for the given post, passing its id under "postId".
        @Override
        public void showEditTextBody(final int postId) {

            Bundle bundle = new Bundle();
            bundle.putInt("postId", postId);
            WritePostCommentDialog.showDialog(getFragmentManager(), bundle);
        }
    };

    /**
     * 保存最新的整理贴的最新贴
     * */
    private void saveLatestIndex(int boardId, ByteString promptIndex) {
        // Stores the prompt index bytes keyed by board id, inserting a new record or overwriting
        // that board's existing one.
        BoardExtra boardExtra = new BoardExtra(boardId, promptIndex.toByteArray());
        RealmManager.copyToRealmOrUpdateData(boardExtra);
    }



    private void onRefreshData() {
        if (isReward == true) {
            // Both the first argument and the cursor are null here; the null cursor asks for the
            // first page.
            app.getCommunityManager().getRewardPostList(null, mPostOrderType, null)
                    .register(new CommunityCallback.Stub() {
                @Override
                public void onGetBoardPostList(List<PostCompose> postComposeList, boolean hasMore, ByteString offsetIndex, ByteString promptIndex) {
                    mHasMore = hasMore;
                    mOffsetIndex = offsetIndex;
                    // A refresh replaces the whole list instead of merging it with pages already
                    // loaded.
                    mAdapter.setDataSet(postComposeList);
                    swipeLayout.setRefreshing(false);
                }

                @Override
                public void onFail(String failMsg) {
                    Toast.makeText(getContext(), failMsg, Toast.LENGTH_SHORT).show();
                    swipeLayout.setRefreshing(false);
                }
            });

        } else {
            app.getCommunityManager().getBoardPostList(mBoardId, null, mPostOrderType)
                    .register(new CommunityCallback.Stub() {
                @Override
                public void onGetBoardPostList(List<PostCompose> postComposeList, boolean hasMore, ByteString offsetIndex, ByteString promptIndex) {
                    mHasMore = hasMore;
                    mOffsetIndex = offsetIndex;
                    mAdapter.setDataSet(postComposeList);
                    swipeLayout.setRefreshing(false);

                    // Only newest-first lists record the prompt index, so other orders leave the
                    // saved value untouched.
                    if (mPostOrderType == CommunityV2Protos.PostOrderType.CREATE_TIME_DESC) {
                        saveLatestIndex(mBoardId, promptIndex);
                    }
                }

                @Override
                public void onFail(String failMsg) {
                    Toast.makeText(getContext(), failMsg, Toast.LENGTH_SHORT).show();
                    swipeLayout.setRefreshing(false);
                }
            });
        }




    }

    private void onMoreData() {
        if (isReward == true) {
            // With no more pages nothing is requested, but the spinner is still turned off.
            if (mHasMore) {
                app.getCommunityManager().getRewardPostList(null, mPostOrderType, mOffsetIndex)
                        .register(new CommunityCallback.Stub() {
                    @Override
                    public void onGetBoardPostList(List<PostCompose> postComposeList, boolean hasMore, ByteString offsetIndex, ByteString promptIndex) {
                        mHasMore = hasMore;
                        mOffsetIndex = offsetIndex;
                        // Appends the page and moves the cursor forward; once a reply reports
                        // hasMore as false, further requests stop.
                        mAdapter.addDataSet(postComposeList);
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFail(String failMsg) {
                        Toast.makeText(getContext(), failMsg, Toast.LENGTH_SHORT).show();
                        swipeLayout.setRefreshing(false);
                    }
                });
            } else {
                swipeLayout.setRefreshing(false);
            }

        } else {
            if (mHasMore) {
                // Uses the same board and order as the refresh, with the stored cursor picking up
                // after the last loaded page.
                app.getCommunityManager().getBoardPostList(mBoardId, mOffsetIndex, mPostOrderType)
                        .register(new CommunityCallback.Stub() {
                    @Override
                    public void onGetBoardPostList(List<PostCompose> postComposeList, boolean hasMore, ByteString offsetIndex, ByteString promptIndex) {
                        mHasMore = hasMore;
                        mOffsetIndex = offsetIndex;
                        mAdapter.addDataSet(postComposeList);
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFail(String failMsg) {
                        Toast.makeText(getContext(), failMsg, Toast.LENGTH_SHORT).show();
                        swipeLayout.setRefreshing(false);
                    }
                });
            } else {
                swipeLayout.setRefreshing(false);
            }
        }

    }

}
