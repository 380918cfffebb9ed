/*
 * Lists community push messages; each row shows the avatar of the user tied to the message type,
 * the alert text, a relative time and a preview of the referenced post. setDataSet replaces the
 * rows. Each bind takes the preview from an in-memory cache keyed by post id, or else fetches it
 * through the community manager and fills it in when the reply arrives. The cache is shared by
 * every holder of this adapter and lives until recycler() clears it. Tapping the comment or the
 * post preview opens the post detail screen.
 */
package com.dordania.views.adapters;

import android.content.Intent;
import android.support.v4.util.LruCache;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CommunityCallback;
import com.dordania.database.realmmodels.CommunityMsgPush;
import com.dordania.direwolf.DireWolf;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.TimeUtils;
import com.dordania.views.activitys.PostDetailActivity;
import com.dordania.views.bbs.model.PostCompose;
import com.dordania.views.components.UserAvatarView;
import com.dordania.views.viewholders.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommunityPushMsgAdapter extends RecyclerView.Adapter<CommunityPushMsgAdapter.ViewHolder> {

    /**
     * setDataSet copies into this list, so later changes to the caller's list do not affect the
     * rows until the next setDataSet.
     */
    private List<CommunityMsgPush> mMsgPushDataset = new ArrayList<>();
    /**
     * The max size is Integer.MAX_VALUE and LruCache counts each entry as 1 by default, so in
     * practice entries are never evicted by size. Only recycler() empties the cache.
     */
    private LruCache<Integer, PostCompose> postComposeLruCache = new LruCache<>(Integer.MAX_VALUE);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_push_msg_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CommunityMsgPush data = mMsgPushDataset.get(position);
        holder.setData(data);
    }

    @Override
    public int getItemCount() {
        return mMsgPushDataset.size();
    }

    /**
     * A null list is ignored entirely, leaving the rows unchanged and sending no notification. An
     * empty list clears every row.
     */
    public void setDataSet(List<CommunityMsgPush> msgPush) {
        if (msgPush != null) {
            mMsgPushDataset.clear();
            mMsgPushDataset.addAll(msgPush);
           notifyDataSetChanged();
        }
    }

    /**
     * Drops every cached post preview, so later binds fetch them again.
     */
    public void recycler() {
        postComposeLruCache.evictAll();
    }

    public class ViewHolder extends BaseViewHolder {
        public static final int layoutId = R.layout.community_push_msg_item;

        @BindView(R.id.push_post_comment_useravatar)
        UserAvatarView userAvatar;
        @BindView(R.id.push_post_comment_remindmsgtip)
        TextView remindMsgTips;
        @BindView(R.id.push_post_comment_msgtime)
        TextView msgTime;
        @BindView(R.id.push_post_comment_content)
        TextView commentContent;
        @BindView(R.id.push_post_comment_refpostpanel)
        View refPostPanel;
        @BindView(R.id.push_comment_refpostcoverimage)
        ImageView refPostCoverImage;
        @BindView(R.id.push_comment_refpostcontent)
        TextView refPostContent;

        /**
         * Holds the message most recently bound to this holder. The fetch callback compares it by
         * reference to see whether the holder was rebound in the meantime.
         */
        private CommunityMsgPush boundMsg;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(final CommunityMsgPush data) {
            boundMsg = data;

            // Picks whose avatar to show based on the message type. For example, a COMMENT_HELPFUL
            // message shows the user who marked the comment helpful, while UNKNOWN and
            // POST_AT_USER both use the post's creator.
            switch (data.getMsgType()) {
                case UNKNOWN:
                    DireWolf.getInstance().addUserRequest(data.realmGet$postCreateUserId(), userAvatar);
                    break;
                case POST_AT_USER:
                    DireWolf.getInstance().addUserRequest(data.realmGet$postCreateUserId(), userAvatar);
                    break;
                case POST_HELPFUL:
                    DireWolf.getInstance().addUserRequest(data.realmGet$postHelpfulUserId(), userAvatar);
                    break;
                case COMMENT_CREATE:
                    DireWolf.getInstance().addUserRequest(data.realmGet$commentCreateUserId(), userAvatar);
                    break;
                case COMMENT_HELPFUL:
                    DireWolf.getInstance().addUserRequest(data.realmGet$commentHelpfulUserId(), userAvatar);
                    break;
                case COMMENT_ADOPT:
                    DireWolf.getInstance().addUserRequest(data.realmGet$commentAdoptUserId(), userAvatar);
                    break;
                case REPLY_CREATE:
                    DireWolf.getInstance().addUserRequest(data.realmGet$replyCreateUserId(), userAvatar);
                    break;
            }

            remindMsgTips.setText(data.realmGet$alert());
            msgTime.setText(TimeUtils.getChatTimeDesc(data.realmGet$createTime(), true));
            commentContent.setText(data.realmGet$alert());
            // Listeners are replaced on every bind and capture this call's data, so a recycled
            // holder opens the post of the message it currently shows. The comment id is also put
            // into the intent alongside the post id.
            commentContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(v.getContext(), PostDetailActivity.class);
                    intent.putExtra("postId", data.realmGet$postId());
                    intent.putExtra("commentId", data.realmGet$commentId());
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the view's context
                    // is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(intent);
                }
            });

            // Unlike the comment tap, this one passes only the post id.
            refPostPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(v.getContext(), PostDetailActivity.class);
                    intent.putExtra("postId", data.realmGet$postId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(intent);
                }
            });

            // Cache miss starts an asynchronous fetch; the callback only writes into this holder
            // if it still shows the same message.
            PostCompose postCompose = postComposeLruCache.get(data.realmGet$postId());
            // Captured so the callback can tell whether boundMsg still refers to this same message
            // object.
            final CommunityMsgPush requestMsg = data;
            if (postCompose == null) {
                DordaNiaApplication.getSelf().getCommunityManager().getPostByIds(data.realmGet$postId()).register(new CommunityCallback.Stub() {
                    @Override
                    public void onGetPostById(List<PostCompose> postComposeList) {
                        // An empty reply caches nothing, so the next bind of this post requests it
                        // again. onFail likewise does nothing.
                        if (!postComposeList.isEmpty()) {
                            PostCompose data = postComposeList.get(0);
                            // The reply is cached under the post id it carries. The cache is
                            // filled even if the holder has since moved to another message, so the
                            // next bind of that post takes the cached path.
                            postComposeLruCache.put(data.post.postId, data);
                            if (boundMsg == requestMsg) {
                                setRefPostDate(data);
                            }
                        }
                    }

                    @Override
                    public void onFail(String failMsg) {
                    }
                });
            } else {
                setRefPostDate(postCompose);
            }

        }

        /**
         * Fills the preview panel from a post, showing the first image as the cover (or no cover)
         * plus the post text.
         */
        private void setRefPostDate(PostCompose postCompose){
            //imgview
            if (postCompose.post.getImageList().size() > 0){
                // Loads the first image at the 240 size. The last argument is a fallback image
                // chosen from the post id.
                ImageFetcher.loadImage(postCompose.post.getImageList().get(0), refPostCoverImage, ImageFetcher.ImageLoadSize.IMAGE_240_URL_PREFIX,
                        ImageFetcher.getRandomBBSImageByPostId(postCompose.post.postId));

            } else {
                ImageFetcher.cancelImageRequest(refPostCoverImage);
                // Cleared explicitly because a recycled holder may still show the cover of a post
                // bound earlier.
                refPostCoverImage.setImageDrawable(null);
            }
            //content
            String content = postCompose.post.getText();
            refPostContent.setText(content);
        }

    }

}
