/*
 * Shows the users who marked a post as helpful, as a paged list. init reads the post id and count
 * from the intent, sets the title, wires the adapter and a bottom-scroll listener, then requests
 * the first page. Each reply stores a hasMore flag and an offset token, which onLoadMore sends
 * back to append the next page. Each row renders its user, follows changes to that user while the
 * row is bound, and opens the user's profile on tap.
 */
package com.dordania.views.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.protobuf.ByteString;
import com.dordania.R;
import com.dordania.callbacks.CommunityCallback;
import com.dordania.database.realmmodels.User;
import com.dordania.direwolf.DireWolf;
import com.dordania.protocols.modes.community.PostHelpfulUser;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.TimeUtils;
import com.dordania.views.components.recycler.OnRecyclerScrollListener;

import io.realm.RealmChangeListener;
import io.realm.RealmModel;

import java.util.ArrayList;
import java.util.List;

public class HelpfulUserListActivity extends ActivityBase {

    @BindView(R.id.activity_helpfuluser_list_content)
    RecyclerView mContent;

    private HelpfulUserListAdapter mAdapter;
    private int mPostId;
    /**
     * Paging cursor from the last reply, passed back unchanged to get the next page; null requests
     * the first page.
     */
    private ByteString mOffsetIndex;
    /**
     * This stays false until the first reply arrives, so scrolling to the bottom before then
     * requests nothing.
     */
    private boolean mHasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_helpfuluser_list);
    }

    @Override
    protected void bindView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initTitle() {
        mPageTitle.hideMoreBtn();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void init() {
        mPostId = getIntent().getIntExtra("postId", 0);
        int helpfulCount = getIntent().getIntExtra("helpfulCount", 0);
        // The title uses the count passed in the intent, not the size of the loaded list.
        mPageTitle.setTitleName(helpfulCount + "人觉得有用");
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mContent.setLayoutManager(layoutManager);
        mAdapter = new HelpfulUserListAdapter();
        mContent.setAdapter(mAdapter);
        // Fires when the list reaches its last item; onLoadMore decides whether to send a request.
        mContent.addOnScrollListener(new OnRecyclerScrollListener(new OnRecyclerScrollListener.OnBottomListener() {
            @Override
            public void onBottomItemListener() {
                onLoadMore();
            }
        }));
        onRefreshData();
    }

    private void onRefreshData() {
        // A null offset asks for the first page, and the reply replaces whatever the adapter
        // holds.
        app.getCommunityManager().getPostHelpfulUserList(mPostId, null).register(new CommunityCallback.Stub() {
            @Override
            public void onGetPostHelpfulUserList(List<PostHelpfulUser> postHelpfulUserList, boolean hasMore, ByteString offsetIndex) {
                mAdapter.setDataset(postHelpfulUserList);
                mHasMore = hasMore;
                mOffsetIndex = offsetIndex;
            }

            @Override
            public void onFail(String failMsg) {

            }
        });
    }

    private void onLoadMore() {
        // Once a reply reports no more pages, bottom scrolls send nothing.
        if (mHasMore) {
            // The stored cursor makes the server continue after the last page received.
            app.getCommunityManager().getPostHelpfulUserList(mPostId, mOffsetIndex).register(new CommunityCallback.Stub() {
                @Override
                public void onGetPostHelpfulUserList(List<PostHelpfulUser> postHelpfulUserList, boolean hasMore, ByteString offsetIndex) {
                    mAdapter.addDataset(postHelpfulUserList);
                    mHasMore = hasMore;
                    mOffsetIndex = offsetIndex;
                }

                @Override
                public void onFail(String failMsg) {

                }
            });
        }
    }

    class HelpfulUserListAdapter extends RecyclerView.Adapter<HelpfulUserViewHolder> {

        private List<PostHelpfulUser> mDataset = new ArrayList<>();

        void setDataset(List<PostHelpfulUser> datas) {
            // A null list leaves the current rows and display untouched, while an empty list
            // clears them.
            if (datas != null) {
                mDataset.clear();
                mDataset.addAll(datas);
                notifyDataSetChanged();
            }
        }

        @Override
        public HelpfulUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_helpfuluser_list, parent, false);
            return new HelpfulUserViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HelpfulUserViewHolder holder, int position) {
            PostHelpfulUser data = mDataset.get(position);
            holder.onBindView(data);
        }

        @Override
        public int getItemCount() {
            return mDataset.size();
        }

        void addDataset(List<PostHelpfulUser> datas) {
            if (datas != null) {
                mDataset.addAll(datas);
                notifyDataSetChanged();
            }
        }

    }

    class HelpfulUserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.item_post_helpful_list_avatar)
        SimpleDraweeView avatar;

        @BindView(R.id.item_post_helpful_list_name)
        TextView name;

        @BindView(R.id.item_post_helpful_list_time)
        TextView time;

        private User mBoundUser;

        /**
         * Listener attached to mBoundUser, kept so it can be removed when the holder is rebound to
         * another row.
         */
        private RealmChangeListener<RealmModel> mUserListener;

        HelpfulUserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void onBindView(PostHelpfulUser data) {
            // Holders are recycled, so the listener on the previously shown user is detached
            // first; otherwise changes to that user would overwrite this row.
            if (mBoundUser != null) {
                mBoundUser.removeChangeListener(mUserListener);
            }
            // The lookup must return a user, because setUser and addChangeListener below call
            // methods on it.
            final User user = DireWolf.getInstance().getUserV2(data.getHelpFulUserId());
            setUser(user);
            // Each change to the stored user runs setUser again, so the avatar and name refresh
            // while the row stays bound.
            mUserListener = new RealmChangeListener<RealmModel>() {
                @Override
                public void onChange(RealmModel element) {
                    setUser(user);
                }
            };
            user.addChangeListener(mUserListener);
            mBoundUser = user;
            // The time comes from the helpful record, so the user listener never changes it.
            time.setText(TimeUtils.getChatTimeDesc(data.getHelpFulTime(), true));
        }

        private void setUser(User user) {
            Uri avatarUri = ImageFetcher.getImageURL(user.getAvatar(), ImageFetcher.ImageLoadSize.IMAGE_60_URL_PREFIX);
            avatar.setImageURI(avatarUri);
            name.setText(user.getUserName());
            // The user is stored as the row's tag so onClick can read it back from the clicked
            // view.
            itemView.setTag(user);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The null check skips rows whose tag was never set.
            User user = (User)v.getTag();
            if (user != null) {
                itemView.setOnClickListener(this);
                Intent intent = new Intent(getApplicationContext(), ProfileActivity.class);
                intent.putExtra("userId", user.getUserId());
                startActivity(intent);
            }
        }
    }

}
