/*
 * Declares asynchronous request/response operations for the community feature as one interface.
 * Every method takes a request message and an int timeout in milliseconds, and returns a Future
 * typed to the matching response message. Each method carries a ResponseType annotation naming
 * that same response class. Callers can block on the returned Future through the standard get
 * methods, or register a Callback that is handed the response, a cancellation or the failure
 * cause.
 */
package com.dordania.proto;

import com.dordania.network.Future;
import com.dordania.proto.CommunityV2Protos.*;

public interface CommunityV2Service {

    /**
     * In every method here the annotation's class and the Future's type argument name the same
     * response type; keep both in step when adding or changing a method.
     */
    @ResponseType(GetCommunityHomeResponse.class)
    Future<GetCommunityHomeResponse> getCommunityHome(GetCommunityHomeRequest request, int timeoutMillis);

    @ResponseType(GetBoardListResponse.class)
    Future<GetBoardListResponse> getBoardList(GetBoardListRequest request, int timeoutMillis);

    @ResponseType(SearchPostResponse.class)
    Future<SearchPostResponse> searchPost(SearchPostRequest request, int timeoutMillis);

    @ResponseType(GetUserFeedListResponse.class)
    Future<GetUserFeedListResponse> getUserFeedList(GetUserFeedListRequest request, int timeoutMillis);

    @ResponseType(GetBoardPostListResponse.class)
    Future<GetBoardPostListResponse> getBoardPostList(GetBoardPostListRequest request, int timeoutMillis);

    @ResponseType(GetPostByIdResponse.class)
    Future<GetPostByIdResponse> getPostById(GetPostByIdRequest request, int timeoutMillis);

    @ResponseType(GetRewardPostListResponse.class)
    Future<GetRewardPostListResponse> getRewardPostList(GetRewardPostListRequest request, int timeoutMillis);

    @ResponseType(GetTemplateByIdResponse.class)
    Future<GetTemplateByIdResponse> getTemplateById(GetTemplateByIdRequest request, int timeoutMillis);

    /**
     * Write calls such as this one have the same shape as the read calls; the interface sets no
     * order between them and no link between their results.
     */
    @ResponseType(CreatePostResponse.class)
    Future<CreatePostResponse> createPost(CreatePostRequest request, int timeoutMillis);

    @ResponseType(GetUserPostListResponse.class)
    Future<GetUserPostListResponse> getUserPostList(GetUserPostListRequest request, int timeoutMillis);

    @ResponseType(GetPostRankListResponse.class)
    Future<GetPostRankListResponse> getPostRankList(GetPostRankListRequest request, int timeoutMillis);

    @ResponseType(ViewPostResponse.class)
    Future<ViewPostResponse> viewPost(ViewPostRequest request, int timeoutMillis);

    @ResponseType(HelpfulPostResponse.class)
    Future<HelpfulPostResponse> helpfulPost(HelpfulPostRequest request, int timeoutMillis);

    @ResponseType(GetUserRankListResponse.class)
    Future<GetUserRankListResponse> getUserRankList(GetUserRankListRequest request, int timeoutMillis);

    @ResponseType(GetPostHelpfulUserListResponse.class)
    Future<GetPostHelpfulUserListResponse> getPostHelpfulUserList(GetPostHelpfulUserListRequest request, int timeoutMillis);


    @ResponseType(GetPostCommentListResponse.class)
    Future<GetPostCommentListResponse> getPostCommentList(GetPostCommentListRequest request, int timeoutMillis);


    @ResponseType(GetUserRankResponse.class)
    Future<GetUserRankResponse> getUserRank(GetUserRankRequest request, int timeoutMillis);


    @ResponseType(GetUserCommentListResponse.class)
    Future<GetUserCommentListResponse> getUserCommentList(GetUserCommentListRequest request, int timeoutMillis);


    @ResponseType(CreateCommentResponse.class)
    Future<CreateCommentResponse> createComment(CreateCommentRequest request, int timeoutMillis);


    @ResponseType(HelpfulCommentResponse.class)
    Future<HelpfulCommentResponse> helpfulComment(HelpfulCommentRequest request, int timeoutMillis);


    @ResponseType(DeleteCommentResponse.class)
    Future<DeleteCommentResponse> deleteComment(DeleteCommentRequest request, int timeoutMillis);


    @ResponseType(GetPostCommentByIdResponse.class)
    Future<GetPostCommentByIdResponse> getPostCommentById(GetPostCommentByIdRequest request, int timeoutMillis);


    @ResponseType(CreateReplyResponse.class)
    Future<CreateReplyResponse> createReply(CreateReplyRequest request, int timeoutMillis);


    @ResponseType(DeleteReplyResponse.class)
    Future<DeleteReplyResponse> deleteReply(DeleteReplyRequest request, int timeoutMillis);


    @ResponseType(DeletePostResponse.class)
    Future<DeletePostResponse> deletePost(DeletePostRequest request, int timeoutMillis);


    /**
     * As with every method here, the response is delivered only through the returned Future, not
     * as a direct return value.
     */
    @ResponseType(AdoptRewardPostCommentResponse.class)
    Future<AdoptRewardPostCommentResponse> adoptRewardPostComment(AdoptRewardPostCommentRequest request, int timeoutMillis);

}
