/*
 * Drives a RecyclerView of one post's comments. Each row is a PostCommentCompose pairing a Comment
 * with its helpful count, the current user's helpful mark and the post's reward flag. setDataSet
 * and addDataList fill the list, deleteComment and deleteReply trim it, and onPostCommentEvent
 * patches it in place; all of them find rows through indexOf by post id and comment id.
 * ViewHolder.onBindView draws a row, and its click handlers only send requests to the community
 * manager. The reward state set by setIsRewardResolved is shared by every row.
 */
package com.dordania.views.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CommunityCallback;
import com.dordania.direwolf.DireWolf;
import com.dordania.evenets.PostCommentEvent;
import com.dordania.evenets.PostEvent;
import com.dordania.proto.CommunityV2Protos;
import com.dordania.protocols.modes.community.Comment;
import com.dordania.protocols.modes.community.CommentHelpfulCount;
import com.dordania.protocols.modes.community.CommentHelpfulUser;
import com.dordania.protocols.modes.community.Reply;
import com.dordania.utils.TimeUtils;
import com.dordania.views.bbs.model.PostCommentCompose;
import com.dordania.views.components.PostUserView;
import com.dordania.views.dialogs.DeleteDialog;
import com.dordania.views.dialogs.WritePostCommentDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Comments of one post: author, time, text, replies and the helpful mark. Tapping a comment or a
 * reply answers it, one's own comment or reply can be deleted, and the post's author adopts a
 * comment of an open reward post. PostCommentListFragment registers it on the EventBus, so a
 * helpful mark made here comes back as a PostCommentEvent and updates the row.
 */
public class PostCommentListAdapter extends RecyclerView.Adapter<PostCommentListAdapter.ViewHolder> {

    /**
     * This must be a FragmentActivity, because onReply and onConfirm cast it to reach the fragment
     * manager. It also supplies strings, drawables and the reply TextViews.
     */
    private Context mContext;
    private List<PostCommentCompose> mDataset = new ArrayList<>();
    /**
     * Once true, the adopt action is hidden on every row.
     */
    private boolean mIsRewardResolved;
    private boolean mIsPostCreator;
    /**
     * These are the credits shown on the adopted comment. The value belongs to the post, so every
     * row uses the same one.
     */
    private int mRewardCredits;

    public PostCommentListAdapter(Context context) {
        mContext = context;
    }

    /**
     * The post's reward state: while it is open its author gets the adopt action; an adopted
     * comment shows the credits it won.
     */
    public void setIsRewardResolved(boolean isRewardResolved, boolean isPostCreator, int rewardCredits) {
        mIsRewardResolved = isRewardResolved;
        mIsPostCreator = isPostCreator;
        mRewardCredits = rewardCredits;
        // All rows are redrawn, because the adopt and adopted parts of every row depend on these
        // three values.
        notifyDataSetChanged();
    }

