/*
 * Shows a user's activity feed in a RecyclerView, one row per FeedCompose entry. Callers fill the
 * list with setDatas or grow it with addDatas, and each of these redraws the whole list. Every row
 * is created by onCreateViewHolder as the inner ViewHolder, and onBindViewHolder hands it its
 * entry. The holder sets a label from the feed type, shows the comment text and time, and previews
 * the referenced post. Tapping a row opens the post detail screen for that feed's post id.
 */
package com.dordania.views.adapters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.protocols.modes.community.Comment;
import com.dordania.protocols.modes.community.Feed;
import com.dordania.protocols.modes.community.Post;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.TimeUtils;
import com.dordania.views.activitys.PostDetailActivity;
import com.dordania.views.bbs.model.FeedCompose;
import com.dordania.views.viewholders.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UserPostFeedListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Owned by the adapter; callers' lists are copied into it, never kept.
     */
    private List<FeedCompose> mDataset = new ArrayList<>();

    /**
     * Replaces the contents; a null argument is ignored and the current rows stay as they were.
     */
    public void setDatas(List<FeedCompose> resultList) {
        if (resultList != null) {
            mDataset.clear();
            mDataset.addAll(resultList);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the end; a null argument is ignored.
     */
    public void addDatas(List<FeedCompose> resultList) {
        if (resultList != null) {
            mDataset.addAll(resultList);
            notifyDataSetChanged();
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_post_comment_list, parent, false);
        return new UserPostFeedListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        FeedCompose data = mDataset.get(position);
        // The cast holds because onCreateViewHolder only ever creates this inner ViewHolder type.
        UserPostFeedListAdapter.ViewHolder viewHolder = (UserPostFeedListAdapter.ViewHolder) holder;
        viewHolder.onBindView(data);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they move when rows are inserted or reordered.
        return position;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * One feed row, holding the five views bound by id through Butter Knife; it also handles
     * clicks on the whole row.
     */
    class ViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.item_user_post_comment_lable)
        TextView feedLabel;

        @BindView(R.id.item_user_post_comment_time)
        TextView time;

        @BindView(R.id.item_user_post_comment_commentcontent)
        TextView commentContent;

        @BindView(R.id.item_user_post_comment_refpostimage)
        ImageView refPostImage;

        @BindView(R.id.item_user_post_comment_refpostcontent)
        TextView refPostContent;


        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills the row from one entry; because rows are recycled, fields shown for one entry are
         * reset here for the next.
         */
        void onBindView(FeedCompose data) {
            switch (data.feed.feedType){
                case COMMENT:
                    feedLabel.setText("TA评论了该帖子");
                    break;
                case REPLY:
                    feedLabel.setText("TA回复了该评论");
                    break;
                case HELPFUL_POST:
                    feedLabel.setText("TA觉得这个帖子有用");
                    break;
                case HELPFUL_COMMENT:
                    feedLabel.setText("TA觉得这个评论有用");
                    break;
            }

            Comment comment = data.comment;
            if (comment != null) {
                commentContent.setText(comment.getText());
                time.setText(TimeUtils.getChatTimeDesc(comment.getCreateTime(), true));
            } else {
                commentContent.setText("");
                time.setText("");
            }

            Post post = data.post;
            if (post != null) {
                refPostContent.setText(post.getText());
                // Made visible first because a recycled row may have been hidden by the no-media
                // branch below.
                refPostImage.setVisibility(View.VISIBLE);
                // The first image wins; for example, a post with three images and a video shows
                // image 0. A video-only post shows a play icon, and a post with neither hides the
                // preview.
                if (post.getImageList().size() > 0) {
                    ImageFetcher.loadImage(post.getImageList().get(0), refPostImage,
                            ImageFetcher.ImageLoadSize.IMAGE_120_URL_PREFIX, R.drawable.wz_chosen_image_laoding);
                } else if (!TextUtils.isEmpty(post.getVideoName())) {
                    refPostImage.setImageResource(R.drawable.wz_bbs_post_icon_play);
                } else {
                    refPostImage.setVisibility(View.GONE);
                }
            }

            // The tag carries this entry's Feed to onClick, so a click always uses the entry
            // currently bound to the recycled row.
            itemView.setTag(data.feed);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Feed data = (Feed) v.getTag();
            if (data != null) {
                Intent intent = new Intent();
                intent.setClass(v.getContext(), PostDetailActivity.class);
                intent.putExtra("postId", data.postId);
                // Added because the start uses the view's context, which need not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);
            }
        }

    }
}
