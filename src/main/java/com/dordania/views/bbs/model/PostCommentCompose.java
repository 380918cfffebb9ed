/*
 * Immutable view model for one post reply. It groups the comment with its helpful user data, its
 * helpful count and a reward flag. Instances come only from the static factory, which passes every
 * value through unchanged, and toString joins each part's own string form.
 */
package com.dordania.views.bbs.model;

import com.dordania.protocols.modes.community.Comment;
import com.dordania.protocols.modes.community.CommentHelpfulCount;
import com.dordania.protocols.modes.community.CommentHelpfulUser;

/**
 * 帖子回复数据模型
 *
 */
public class PostCommentCompose {
    /**
     * 回复内容
     */
    public final Comment            comment;

    /**
     * 赞了谁
     */
    public final CommentHelpfulUser helpfulUser;

    /**
     * 多少赞
     */
    public final CommentHelpfulCount helpfulCount;

    /**
     * 是否为奖励看
     */
    public final boolean isReward;

    private PostCommentCompose(Comment comment, CommentHelpfulUser helpfulUser, CommentHelpfulCount helpfulCount, boolean isReward) {
        this.comment = comment;
        this.helpfulUser = helpfulUser;
        this.helpfulCount = helpfulCount;
        this.isReward = isReward;
    }

    /**
     * No argument is checked; null parts are stored as they are and print as "null" in toString.
     */
    public static PostCommentCompose generatePostCommentCompose(Comment comment, CommentHelpfulUser helpfulUser, CommentHelpfulCount helpfulCount, boolean isReward) {
        return new PostCommentCompose(comment, helpfulUser, helpfulCount, isReward);
    }

    @Override
    public String toString() {
        return "PostCommentCompose{" +
                "comment=" + comment +
                ", helpfulUser=" + helpfulUser +
                ", helpfulCount=" + helpfulCount +
                ", isReward=" + isReward +
                '}';
    }
}
