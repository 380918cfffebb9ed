/*
 * Immutable copy of a CommunityV2Protos.CommentHelpfulUser holding the post id, comment id,
 * helpful user id and helpful time; it is created only through generateCommentHelpfulUser, since
 * the constructor is private.
 */
package com.dordania.protocols.modes.community;

import com.dordania.proto.CommunityV2Protos;

public class CommentHelpfulUser {
    public final int postId;

    public final int commentId;

    /**
     * A long, unlike the int post and comment ids.
     */
    public final long helpfulUserId;

    public final int helpfulTime;

    private CommentHelpfulUser(int postId, int commentId, long helpfulUserId, int helpfulTime){
        this.postId = postId;
        this.commentId = commentId;
        this.helpfulUserId = helpfulUserId;
        this.helpfulTime = helpfulTime;
    }

    /**
     * Every field is read without a presence check, so unset values arrive as protobuf defaults.
     */
    public static CommentHelpfulUser generateCommentHelpfulUser(CommunityV2Protos.CommentHelpfulUser protoUser){
        return new CommentHelpfulUser(
                protoUser.getPostId(),
                protoUser.getCommentId(),
                protoUser.getHelpfulUserId(),
                protoUser.getHelpfulTime());
    }

    @Override
    public String toString() {
        return "CommentHelpfulUser{" +
                "postId=" + postId +
                ", commentId=" + commentId +
                ", helpfulUserId=" + helpfulUserId +
                ", helpfulTime=" + helpfulTime +
                '}';
    }
}
