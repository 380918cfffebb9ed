/*
 * Lists a user's comments, each with its time, its text and a preview of the post it belongs to.
 * setDatas replaces, and addDatas appends, both the comments and a lookup of the referenced posts
 * keyed by post id. Each row's onBindView fetches its post from that lookup. Tapping a row opens
 * that post's detail screen.
 */
package com.dordania.views.adapters;

import android.content.Intent;
import android.support.v4.util.SparseArrayCompat;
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
import com.dordania.protocols.modes.community.Post;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.TimeUtils;
import com.dordania.views.activitys.PostDetailActivity;
import com.dordania.views.bbs.model.PostCommentCompose;
import com.dordania.views.viewholders.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UserPostCommentListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

	private List<PostCommentCompose> mDataset = new ArrayList<>();
	/**
	 * Referenced posts keyed by post id. Every comment shown must have its post here, supplied
	 * through setDatas or addDatas.
	 */
	private SparseArrayCompat<Post> mRefPostList = new SparseArrayCompat<>();

	class ViewHolder extends BaseViewHolder implements View.OnClickListener {

		@BindView(R.id.item_user_post_comment_time)
		TextView time;

		@BindView(R.id.item_user_post_comment_commentcontent)
		TextView commentContent;

		@BindView(R.id.item_user_post_comment_refpostcontainer)
		View refPostContainer;

		@BindView(R.id.item_user_post_comment_refpostimage)
		ImageView refPostImage;

		@BindView(R.id.item_user_post_comment_refpostcontent)
		TextView refPostContent;

		public ViewHolder(View itemView) {
			super(itemView);

			ButterKnife.bind(this, itemView);
		}

		public void onBindView(PostCommentCompose data) {
			commentContent.setText(data.comment.getText());
			time.setText(TimeUtils.getChatTimeDesc(data.comment.getCreateTime(), true));
			Post post = mRefPostList.get(data.comment.getPostId());
			refPostContent.setText(post.getText());
			// The image is made visible first because a recycled row may have hidden it. It then
			// shows the post's first image, a play icon when only a video name exists, or nothing.
			refPostImage.setVisibility(View.VISIBLE);
			if (post.getImageList().size() > 0) {
				ImageFetcher.loadImage(post.getImageList().get(0), refPostImage,
						ImageFetcher.ImageLoadSize.IMAGE_120_URL_PREFIX, R.drawable.wz_chosen_image_laoding);
			} else if (!TextUtils.isEmpty(post.getVideoName())) {
				refPostImage.setImageResource(R.drawable.wz_bbs_post_icon_play);
			} else {
				refPostImage.setVisibility(View.GONE);
			}

			// The comment is stored as the tag so that onClick can read its post id back from the
			// view.
			itemView.setTag(data.comment);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			Comment data = (Comment) v.getTag();
			if (null != data) {

				Intent intent = new Intent();
				intent.setClass(v.getContext(), PostDetailActivity.class);
				intent.putExtra("postId", data.getPostId());
				// NEW_TASK lets the detail screen start from whatever context the row view holds,
				// even one that is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				v.getContext().startActivity(intent);
			}
		}
	}

	/**
	 * A null resultList leaves the current data untouched. Otherwise both comments and posts are
	 * replaced, and refPostList must not be null because it is iterated.
	 */
	public void setDatas(List<PostCommentCompose> resultList, List<Post> refPostList) {
		if (null != resultList) {
			mDataset.clear();
			mRefPostList.clear();
			mDataset.addAll(resultList);

			for (Post post : refPostList) {
				mRefPostList.append(post.getPostId(), post);
			}

			notifyDataSetChanged();
		}
	}

	public void addDatas(List<PostCommentCompose> resultList, List<Post> refPostList) {
		// A batch is added only when resultList is non-null and refPostList holds at least one
		// post. Otherwise neither list changes.
		if (null != resultList && !refPostList.isEmpty()) {
			mDataset.addAll(resultList);

			for (Post post : refPostList) {
				mRefPostList.append(post.getPostId(), post);
			}

			notifyDataSetChanged();
		}
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent,
	                                         int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_user_post_comment_list, parent, false);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		PostCommentCompose data = mDataset.get(position);
		ViewHolder viewHolder = (ViewHolder) holder;
		viewHolder.onBindView(data);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return mDataset.size();
	}

	public PostCommentCompose getItem(int position) {
		// Returns null when the list is empty or the position is at or past the end.
		return !mDataset.isEmpty() && position < getItemCount() ? mDataset.get(position) : null;
	}
}
