/*
 * Listener contract for the community board feature: each on-method delivers the result of one
 * request, from the home page and board lists through posts, comments, replies, rankings, feeds
 * and templates, while failures arrive through the inherited onFail. Results come either as
 * compose types from the bbs model package or as raw protocol objects. List results that can
 * continue carry a hasMore flag and an opaque ByteString offsetIndex. Stub gives empty defaults
 * for every method except onFail.
 */
package com.dordania.callbacks;

import android.support.v4.util.SparseArrayCompat;

import com.google.protobuf.ByteString;
import com.dordania.protocols.modes.community.Banner;
import com.dordania.protocols.modes.community.Comment;
import com.dordania.protocols.modes.community.Post;
import com.dordania.protocols.modes.community.PostHelpfulUser;
import com.dordania.protocols.modes.community.PostRank;
import com.dordania.protocols.modes.community.SimplePost;
import com.dordania.protocols.modes.community.Template;
import com.dordania.protocols.modes.community.UserRank;
import com.dordania.views.bbs.model.BoardCompose;
import com.dordania.views.bbs.model.FeedCompose;
import com.dordania.views.bbs.model.PostCommentCompose;
import com.dordania.views.bbs.model.PostCompose;

import java.util.List;

public interface CommunityCallback extends ActionCallback {

    /**
     * Home page in one call: the community name plus banners, boards, a user ranking, recommended
     * posts and hot posts, each as its own list.
     */
    void onGetCommunityHome(String communityName, List<Banner> bannerList, List<BoardCompose> boardComposeList, List<UserRank> userRankList, List<PostCompose> recommendPostComposeList, List<SimplePost> hotPostList);

    void onGetBoardList(List<BoardCompose> boardComposeList);

    /**
     * Unlike the other paged results here, board posts carry a second ByteString, promptIndex,
     * besides offsetIndex.
     */
    void onGetBoardPostList(List<PostCompose> postComposeList, boolean hasMore, ByteString offsetIndex, ByteString promptIndex);

    void onGetUserPostList(List<PostCompose> postComposeList, boolean hasMore, ByteString offsetIndex);

    /**
     * Besides the comment composes and paging values, a separate refPostList of Post objects
     * arrives in the same call.
     */
    void onGetUserCommentList(List<PostCommentCompose> postCommentComposeList, List<Post> refPostList, boolean hasMore, ByteString offsetIndex);

    void onGetPostById(List<PostCompose> postComposeList);

    /**
     * Paged form of the comment list result; the one-argument overload below delivers a list
     * without paging state.
     */
    void onGetPostCommentList(List<PostCommentCompose> postCommentComposeList, boolean hasMore, ByteString offsetIndex);

    /**
     * Overload without hasMore or offsetIndex; Java picks it by argument count, so a Stub subclass
     * overriding one form does not override the other.
     */
    void onGetPostCommentList(List<PostCommentCompose> postCommentComposeList);

    /**
     * Post, comment and reply creation each report only the new int id.
     */
    void onCreatePost(int postId);

    void onHelpfulPost(int postId, boolean isHelpful);

    void onCreateComment(int commentId);

    void onCreateReply(int replyId);

    /**
     * Deletion reports the owning post id together with the comment id.
     */
    void onDeleteComment(int postId, int commentId);

    void onLikeComment(int postId, int commentId, boolean isLike);

    /**
     * Carries no ids, unlike the other delete results, so the receiver must already know which
     * reply was removed.
     */
    void onDeleteReply();

    void onDeletePost(int postId);

    /**
     * Ranking pages also carry two int values, rankStartTime and rankEndTime, alongside the paging
     * values; the single-rank result below carries the same pair.
     */
    void onGetUserRankList(List<UserRank> userRankList, boolean hasMore, ByteString offsetIndex, int rankStartTime, int rankEndTime);

    void onGetUserRank(UserRank userRank, int rankStartTime, int rankEndTime);

    void onGetPostHelpfulUserList(List<PostHelpfulUser> postHelpfulUserList, boolean hasMore, ByteString offsetIndex);

    void onAdoptRewardPostComment();

    void onGetUserFeedList(List<FeedCompose> feedComposeList, boolean hasMore, ByteString offsetIndex);

    /**
     * Referenced posts arrive in a SparseArrayCompat, an int-keyed map, rather than a list as in
     * onGetUserCommentList.
     */
    void onGetPushComment(List<Comment> commentList, SparseArrayCompat<Post> refPostList);

    void onGetPostRankList(List<PostRank> postRankList, boolean hasMore, ByteString offsetIndex);

    void onGetTemplate(List<Template> templateList);

    /**
     * Abstract adapter with empty bodies for all 24 community results; since onFail is not
     * implemented, a concrete subclass must provide it.
     */
    abstract class Stub implements CommunityCallback {

        @Override
        public void onGetCommunityHome(String communityName, List<Banner> bannerList, List<BoardCompose> boardComposeList, List<UserRank> userRankList, List<PostCompose> recommendPostComposeList, List<SimplePost> hotPostList) {

        }

        @Override
        public void onGetBoardList(List<BoardCompose> boardComposeList) {

        }

        @Override
        public void onGetBoardPostList(List<PostCompose> postComposeList, boolean hasMore, ByteString offsetIndex, ByteString promptIndex) {

        }

        @Override
        public void onGetUserPostList(List<PostCompose> postComposeList, boolean hasMore, ByteString offsetIndex) {

        }

        @Override
        public void onGetUserCommentList(List<PostCommentCompose> postCommentComposeList, List<Post> refPostList, boolean hasMore, ByteString offsetIndex) {

        }

        @Override
        public void onGetPostById(List<PostCompose> postComposeList) {

        }

        @Override
        public void onGetPostCommentList(List<PostCommentCompose> postCommentComposeList, boolean hasMore, ByteString offsetIndex) {

        }

        @Override
        public void onGetPostCommentList(List<PostCommentCompose> postCommentComposeList) {

        }

        @Override
        public void onCreatePost(int postId) {

        }

        @Override
        public void onHelpfulPost(int postId, boolean isHelpful) {

        }

        @Override
        public void onCreateComment(int commentId) {

        }

        @Override
        public void onCreateReply(int replyId) {

        }

        @Override
        public void onDeleteComment(int postId, int commentId) {

        }

        @Override
        public void onLikeComment(int postId, int commentId, boolean isLike) {

        }

        @Override
        public void onDeleteReply() {

        }

        @Override
        public void onDeletePost(int postId) {

        }

        @Override
        public void onGetUserRankList(List<UserRank> userRankList, boolean hasMore, ByteString offsetIndex, int rankStartTime, int rankEndTime) {

        }

        @Override
        public void onGetUserRank(UserRank userRank, int rankStartTime, int rankEndTime) {

        }

        @Override
        public void onGetPostHelpfulUserList(List<PostHelpfulUser> postHelpfulUserList, boolean hasMore, ByteString offsetIndex) {

        }

        @Override
        public void onAdoptRewardPostComment() {

        }

        @Override
        public void onGetUserFeedList(List<FeedCompose> feedComposeList, boolean hasMore, ByteString offsetIndex) {

        }

        @Override
        public void onGetPushComment(List<Comment> commentList, SparseArrayCompat<Post> refPostList) {

        }

        @Override
        public void onGetPostRankList(List<PostRank> postRankList, boolean hasMore, ByteString offsetIndex) {

        }

        @Override
        public void onGetTemplate(List<Template> templateList) {

        }
    }

}