    /**
     * Replaces all rows; a null list changes nothing.
     */
    public void setDataSet(List<PostCommentCompose> dataList) {
        if (dataList != null) {
            mDataset.clear();
            mDataset.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * Rows are appended after the existing ones without checking for comments already present. A
     * null list is ignored.
     */
    public void addDataList(List<PostCommentCompose> dataList) {
        if (dataList != null) {
            mDataset.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * Only the first row matching both ids is removed, and nothing happens when the comment is not
     * listed. notifyItemRemoved updates just that one position.
     */
    public void deleteComment(int postId, int commentId) {
        int position = indexOf(postId, commentId);
        if (position >= 0) {
            mDataset.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void deleteReply(int postId, int commentId, int replyId) {
        int position = indexOf(postId, commentId);
        if (position >= 0) {
            // The iterator's own remove is used so the reply list can change while it is walked;
            // removing through the list inside a for-each would throw
            // ConcurrentModificationException. Every reply with the given id is removed.
            Iterator<Reply> iterator = mDataset.get(position).comment.getReplyList().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().replyId == replyId) {
                    iterator.remove();
                }
            }
            // The row is rebound even when no reply matched, which rebuilds its reply panel.
            notifyItemChanged(position);
        }
    }

    /**
     * This is a linear search on both ids. It returns the first match, or -1 when there is none,
     * which every caller treats as "not listed".
     */
    private int indexOf(int postId, int commentId) {
        for (int i = 0; i < mDataset.size(); i++) {
            Comment comment = mDataset.get(i).comment;
            if (comment.getPostId() == postId && comment.getCommentId() == commentId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A helpful mark set or taken back: the row gets the current user as its marker (or none) and
     * its count goes up or down by one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostCommentEvent(PostCommentEvent event) {
        // Only HELPFUL events touch the rows here; every other type returns at once.
        if (event.getEventType() != PostCommentEvent.EventType.HELPFUL) {
            return;
        }
        int position = indexOf(event.getPostId(), event.getCommentId());
        if (position >= 0) {
            PostCommentCompose data = mDataset.get(position);
            CommentHelpfulUser helpfulUser = null;
            // A set mark makes the current user the row's marker, stamped with the current time in
            // seconds. A mark taken back leaves helpfulUser null, which onBindView draws as
            // unmarked.
            if (event.isHelpful()) {
                helpfulUser = CommentHelpfulUser.generateCommentHelpfulUser(CommunityV2Protos.CommentHelpfulUser.newBuilder()
                        .setPostId(event.getPostId())
                        .setCommentId(event.getCommentId())
                        .setHelpfulUserId(DordaNiaApplication.getSelf().getCurrentUserId())
                        .setHelpfulTime(TimeUtils.getCurrentTimeInSecond())
                        .build());
            }
            CommentHelpfulCount helpfulCount = data.helpfulCount;
            // A row without a count gets a new one built with only the two ids, so it starts from
            // the proto default of 0; a first mark then gives 0 + 1 = 1.
            if (helpfulCount == null) {
                helpfulCount = CommentHelpfulCount.generateCommentHelpfulCount(CommunityV2Protos.CommentHelpfulCount.newBuilder()
                        .setPostId(event.getPostId())
                        .setCommentId(event.getCommentId())
                        .build());
            }
            // For example, count 3 becomes 4 when the mark is set and 2 when it is taken back. The
            // existing count object is changed in place before the row is rebuilt.
            helpfulCount.helpfulCount += event.isHelpful() ? 1 : -1;
            // A new compose object keeps the comment and the reward flag, and only this row is
            // rebound.
            mDataset.set(position, PostCommentCompose.generatePostCommentCompose(data.comment, helpfulUser, helpfulCount, data.isReward));
            notifyItemChanged(position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; there is only one view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_comment_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBindView(mDataset.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Opens the comment box answering replyUserId under the comment.
     */
    private void onReply(Comment comment, long replyUserId) {
        // The dialog gets the post, the comment and the user being answered under these keys.
        // replyUserId is the comment's author or the author of the tapped reply.
        Bundle bundle = new Bundle();
        bundle.putInt("postId", comment.getPostId());
        bundle.putInt("commentId", comment.getCommentId());
        bundle.putLong("replyUserId", replyUserId);
        WritePostCommentDialog.showDialog(((FragmentActivity) mContext).getSupportFragmentManager(), bundle);
    }

    /**
     * Both comment deletion and reply deletion go through this DeleteDialog, shown under the tag
     * deleteCommentDialog, and each passes its own text and listener.
     */
    private void onConfirm(int contentStrId, DeleteDialog.BtnClickListener listener) {
        DeleteDialog deleteDialog = new DeleteDialog();
        deleteDialog.setContent(contentStrId);
        deleteDialog.setBtnClickListener(listener);
        deleteDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "deleteCommentDialog");
    }

    private void onFailToast(String failMsg) {
        Toast.makeText(DordaNiaApplication.getSelf(), failMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The row's views are found once per inflated row. onBindView resets every one of them,
     * because a recycled holder still shows the previous comment.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        PostUserView user;
        TextView help;
        TextView time;
        TextView content;
        LinearLayout replyPanel;
        TextView adopted;
        TextView adopt;
        TextView delete;

        ViewHolder(View itemView) {
            super(itemView);
            user = (PostUserView) itemView.findViewById(R.id.item_post_comment_user);
            help = (TextView) itemView.findViewById(R.id.item_post_comment_help);
            time = (TextView) itemView.findViewById(R.id.item_post_comment_time);
            content = (TextView) itemView.findViewById(R.id.item_post_comment_content);
            replyPanel = (LinearLayout) itemView.findViewById(R.id.item_post_comment_replypanel);
            adopted = (TextView) itemView.findViewById(R.id.item_post_comment_adopted);
            adopt = (TextView) itemView.findViewById(R.id.item_post_comment_adopt);
            delete = (TextView) itemView.findViewById(R.id.item_post_comment_delete);
        }

        void onBindView(final PostCommentCompose data) {
            final Comment comment = data.comment;
            // This id is compared with the authors of the comment and its replies to choose
            // between answering and deleting.
            final long myUserId = DordaNiaApplication.getSelf().getCurrentUserId();
            user.setUser(comment.getCreateUserId());
            time.setText(TimeUtils.getChatTimeDesc(comment.getCreateTime(), true));
            content.setText(comment.getText());
            // Listeners are set anew on every bind so that they capture this row's comment, not
            // one from an earlier bind.
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onReply(comment, comment.getCreateUserId());
                }
            });

            // A missing count counts as 0. A count of 0 shows the R.string.help text instead of a
            // number; a count of 5 shows "5".
            int helpfulCount = data.helpfulCount == null ? 0 : data.helpfulCount.helpfulCount;
            if (helpfulCount > 0) {
                help.setText(String.valueOf(helpfulCount));
            } else {
                help.setText(R.string.help);
            }
            // The pressed icon marks a comment that the current user has marked helpful.
            Drawable helpIcon = mContext.getResources().getDrawable(data.helpfulUser != null
                    ? R.drawable.wz_bbs_post_icon_help_press : R.drawable.wz_bbs_post_icon_help);
            // setCompoundDrawables draws nothing without bounds, so the bounds are first set to
            // the icon's own size.
            helpIcon.setBounds(0, 0, helpIcon.getIntrinsicWidth(), helpIcon.getIntrinsicHeight());
            help.setCompoundDrawables(helpIcon, null, null, null);
            help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the opposite of the current mark; the HELPFUL event redraws the row.
                    DordaNiaApplication.getSelf().getCommunityManager()
                            .helpfulComment(comment.getPostId(), comment.getCommentId(), data.helpfulUser == null)
                            .register(new CommunityCallback.Stub() {
                                @Override
                                public void onFail(String failMsg) {
                                    onFailToast(failMsg);
                                }
                            });
                }
            });

            // This clears the replies of the comment this holder showed before; without it, a
            // recycled row would stack old and new replies.
            replyPanel.removeAllViews();
            replyPanel.setVisibility(comment.getReplyList().isEmpty() ? View.GONE : View.VISIBLE);
            for (final Reply reply : comment.getReplyList()) {
                TextView replyView = new TextView(mContext);
                // The padding values are pixels, not dp.
                replyView.setPadding(12, 6, 12, 6);
                // Both authors' names are looked up by user id through DireWolf on every bind and
                // combined with the reply text by R.string.reply_to.
                replyView.setText(mContext.getString(R.string.reply_to,
                        DireWolf.getInstance().getUserV2(reply.getCreateUserId()).getUserName(),
                        DireWolf.getInstance().getUserV2(reply.getReplyUserId()).getUserName(),
                        reply.getText()));
                replyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping one's own reply offers deletion. Tapping anyone else's reply
                        // opens an answer to its author under the same comment.
                        if (reply.getCreateUserId() == myUserId) {
                            onConfirm(R.string.delete_reply_tips, new DeleteDialog.BtnClickListener() {
                                @Override
                                public void onOK() {
                                    DordaNiaApplication.getSelf().getCommunityManager()
                                            .deleteReply(reply.postId, reply.commentId, reply.replyId);
                                }
                            });
                        } else {
                            onReply(comment, reply.getCreateUserId());
                        }
                    }
                });
                replyPanel.addView(replyView);
            }

            // Visibility is set in both branches, because a recycled holder may still show another
            // row's state.
            if (comment.isRewardAdopt) {
                adopted.setVisibility(View.VISIBLE);
                adopted.setText(mContext.getString(R.string.adopted, mRewardCredits));
            } else {
                adopted.setVisibility(View.GONE);
            }

            // The adopt action needs all three conditions: the current user wrote the post, the
            // post is a reward post, and no comment has been adopted yet.
            if (mIsPostCreator && data.isReward && !mIsRewardResolved) {
                adopt.setVisibility(View.VISIBLE);
                adopt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DordaNiaApplication.getSelf().getCommunityManager()
                                .adoptRewardPostComment(comment.getPostId(), comment.getCommentId())
                                .register(new CommunityCallback.Stub() {
                                    @Override
                                    public void onAdoptRewardPostComment() {
                                        // The detail and the list reload on this event and show
                                        // the reward resolved.
                                        mIsRewardResolved = true;
                                        EventBus.getDefault().post(PostEvent.generateEvent(comment.getPostId(),
                                                PostEvent.EventType.REWARD_ACCEPT));
                                    }

                                    @Override
                                    public void onFail(String failMsg) {
                                        onFailToast(failMsg);
                                    }
                                });
                    }
                });
            } else {
                adopt.setVisibility(View.GONE);
            }

            // Only the comment's author sees delete, and the request goes out only from the
            // dialog's onOK.
            if (comment.getCreateUserId() == myUserId) {
                delete.setVisibility(View.VISIBLE);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onConfirm(R.string.delete_comment_tips, new DeleteDialog.BtnClickListener() {
                            @Override
                            public void onOK() {
                                DordaNiaApplication.getSelf().getCommunityManager()
                                        .deleteComment(comment.getPostId(), comment.getCommentId());
                            }
                        });
                    }
                });
            } else {
                delete.setVisibility(View.GONE);
            }
        }
    }
}
