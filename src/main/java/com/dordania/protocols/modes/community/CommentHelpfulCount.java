/*
 * Holds the helpful count for one comment, identified by post id and comment id, copied from a
 * CommunityV2Protos.CommentHelpfulCount by generateCommentHelpfulCount.
 */
package com.dordania.protocols.modes.community;

import com.dordania.proto.CommunityV2Protos;

public class CommentHelpfulCount {
    public final int postId;

    public final int commentId;

    /**
     * Not final, so the count can change after construction while the two ids stay fixed.
     */
    public int helpfulCount;

    private CommentHelpfulCount(int postId, int commentId, int helpfulCount){
        this.postId = postId;
        this.commentId = commentId;
        this.helpfulCount = helpfulCount;
    }

    public static CommentHelpfulCount generateCommentHelpfulCount(CommunityV2Protos.CommentHelpfulCount protoCount){
        return new CommentHelpfulCount(
                protoCount.getPostId(),
                protoCount.getCommentId(),
                protoCount.getHelpfulCount());
    }

    @Override
    public String toString() {
        return "CommentHelpfulCount{" +
                "postId=" + postId +
                ", commentId=" + commentId +
                ", helpfulCount=" + helpfulCount +
                '}';
    }
}
