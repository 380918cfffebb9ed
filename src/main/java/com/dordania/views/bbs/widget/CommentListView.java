/*
 * Renders a list of comments and their replies as a vertical stack of inflated TextViews inside
 * this LinearLayout. setData copies the caller's list into mDataset and calls
 * notifyDataSetChanged, which removes every child and rebuilds the rows: an optional label row
 * first, then one row per comment followed by one row per reply. A comment row gets its text only
 * when the DireWolf user callback supplies the author. Reply rows look up both user names directly
 * through getUserV2. Link colors come from the PraiseListView styleable.
 */
package com.dordania.views.bbs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.database.realmmodels.User;
import com.dordania.direwolf.DireWolf;
import com.dordania.direwolf.DirewolfForUser;
import com.dordania.models.DUser;
import com.dordania.protocols.modes.community.Comment;
import com.dordania.protocols.modes.community.Reply;
import com.dordania.views.bbs.interf.SpannableClickable;

import java.util.ArrayList;
import java.util.List;

public class CommentListView extends LinearLayout{
    /**
     * Color of the clickable spans, read from attribute index 0; it stays 0 when the
     * single-argument constructor skips initAttrs.
     */
    private int itemColor;
    private int itemSelectorColor;

    /**
     * Owned copy of the comments: setData replaces its contents, not the reference, so later edits
     * to the caller's list show only after another setData.
     */
    private List<Comment> mDataset = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public void setData(List<Comment> datas) {
        // A null list is ignored and the current rows stay; an empty list clears everything.
        if (datas != null) {
            this.mDataset.clear();
            this.mDataset.addAll(datas);
            notifyDataSetChanged();
        }

    }

    /**
     * Returns the internal list itself, so edits through it appear only after
     * notifyDataSetChanged.
     */
    public List<Comment> getData() {
        return mDataset;
    }

    public CommentListView(Context context) {
        super(context);
    }


    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }


    public CommentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
    }
    protected void initAttrs(AttributeSet attrs) {
        // Indexes 0 and 1 of PraiseListView hold the two colors, with theme_main and gray_bg as
        // fallbacks.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.PraiseListView, 0, 0);
        try {
            this.itemColor = a.getColor(0, getResources().getColor(R.color.theme_main));
            this.itemSelectorColor = a.getColor(1, getResources().getColor(R.color.gray_bg));
        } finally {
            a.recycle();

        }
    }


    /**
     * 刷新布局data数据*/
    public void notifyDataSetChanged() {
        // Each call inflates fresh views for every row, keeping children in step with mDataset.
        this.removeAllViews();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        // The label row goes before every comment, only when there are five or more comments, and
        // all comments are still listed below it. For example, six comments with one reply each
        // give 1 + 6 + 6 = 13 children.
        if (mDataset.size() >= 5) {
            TextView commentView = getView();
            commentView.setText(onCreateMoreView("查看更多评论"));
            addView(commentView,params);
        }
        for (int i=0;i<mDataset.size();i++){
            Comment comment = mDataset.get(i);
            // Final so the callback can set text on this exact row after it has been added.
            final TextView commentView = getView();
            DireWolf.getInstance().addUserRequest(comment.getCreateUserId(), new DirewolfForUser() {
                @Override
                public void setUser(DUser user) {
                    commentView.setText(onCreateCommentView(comment,user));
                }
            });
            addView(commentView,params);
            List<Reply> replyList = comment.getReplyList();
            for (Reply reply : replyList){
                TextView replyView = getView();
                replyView.setText(onCreateReplyView(reply));
                addView(replyView,params);
            }
        }

    }

    private TextView getView() {
        // Inflated with this as parent only for layout params (attach false); the caller adds it
        // with MATCH_PARENT width.
        TextView convertView = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.bbs_post_item_comment_panel,this,false);
        return convertView;
    }



    CharSequence onCreateMoreView(String content){
        SpannableStringBuilder result = new SpannableStringBuilder();
        result.append(content).setSpan(new SpannableClickable(itemColor) {
            @Override
            public void onClick(View widget) {

            }
        },0,result.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return result;
    }
    CharSequence onCreateCommentView(Comment comment,DUser dUser) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        // The span ends at the builder's length right after the name, so the separator and comment
        // text appended later are not colored.
        result.append(dUser.userName).setSpan(new SpannableClickable(itemColor) {
            @Override
            public void onClick(View widget) {

            }
        },0,result.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.append(":");
        result.append(comment.getText());
        return result;
    }

    CharSequence onCreateReplyView(Reply reply){
        SpannableStringBuilder result = new SpannableStringBuilder();
        // Names are read once at build time, so a reply row is not refreshed if a name changes
        // later.
        User createUser = DireWolf.getInstance().getUserV2(reply.getCreateUserId());
        String createUserName = createUser.getUserName() ;
        SpannableString createUserSpannable = new SpannableString(createUserName);
        createUserSpannable.setSpan(new SpannableClickable() {
            @Override
            public void onClick(View widget) {

            }
        },0,createUserSpannable.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.append(createUserSpannable);
        // Gives text of the form "creator 回复 target : text", each name being its own clickable
        // span.
        result.append(" 回复 ");
        User replyUser = DireWolf.getInstance().getUserV2(reply.getReplyUserId());
        String replyName = replyUser.getUserName() ;
        SpannableString replyUserSpannable = new SpannableString(replyName);
        replyUserSpannable.setSpan(new SpannableClickable() {
            @Override
            public void onClick(View widget) {

            }
        },0,replyUserSpannable.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.append(replyUserSpannable);
        result.append(" : ");
        result.append(reply.getText());

        return result;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }
}
