/*
 * Connects a post-feed row holder to the views of its row and later releases them. The constructor
 * looks up each of the five views by id in the row view and stores it in the matching holder
 * field. unbind sets those fields back to null and drops the holder, so it can run only once per
 * binding.
 */
package com.dordania.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class UserPostFeedListAdapter$ViewHolder_ViewBinding<T extends UserPostFeedListAdapter.ViewHolder>
        implements Unbinder {
    /**
     * The holder being bound; it becomes null after unbind, which is how a repeated unbind is
     * detected.
     */
    protected T target;

    public UserPostFeedListAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.feedLabel = Utils.findRequiredViewAsType(source, R.id.item_user_post_comment_lable, "field 'feedLabel'",
                TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.item_user_post_comment_time, "field 'time'", TextView.class);
        target.commentContent = Utils.findRequiredViewAsType(source, R.id.item_user_post_comment_commentcontent, "field 'commentContent'",
                TextView.class);
        target.refPostImage = Utils.findRequiredViewAsType(source, R.id.item_user_post_comment_refpostimage, "field 'refPostImage'",
                ImageView.class);
        target.refPostContent = Utils.findRequiredViewAsType(source, R.id.item_user_post_comment_refpostcontent, "field 'refPostContent'",
                TextView.class);
    }

    @Override
    public void unbind() {
        // A null target means unbind already ran for this binding, so a second call fails rather
        // than doing nothing.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.feedLabel = null;
        target.time = null;
        target.commentContent = null;
        target.refPostImage = null;
        target.refPostContent = null;

        // Cleared last, after the holder's fields, so that a later unbind call hits the guard
        // above.
        this.target = null;
    }
}
