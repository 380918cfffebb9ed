/*
 * Copies one ItemComment proto into plain fields, once, in the constructor; the proto's
 * commentText becomes content, and isDelete is carried over unchanged.
 */
package com.dordania.models;

import com.dordania.proto.DiscoverV2Protos;

/**
 * A comment on a discovery item, as listed for an item or for a user.
 */
public class DComment {
    public long commentId;
    public long itemId;
    public long userId;
    public int commentTime;
    public String content;
    public boolean isDelete;

    public DComment(DiscoverV2Protos.ItemComment itemComment) {
        commentId = itemComment.getCommentId();
        itemId = itemComment.getItemId();
        userId = itemComment.getUserId();
        commentTime = itemComment.getCommentTime();
        content = itemComment.getCommentText();
        isDelete = itemComment.getIsDelete();
    }
}
