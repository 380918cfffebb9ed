/*
 * Immutable pair of a post id and a comment id, which covert2ProtoObj converts into a
 * CommunityV2Protos.PostCommentId.
 */
package com.dordania.protocols.modes.community;

import com.dordania.proto.CommunityV2Protos;

public class PostCommentId {
    public final int postId;

    public final int commentId;

    private PostCommentId(int postId, int commentId){
        this.postId = postId;
        this.commentId = commentId;
    }

    public static PostCommentId generatePostCommentId(int postId, int commentId){
        return new PostCommentId(postId, commentId);
    }

    /**
     * Builds a new message on each call with both ids set; nothing is cached.
     */
    public CommunityV2Protos.PostCommentId covert2ProtoObj(){
        return CommunityV2Protos.PostCommentId.newBuilder().setPostId(postId).setCommentId(commentId).build();
    }

    @Override
    public String toString() {
        return "PostCommentId{" +
                "postId=" + postId +
                ", commentId=" + commentId +
                '}';
    }
}
