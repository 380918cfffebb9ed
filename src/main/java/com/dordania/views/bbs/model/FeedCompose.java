/*
 * Immutable bundle of a feed entry with its related comment and post, created only through the
 * static factory; each value is stored exactly as given, with no null checks.
 */
package com.dordania.views.bbs.model;

import com.dordania.protocols.modes.community.Comment;
import com.dordania.protocols.modes.community.Feed;
import com.dordania.protocols.modes.community.Post;

/**
 *  我的Feed帖子数据
 *  包含了Feed和相关联的Post和Comment
 */
public class FeedCompose {
    public final Feed feed;
    public final Comment comment;
    public final Post post;

    private FeedCompose(Feed feed, Comment comment, Post post){
        this.feed = feed;
        this.comment = comment;
        this.post = post;
    }

    public static FeedCompose generateFeedCompose(Feed feed, Comment comment, Post post){
        return new FeedCompose(feed, comment, post);
    }
}
