/*
 * Sends the community protobuf requests and turns their replies into view models for the bulletin
 * board screens. Each request method builds a request from its arguments, sends it, and returns a
 * new CallbackHelper right away. The reply arrives later in an anonymous Callback that captures
 * that helper. On success, the handler indexes the reply's reference tables by id in
 * SparseArrayCompat maps and joins them onto the main list as compose objects, then broadcasts one
 * CommunityCallback method. Write calls check the Result code, and some of them also post an
 * EventBus event. Both server refusals and transport errors go to onHandleFail.
 */
package com.dordania.managers;

import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CallbackHelper;
import com.dordania.callbacks.CommunityCallback;
import com.dordania.database.RealmManager;
import com.dordania.database.realmmodels.BoardExtra;
import com.dordania.evenets.PostCommentEvent;
import com.dordania.evenets.PostEvent;
import com.dordania.evenets.PostReplyEvent;
import com.dordania.network.Callback;
import com.dordania.proto.CommunityV2Protos;
import com.dordania.protocols.ProtocolManager;
import com.dordania.protocols.modes.community.Banner;
import com.dordania.protocols.modes.community.Board;
import com.dordania.protocols.modes.community.BoardPostCount;
import com.dordania.protocols.modes.community.Comment;
import com.dordania.protocols.modes.community.CommentHelpfulCount;
import com.dordania.protocols.modes.community.CommentHelpfulUser;
import com.dordania.protocols.modes.community.Feed;
import com.dordania.protocols.modes.community.Post;
import com.dordania.protocols.modes.community.PostComment;
import com.dordania.protocols.modes.community.PostCommentId;
import com.dordania.protocols.modes.community.PostHelpful;
import com.dordania.protocols.modes.community.PostHelpfulUser;
import com.dordania.protocols.modes.community.PostRank;
import com.dordania.protocols.modes.community.PostViewCount;
import com.dordania.protocols.modes.community.SimplePost;
import com.dordania.protocols.modes.community.Template;
import com.dordania.protocols.modes.community.UserRank;
import com.dordania.services.DordaniaProtocolService;
import com.dordania.views.bbs.model.BoardCompose;
import com.dordania.views.bbs.model.FeedCompose;
import com.dordania.views.bbs.model.PostCommentCompose;
import com.dordania.views.bbs.model.PostCompose;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Each public request method hands back its helper before the network reply exists, so callers
 * attach listeners to the returned helper. The reply then goes out through that same helper, as
 * one broadcast or one onHandleFail. Cancellation produces neither. Board-related requests read
 * BoardExtra rows from the main Realm when they are called; the rest depend only on their
 * arguments.
 */
public class CommunityManager extends BaseManager {

    /**
     * Application instance passed to the constructor and held for the manager's lifetime.
     */
    DordaNiaApplication app;

    public CommunityManager(DordaNiaApplication app) {
        this.app = app;
    }

    /**
     * Builds the prompt index set from every stored BoardExtra row and starts the home page
     * request with it. The response handling lives in requestCommunityHome, so this method only
     * gathers parameters and returns the helper that the reply will be delivered on.
     */
    public CallbackHelper<CommunityCallback> fetchCommunityHome() {
        final CallbackHelper<CommunityCallback> callback = new CallbackHelper<>();

        // A HashSet of ByteString drops repeats because ByteString equality compares content. Two
        // BoardExtra rows holding identical bytes therefore add one prompt index to the request,
        // not two.
        final HashSet<ByteString> requestParamSet = new HashSet<>();

        // findAll runs the query synchronously on the calling thread. An empty BoardExtra table
        // gives an empty set, and the request is still sent, just without any prompt index.
        final RealmResults<BoardExtra> boardExtraList = RealmManager.getMainRealm().where(BoardExtra.class).findAll();

        for (BoardExtra boardExtra : boardExtraList) {
            // ByteString.copyFrom copies the byte array. The request therefore keeps its own bytes
            // even if the Realm row changes afterwards.
            ByteString promptIndex = ByteString.copyFrom(boardExtra.getPromptIndex());
            requestParamSet.add(promptIndex);
        }

        // The request is issued before the helper is returned; its outcome arrives later through
        // that helper.
        requestCommunityHome(requestParamSet, callback);
        return callback;
    }

    /**
     * Sends the home request and, on success, assembles six values for onGetCommunityHome: the
     * community name, banners, board composes, user ranks, recommended post composes and hot
     * posts. The reference tables are indexed by id first so that the id lists can be resolved by
     * lookup.
     */
    private void requestCommunityHome(final HashSet<ByteString> lastPostIdSet, final CallbackHelper<CommunityCallback> cb) {
        final CallbackHelper<CommunityCallback> callback = cb;
        CommunityV2Protos.GetCommunityHomeRequest.Builder requestBuilder = CommunityV2Protos.GetCommunityHomeRequest.newBuilder();
        // HashSet iteration order is unspecified, so prompt indexes reach the server in no
        // particular order.
        requestBuilder.addAllPromptIndex(lastPostIdSet);
        ProtocolManager.getInstance().getCommunityHome(requestBuilder.build()).addCallback(new Callback<CommunityV2Protos.GetCommunityHomeResponse>() {
            @Override
            public void onSucc(CommunityV2Protos.GetCommunityHomeResponse result) {
                final String communityName = result.getCommunityName();

                // banner list
                final List<Banner> bannerList = new ArrayList<>();
                // Banners and user ranks are mapped one to one and keep the order the server sent
                // them in.
                for (CommunityV2Protos.Banner _banner : result.getBannerList()) {
                    bannerList.add(Banner.generateBanner(_banner));
                }
                // user rank list
                final List<UserRank> userRankList = new ArrayList<>();
                for (CommunityV2Protos.UserRank _userRank : result.getUserRankList()) {
                    userRankList.add(UserRank.generateUserRank(_userRank));
                }
                // Post counts are keyed by board id so each board below can find its own count. A
                // board with no entry gets null as its count.
                SparseArrayCompat<BoardPostCount> refBoardPostCountList = new SparseArrayCompat<>();
                for (CommunityV2Protos.BoardPostCount _boardPostCount : result.getRefBoardPostCountList()) {
                    BoardPostCount boardPostCount = BoardPostCount.generateBoardPostCount(_boardPostCount);
                    // append keeps the keys sorted. When a key is not larger than the last one it
                    // falls back to put, so a repeated board id keeps only the later entry.
                    refBoardPostCountList.append(boardPostCount.boardId, boardPostCount);
                }
                final List<BoardCompose> boardComposeList = new ArrayList<>();
                // Board order follows the response's board list, not the post count table.
                for (CommunityV2Protos.Board _board : result.getBoardList()) {
                    Board board = Board.generateBoard(_board);
                    BoardPostCount postCount = refBoardPostCountList.get(board.getBoardId());
                    boardComposeList.add(BoardCompose.generateBoardCompose(board, postCount));
                }
                // recommend list
                SparseArrayCompat<Post> refPostList = new SparseArrayCompat<>();
                for (CommunityV2Protos.Post _post : result.getRefPostList()) {
                    Post post = Post.generatePost(_post);
                    refPostList.append(post.getPostId(), post);
                }
                // View counts, helpful users, helpful counts and comment counts are each keyed by
                // post id. A post without an entry in one of these tables gets null for that part.
                SparseArrayCompat<PostViewCount> refPostViewCountList = new SparseArrayCompat<>();
                for (CommunityV2Protos.PostViewCount _postViewCount : result.getRefPostViewCountList()) {
                    PostViewCount postViewCount = PostViewCount.generatePostViewCount(_postViewCount);
                    refPostViewCountList.append(postViewCount.getPostId(), postViewCount);
                }
                SparseArrayCompat<PostHelpfulUser> refPostHelpfulUserList = new SparseArrayCompat<>();
                for (CommunityV2Protos.PostHelpfulUser _postHelpfulUser : result.getRefPostHelpfulUserList()) {
                    PostHelpfulUser postHelpfulUser = PostHelpfulUser.generatePostHelpFulUser(_postHelpfulUser);
                    refPostHelpfulUserList.append(postHelpfulUser.getPostId(), postHelpfulUser);
                }
                SparseArrayCompat<PostHelpful> refPostHelpfulList = new SparseArrayCompat<>();
                for (CommunityV2Protos.PostHelpful _postHelpful : result.getRefPostHelpfulList()) {
                    PostHelpful postHelpful = PostHelpful.generatePostHelpful(_postHelpful);
                    refPostHelpfulList.append(postHelpful.getPostId(), postHelpful);
                }
                SparseArrayCompat<PostComment> refPostCommentList = new SparseArrayCompat<>();
                for (CommunityV2Protos.PostComment _postComment : result.getRefPostCommentList()) {
                    PostComment postComment = PostComment.generatePostComment(_postComment);
                    refPostCommentList.append(postComment.getPostId(), postComment);
                }
                final List<PostCompose> recommendPostComposeList = new ArrayList<>();
                // The recommended ids are walked in server order, and every id yields one compose.
                // If an id has no post in the reference table, null is passed on as the post
                // together with any side entries that do exist.
                for (int postId : result.getRecommendPostIdList()) {
                    Post post = refPostList.get(postId);
                    PostViewCount viewCount = refPostViewCountList.get(postId);
                    PostHelpful helpful = refPostHelpfulList.get(postId);
                    PostHelpfulUser helpfulUser = refPostHelpfulUserList.get(postId);
                    PostComment comment = refPostCommentList.get(postId);
                    PostCompose postCompose = PostCompose.generatePostCompose(post, viewCount, helpful, helpfulUser, comment);
                    recommendPostComposeList.add(postCompose);
                }


                // hot post list
                final List<SimplePost> hotPostList = new ArrayList<>();
                // Unlike the recommended list, hot ids whose post is missing are skipped, and a
                // missing helpful entry counts as zero. Example: hot ids [5, 9], with only post 5
                // referenced and no helpful entry for it, give a single SimplePost for post 5 with
                // helpful count 0.
                for (int i : result.getHotPostIdList()) {
                    Post post = refPostList.get(i);
                    PostHelpful postHelpful = refPostHelpfulList.get(i);
                    if (post != null) {
                        int helpfulCount = 0;
                        if (postHelpful != null) {
                            helpfulCount = postHelpful.getHelpfulCount();
                        }
                        SimplePost simplePost = SimplePost.generatePostRank(post, helpfulCount);
                        hotPostList.add(simplePost);
                    }
                }

                // The six results are captured in finals so the Caller can read them whenever
                // broadcast runs it.
                callback.broadcast(new CallbackHelper.Caller<CommunityCallback>() {
                    @Override
                    public void call(CommunityCallback cb) {
                        cb.onGetCommunityHome(communityName, bannerList, boardComposeList, userRankList,
                                recommendPostComposeList, hotPostList);
                    }
                });
            }

            // Transport errors are passed to onHandleFail with the throwable and its message.
            // getMessage may be null when the throwable was created without one.
            @Override
            public void onFail(final Throwable throwable) {
                onHandleFail(callback, throwable, throwable.getMessage());
            }

            // Cancellation is dropped here: the helper gets neither a result nor a failure. Every
            // other request in this class handles onCancel the same way.
            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Fetches the boards under parentBoardId and broadcasts them as BoardCompose items carrying
     * their post counts. Like the home request, it sends the stored prompt indexes.
     */
    public CallbackHelper<CommunityCallback> getBoardList(int parentBoardId) {
        final CallbackHelper<CommunityCallback> callback = new CallbackHelper<>();

        CommunityV2Protos.GetBoardListRequest.Builder requestBuilder = CommunityV2Protos.GetBoardListRequest.newBuilder();
        // A parentBoardId of zero or below leaves the parent field unset rather than sending that
        // value.
        if (parentBoardId > 0) {
            requestBuilder.setParentBoardId(parentBoardId);
        }

        // The prompt index set is rebuilt on every call from the current BoardExtra rows, so rows
        // stored since the last request are included.
        HashSet<ByteString> requestParamSet = new HashSet<>();

        RealmResults<BoardExtra> boardExtraList = RealmManager.getMainRealm().where(BoardExtra.class).findAll();

        for (BoardExtra boardExtra : boardExtraList) {
            ByteString promptIndex = ByteString.copyFrom(boardExtra.getPromptIndex());
            requestParamSet.add(promptIndex);
        }
        requestBuilder.addAllPromptIndex(requestParamSet);

        ProtocolManager.getInstance().getBoardList(requestBuilder.build()).addCallback(new Callback<CommunityV2Protos.GetBoardListResponse>() {
            @Override
            public void onSucc(CommunityV2Protos.GetBoardListResponse result) {
                // board post count list
                SparseArrayCompat<BoardPostCount> refBoardPostCountList = new SparseArrayCompat<>();
                // The count join is the same as on the home page: keyed by board id, with null
                // when a board has no count.
                for (CommunityV2Protos.BoardPostCount _boardPostCount : result.getRefBoardPostCountList()) {
                    BoardPostCount boardPostCount = BoardPostCount.generateBoardPostCount(_boardPostCount);
                    refBoardPostCountList.append(boardPostCount.boardId, boardPostCount);
                }
                // board list
                final List<BoardCompose> boardComposeList = new ArrayList<>();
                for (CommunityV2Protos.Board _board : result.getBoardList()) {
                    Board board = Board.generateBoard(_board);
                    BoardPostCount postCount = refBoardPostCountList.get(board.getBoardId());
                    boardComposeList.add(BoardCompose.generateBoardCompose(board, postCount));
                }

                callback.broadcast(new CallbackHelper.Caller<CommunityCallback>() {
                    @Override
                    public void call(CommunityCallback cb) {
                        // Only the board list is broadcast; the count table is used only to build
                        // the composes.
                        cb.onGetBoardList(boardComposeList);
                    }
                });
            }

            @Override
            public void onFail(Throwable th) {
                onHandleFail(callback, th, th.getMessage());
            }

            @Override
            public void onCancel() {
            }
        });

        return callback;
    }

    /**
     * Requests one page of posts from a board in the chosen order. A null offset asks for the
     * first page. Later pages pass back the offsetIndex delivered by the previous
     * onGetBoardPostList, and hasMore tells the caller whether to ask again.
     */
    public CallbackHelper<CommunityCallback> getBoardPostList(int boardId, final ByteString offset,
                                                              CommunityV2Protos.PostOrderType orderType) {
        final CallbackHelper<CommunityCallback> callback = new CallbackHelper<>();

        CommunityV2Protos.GetBoardPostListRequest.Builder requestBuilder = CommunityV2Protos.GetBoardPostListRequest.newBuilder();
        requestBuilder.setBoardId(boardId);
        requestBuilder.setPostOrderType(orderType);
        // The page size is fixed at 30, the same value used by every other paged request in this
        // class.
        requestBuilder.setSize(30);
        // Without an offset the field stays unset, which asks for the first page.
        if (offset != null) {
            requestBuilder.setOffsetIndex(offset);
        }

        ProtocolManager.getInstance().getPostList(requestBuilder.build()).addCallback(new Callback<CommunityV2Protos.GetBoardPostListResponse>() {
            @Override
            public void onSucc(CommunityV2Protos.GetBoardPostListResponse result) {
                final boolean hasMore = result.getHasMore();
                // The has-check turns an absent offset into null instead of the field default, so
                // a null offset tells the listener there is no next position.
                final ByteString offsetIndex = (result.hasOffsetIndex()? result.getOffsetIndex() : null);
                // The prompt index is also optional and becomes null when the reply omits it. It
                // is passed to the listener beside the offset.
                final ByteString promptIndex = (result.hasPromptIndex()? result.getPromptIndex() : null);
                // post view count list
                SparseArrayCompat<PostViewCount> postViewCountCompat = new SparseArrayCompat<>();
                for (CommunityV2Protos.PostViewCount _postViewCount : result.getRefPostViewCountList()) {
                    PostViewCount postViewCount = PostViewCount.generatePostViewCount(_postViewCount);
                    postViewCountCompat.append(postViewCount.getPostId(), postViewCount);
                }
                // post helpful user list
                SparseArrayCompat<PostHelpfulUser> postHelpfulUserCompat = new SparseArrayCompat<>();
                for (CommunityV2Protos.PostHelpfulUser _postHelpfulUser : result.getRefPostHelpfulUserList()) {
                    PostHelpfulUser postHelpfulUser = PostHelpfulUser.generatePostHelpFulUser(_postHelpfulUser);
                    postHelpfulUserCompat.append(postHelpfulUser.getPostId(), postHelpfulUser);
                }
                // post helpful list
                SparseArrayCompat<PostHelpful> postHelpfulCompat = new SparseArrayCompat<>();
                for (CommunityV2Protos.PostHelpful _postHelpful : result.getRefPostHelpfulList()) {
                    PostHelpful postHelpful = PostHelpful.generatePostHelpful(_postHelpful);
                    postHelpfulCompat.append(postHelpful.getPostId(), postHelpful);
                }
                // post comment list
                SparseArrayCompat<PostComment> postCommentSparseArray = new SparseArrayCompat<>();
                for (CommunityV2Protos.PostComment _postComment : result.getRefPostCommentList()) {
                    PostComment postComment = PostComment.generatePostComment(_postComment);
                    postCommentSparseArray.append(postComment.getPostId(), postComment);
                }
                // post list
                final List<PostCompose> postComposeList = new ArrayList<>();
                // Posts keep server order, and each is joined with whatever side entries share its
                // id. Example: post 12 with a view count and a comment count but no helpful data
                // gets those two entries, plus null for both helpful parts.
                for (CommunityV2Protos.Post _post : result.getPostList()) {
                    Post post = Post.generatePost(_post);
                    PostViewCount viewCount = postViewCountCompat.get(post.getPostId());
                    PostHelpful helpful = postHelpfulCompat.get(post.getPostId());
                    PostHelpfulUser helpfulUser = postHelpfulUserCompat.get(post.getPostId());
                    PostComment comment = postCommentSparseArray.get(post.getPostId());
                    PostCompose postCompose = PostCompose.generatePostCompose(post, viewCount, helpful, helpfulUser, comment);
                    postComposeList.add(postCompose);
                }

                callback.broadcast(new CallbackHelper.Caller<CommunityCallback>() {
                    @Override
                    public void call(CommunityCallback cb) {
                        cb.onGetBoardPostList(postComposeList, hasMore, offsetIndex, promptIndex);
                    }
                });

            }

            @Override
            public void onFail(Throwable th) {
                onHandleFail(callback, th, th.getMessage());
            }

            @Override
            public void onCancel() {

            }
        });

        return callback;
    }

    /**
     * Pages through reward posts, ordered as asked and optionally filtered by resolution state.
     * The results reuse onGetBoardPostList, so the same listener code can show board pages and
     * reward pages.
     */
    public CallbackHelper<CommunityCallback> getRewardPostList(Boolean isRewardResolved, CommunityV2Protos.PostOrderType postOrderType,
                                                               final ByteString offsetIndex ) {
        final CallbackHelper<CommunityCallback> callback = new CallbackHelper<>();

        CommunityV2Protos.GetRewardPostListRequest.Builder requestBuilder = CommunityV2Protos.GetRewardPostListRequest.newBuilder();
        // A null Boolean leaves the filter unset. True or false is sent as given.
        if (isRewardResolved != null) {
            requestBuilder.setIsRewardResolved(isRewardResolved);
        }
        // Same fixed page size of 30 as the board post list; a null offsetIndex below again means
        // the first page.
        requestBuilder.setSize(30);
        requestBuilder.setPostOrderType(postOrderType);
        if (offsetIndex != null) {
            requestBuilder.setOffsetIndex(offsetIndex);
        }

        ProtocolManager.getInstance().getRewardPostList(requestBuilder.build()).addCallback(new Callback<CommunityV2Protos.GetRewardPostListResponse>() {
            @Override
            public void onSucc(CommunityV2Protos.GetRewardPostListResponse result) {
                final boolean hasMore = result.getHasMore();
                // This local shadows the offsetIndex parameter inside the handler; listeners get
                // the reply's next offset, or null when there is none.
                final ByteString offsetIndex = (result.hasOffsetIndex()? result.getOffsetIndex() : null);
                // post view count list
                SparseArrayCompat<PostViewCount> postViewCountCompat = new SparseArrayCompat<>();
                for (CommunityV2Protos.PostViewCount _postViewCount : result.getRefPostViewCountList()) {
                    PostViewCount postViewCount = PostViewCount.generatePostViewCount(_postViewCount);
                    postViewCountCompat.append(postViewCount.getPostId(), postViewCount);
                }
                // post helpful user list
                SparseArrayCompat<PostHelpfulUser> postHelpfulUserCompat = new SparseArrayCompat<>();
                for (CommunityV2Protos.PostHelpfulUser _postHelpfulUser : result.getRefPostHelpfulUserList()) {
                    PostHelpfulUser postHelpfulUser = PostHelpfulUser.generatePostHelpFulUser(_postHelpfulUser);
                    postHelpfulUserCompat.append(postHelpfulUser.getPostId(), postHelpfulUser);
                }
                // post helpful list
                SparseArrayCompat<PostHelpful> postHelpfulCompat = new SparseArrayCompat<>();
                for (CommunityV2Protos.PostHelpful _postHelpful : result.getRefPostHelpfulList()) {
                    PostHelpful postHelpful = PostHelpful.generatePostHelpful(_postHelpful);
                    postHelpfulCompat.append(postHelpful.getPostId(), postHelpful);
                }
                // post comment list
                SparseArrayCompat<PostComment> postCommentSparseArray = new SparseArrayCompat<>();
                for (CommunityV2Protos.PostComment _postComment : result.getRefPostCommentList()) {
                    PostComment postComment = PostComment.generatePostComment(_postComment);
                    postCommentSparseArray.append(postComment.getPostId(), postComment);
                }
                // post list
                final List<PostCompose> postComposeList = new ArrayList<>();
                // The join is the same as in getBoardPostList: the side tables are keyed by post
                // id, and a missing part is null.
                for (CommunityV2Protos.Post _post : result.getPostList()) {
                    Post post = Post.generatePost(_post);
                    PostViewCount viewCount = postViewCountCompat.get(post.getPostId());
                    PostHelpful helpful = postHelpfulCompat.get(post.getPostId());
                    PostHelpfulUser helpfulUser = postHelpfulUserCompat.get(post.getPostId());
                    PostComment comment = postCommentSparseArray.get(post.getPostId());
                    PostCompose postCompose = PostCompose.generatePostCompose(post, viewCount, helpful, helpfulUser, comment);
                    postComposeList.add(postCompose);
                }

                callback.broadcast(new CallbackHelper.Caller<CommunityCallback>() {
                    @Override
                    public void call(CommunityCallback cb) {
                        // Reward pages carry no prompt index, so null fills that argument of
                        // onGetBoardPostList.
                        cb.onGetBoardPostList(postComposeList, hasMore, offsetIndex, null);
                    }
                });
            }

            @Override
            public void onFail(Throwable th) {
                onHandleFail(callback, th, th.getMessage());
            }

            @Override
            public void onCancel() {

            }
        });

        return callback;
    }

    /**
     * Fetches specific posts with their side tables and broadcasts one PostCompose per post in the
     * reply. Unlike getPostCommentById, an empty id array is not checked, so the request is still
     * sent.
     */
    public CallbackHelper<CommunityCallback> getPostByIds(int... ids) {
        final CallbackHelper<CommunityCallback> callbackHelper = new CallbackHelper<>();

        CommunityV2Protos.GetPostByIdRequest.Builder builder = CommunityV2Protos.GetPostByIdRequest.newBuilder();
        // Ids are added in argument order, and repeated ids are sent as repeated entries.
        for (int id : ids) {
            builder.addPostId(id);
        }

        ProtocolManager.getInstance().getPostByIds(builder.build()).addCallback(new Callback<CommunityV2Protos.GetPostByIdResponse>() {
            @Override
            public void onSucc(CommunityV2Protos.GetPostByIdResponse result) {
                // post list
                List<Post> postList = new ArrayList<>();
                for (CommunityV2Protos.Post _post : result.getPostList()) {
                    postList.add(Post.generatePost(_post));
                }
                // post view count list
                SparseArrayCompat<PostViewCount> postViewCountList = new SparseArrayCompat<>();
                for (CommunityV2Protos.PostViewCount _postViewCount : result.getRefPostViewCountList()) {
                    PostViewCount postViewCount = PostViewCount.generatePostViewCount(_postViewCount);
                    postViewCountList.append(postViewCount.getPostId(), postViewCount);
                }
                // post helpful list
                SparseArrayCompat<PostHelpful> postHelpfulList = new SparseArrayCompat<>();
                for (CommunityV2Protos.PostHelpful _postHelpful : result.getRefPostHelpfulList()) {
                    PostHelpful postHelpful = PostHelpful.generatePostHelpful(_postHelpful);
                    postHelpfulList.append(postHelpful.getPostId(), postHelpful);
                }
                // post helpful user list
                SparseArrayCompat<PostHelpfulUser> postHelpfulUserList = new SparseArrayCompat<>();
                for (CommunityV2Protos.PostHelpfulUser _postHelpfulUser : result.getRefPostHelpfulUserList()) {
                    PostHelpfulUser postHelpfulUser = PostHelpfulUser.generatePostHelpFulUser(_postHelpfulUser);
                    postHelpfulUserList.append(postHelpfulUser.postId, postHelpfulUser);
                }
                // post comment list
                SparseArrayCompat<PostComment> postCommentList = new SparseArrayCompat<>();
                for (CommunityV2Protos.PostComment _postComment : result.getRefPostCommentList()) {
                    PostComment postComment = PostComment.generatePostComment(_postComment);
                    postCommentList.append(postComment.getPostId(), postComment);
                }
                // post compose list
                final List<PostCompose> postComposeList = new ArrayList<>();
                // The compose order follows the reply's post list, not the order of the requested
                // ids. An id the server did not return simply yields no compose.
                for (Post _post : postList) {
                    PostViewCount postViewCount = postViewCountList.get(_post.getPostId());
                    PostHelpful postHelpful = postHelpfulList.get(_post.getPostId());
                    PostHelpfulUser postHelpfulUser = postHelpfulUserList.get(_post.getPostId());
                    PostComment postComment = postCommentList.get(_post.getPostId());
                    PostCompose postCompose = PostCompose.generatePostCompose(_post, postViewCount, postHelpful,
                            postHelpfulUser, postComment);
                    postComposeList.add(postCompose);
                }

                callbackHelper.broadcast(new CallbackHelper.Caller<CommunityCallback>() {
                    @Override
                    public void call(CommunityCallback cb) {
                        // Listeners receive the composed list through onGetPostById, not through
                        // onGetBoardPostList; there is no paging data.
                        cb.onGetPostById(postComposeList);
                    }
                });
            }

            @Override
            public void onFail(Throwable th) {
                onHandleFail(callbackHelper, th, th.getMessage());
            }

            @Override
            public void onCancel() {

            }
        });

        return callbackHelper;
    }

    /**
     * Builds a create request from a draft post. On SUCC, the new post id is broadcast through
     * onCreatePost. Any other result sends the server's fail text to onHandleFail with no
     * throwable. No EventBus event is posted for a new post.
     */
    public CallbackHelper<CommunityCallback> createPost(int boardId, CommunityV2Protos.Post.Type postType, String content,
                                                        List<String> imageList, List<String> tagList, List<Long> atUserList,
                                                        String videoName, final int rewardCredits) {
        final CallbackHelper<CommunityCallback> callback = new CallbackHelper<>();

        CommunityV2Protos.CreatePostRequest.Builder requestBuilder = CommunityV2Protos.CreatePostRequest.newBuilder();
        // The board id is always sent, whatever its value.
        requestBuilder.setBoardId(boardId);
        // A null postType leaves the type unset, so the server's default type applies to the
        // request.
        if (postType != null) {
            requestBuilder.setType(postType);
        }
        // setText is unconditional, and protobuf builder setters throw NullPointerException on
        // null, so content must be non-null.
        requestBuilder.setText(content);
        // A null image list means no images. An empty list has the same effect, and a non-empty
        // one adds the names in list order.
        if (imageList != null) {
            for (String image : imageList) {
                requestBuilder.addImageName(image);
            }
        }
        // Tags and mentioned user ids follow the same rule as images: a null list is skipped and
        // order is kept.
        if (tagList != null) {
            for (String tag : tagList) {
                requestBuilder.addTag(tag);
            }
        }
        if (atUserList != null) {
            for (Long userId : atUserList) {
                requestBuilder.addAtUserId(userId);
            }
        }
        // TextUtils.isEmpty treats both null and a zero-length name as absent, leaving the video
        // field unset.
        if (!TextUtils.isEmpty(videoName)) {
            requestBuilder.setVideoName(videoName);
        }
        // Zero or negative credits leave the field unset. Example: rewardCredits 0 sends an
        // ordinary post, while 50 sends a reward of 50.
        if (rewardCredits > 0) {
            requestBuilder.setRewardCredits(rewardCredits);
        }

        ProtocolManager.getInstance().createPost(requestBuilder.build()).addCallback(new Callback<CommunityV2Protos.CreatePostResponse>() {
            @Override
            public void onSucc(CommunityV2Protos.CreatePostResponse result) {
                // onSucc only means a reply arrived. The Result code decides whether the post was
                // accepted.
                if (result.getResult() == CommunityV2Protos.CreatePostResponse.Result.SUCC) {
                    final int postId = result.getPostId();

                    callback.broadcast(new CallbackHelper.Caller<CommunityCallback>() {
                        @Override
                        public void call(CommunityCallback cb) {
                            cb.onCreatePost(postId);
                        }
                    });
                } else {
                    // A server refusal has no throwable, so null is passed and the server's fail
                    // text becomes the message.
                    onHandleFail(callback, null, result.getFailText());
                }
            }

            @Override
            public void onFail(Throwable th) {
                onHandleFail(callback, th, th.getMessage());
            }

            @Override
            public void onCancel() {

            }
        });

        return callback;
    }

    /**
     * Deletes a post. On SUCC it posts a PostEvent of type DELETE on the default EventBus and then
     * broadcasts onDeletePost with the same id. On any other result, neither the event nor the
     * broadcast happens.
     */
    public CallbackHelper<CommunityCallback> deletePost(final int postId) {
        final CallbackHelper<CommunityCallback> callback = new CallbackHelper<>();

        CommunityV2Protos.DeletePostRequest.Builder requestBuilder = CommunityV2Protos.DeletePostRequest.newBuilder();
        requestBuilder.setPostId(postId);

        ProtocolManager.getInstance().deletePost(requestBuilder.build()).addCallback(new Callback<CommunityV2Protos.DeletePostResponse>() {
            @Override
            public void onSucc(CommunityV2Protos.DeletePostResponse result) {
                if (result.getResult() == CommunityV2Protos.DeletePostResponse.Result.SUCC) {
                    // The bus event goes out before the helper broadcast, so bus subscribers learn
                    // of the deletion as well as the helper's listeners.
                    EventBus.getDefault().post(PostEvent.generateEvent(postId, PostEvent.EventType.DELETE));

                    callback.broadcast(new CallbackHelper.Caller<CommunityCallback>() {
                        @Override
                        public void call(CommunityCallback cb) {
                            cb.onDeletePost(postId);
                        }
                    });
                } else {
                    onHandleFail(callback, null, result.getFailText());
                }
            }

            @Override
            public void onFail(Throwable th) {
                onHandleFail(callback, th, th.getMessage());
            }

            @Override
            public void onCancel() {

            }
        });

        return callback;
    }

    /**
     * Marks or unmarks a post as helpful. isHelpful is sent as given and echoed to onHelpfulPost
     * with the post id. No EventBus event is posted, unlike helpfulComment.
     */
    public CallbackHelper<CommunityCallback> helpfulPost(final int postId, final boolean isHelpful) {
        final CallbackHelper<CommunityCallback> callback = new CallbackHelper<>();

        CommunityV2Protos.HelpfulPostRequest.Builder requestBuilder = CommunityV2Protos.HelpfulPostRequest.newBuilder();
        // The post id and the flag are both required fields of the request and are always set.
        requestBuilder.setPostId(postId);
        requestBuilder.setIsHelpful(isHelpful);

        ProtocolManager.getInstance().helpfulPost(requestBuilder.build()).addCallback(new Callback<CommunityV2Protos.HelpfulPostResponse>() {
            @Override
            public void onSucc(CommunityV2Protos.HelpfulPostResponse result) {
                if (result.getResult() == CommunityV2Protos.HelpfulPostResponse.Result.SUCC) {

                    callback.broadcast(new CallbackHelper.Caller<CommunityCallback>() {
                        @Override
                        public void call(CommunityCallback cb) {
                            cb.onHelpfulPost(postId, isHelpful);
                        }
                    });
                } else {
                    onHandleFail(callback, null, result.getFailText());
                }
            }

            @Override
            public void onFail(Throwable th) {
                onHandleFail(callback, th, th.getMessage());
            }

            @Override
            public void onCancel() {

            }
        });

        return callback;
    }

    /**
     * Pages through a post's comments, 30 at a time. The reward flag comes from the caller and is
     * applied to every comment in the page, because this reply is not read for the post itself.
     */
    public CallbackHelper<CommunityCallback> getPostCommentList(@Nullable final int postId, final ByteString offsetIndex,
                                                                final boolean isReward) {
        final CallbackHelper<CommunityCallback> callback = new CallbackHelper<>();

        CommunityV2Protos.GetPostCommentListRequest.Builder requestBuilder = CommunityV2Protos.GetPostCommentListRequest.newBuilder();
        // The int post id is always set; only the offset is optional.
        requestBuilder.setPostId(postId);
        requestBuilder.setSize(30);
        if (offsetIndex != null) {
            requestBuilder.setOffsetIndex(offsetIndex);
        }

        ProtocolManager.getInstance().getPostCommentList(requestBuilder.build()).addCallback(new Callback<CommunityV2Protos.GetPostCommentListResponse>() {
            @Override
            public void onSucc(CommunityV2Protos.GetPostCommentListResponse result) {
                // comment helpful user list
                SparseArrayCompat<CommentHelpfulUser> refHelpfulUserList = new SparseArrayCompat<>();
                for (CommunityV2Protos.CommentHelpfulUser _helpfulUser : result.getRefCommentHelpfulUserList()) {
                    CommentHelpfulUser helpfulUser = CommentHelpfulUser.generateCommentHelpfulUser(_helpfulUser);
                    refHelpfulUserList.append(helpfulUser.commentId, helpfulUser);
                }
                // comment helpful count list
                SparseArrayCompat<CommentHelpfulCount> refHelpfulCountList = new SparseArrayCompat<>();
                for (CommunityV2Protos.CommentHelpfulCount _helpfulCount : result.getRefCommentHelpfulCountList()) {
                    CommentHelpfulCount helpfulCount = CommentHelpfulCount.generateCommentHelpfulCount(_helpfulCount);
                    refHelpfulCountList.append(helpfulCount.commentId, helpfulCount);
                }

                final boolean hasMore = result.getHasMore();
                // The offset is read without a has-check. When the reply lacks one, listeners
                // receive the field's default rather than null, which differs from the post list
                // methods.
                final ByteString offsetIndex = result.getOffsetIndex();
                // comment list
                final List<PostCommentCompose> resultList = new ArrayList<>();
                // Comments keep server order. Each one is joined with its helpful user and helpful
                // count by comment id, and null is used where a table has no entry.
                for (CommunityV2Protos.Comment _comment : result.getCommentList()) {
                    Comment comment = Comment.generateComment(_comment);
                    CommentHelpfulUser helpfulUser = refHelpfulUserList.get(comment.getCommentId());
                    CommentHelpfulCount helpfulCount = refHelpfulCountList.get(comment.getCommentId());
                    PostCommentCompose commentCompose = PostCommentCompose.generatePostCommentCompose(comment,
                            helpfulUser, helpfulCount, isReward);
                    resultList.add(commentCompose);
                }

                callback.broadcast(new CallbackHelper.Caller<CommunityCallback>() {
                    @Override
                    public void call(CommunityCallback cb) {
                        cb.onGetPostCommentList(resultList, hasMore, offsetIndex);
                    }
                });
            }

            @Override
            public void onFail(Throwable th) {
                onHandleFail(callback, th, th.getMessage());
            }

            @Override
            public void onCancel() {

            }
        });

        return callback;
    }

    /**
     * Fetches comments by post and comment id pairs, together with their helpful data and
     * referenced posts. Each comment's reward flag is taken from its own post, not from a caller
     * argument.
     */
    public CallbackHelper<CommunityCallback> getPostCommentById(PostCommentId... postCommentIds) {
        final CallbackHelper<CommunityCallback> callback = new CallbackHelper<>();

        // With zero pairs, no request is sent, and the returned helper never receives a broadcast
        // or a failure.
        if (postCommentIds.length != 0) {
            CommunityV2Protos.GetPostCommentByIdRequest.Builder requestBuilder = CommunityV2Protos.GetPostCommentByIdRequest.newBuilder();
            for (PostCommentId postCommentId : postCommentIds) {
                // covert2ProtoObj turns each pair into its proto form; requestPushComment builds
                // this proto field by field instead.
                requestBuilder.addPostCommentId(postCommentId.covert2ProtoObj());
            }
            ProtocolManager.getInstance().getPostCommentById(requestBuilder.build())
                    .addCallback(new Callback<CommunityV2Protos.GetPostCommentByIdResponse>() {
                        @Override
                        public void onSucc(CommunityV2Protos.GetPostCommentByIdResponse result) {
                            // comment helpful user list
                            SparseArrayCompat<CommentHelpfulUser> refHelpfulUserList = new SparseArrayCompat<>();
                            for (CommunityV2Protos.CommentHelpfulUser _helpfulUser : result.getRefCommentHelpfulUserList()) {
                                CommentHelpfulUser helpfulUser = CommentHelpfulUser.generateCommentHelpfulUser(_helpfulUser);
                                refHelpfulUserList.append(helpfulUser.commentId, helpfulUser);
                            }
                            // comment helpful count list
                            SparseArrayCompat<CommentHelpfulCount> refHelpfulCountList = new SparseArrayCompat<>();
                            for (CommunityV2Protos.CommentHelpfulCount _helpfulCount : result.getRefCommentHelpfulCountList()) {
                                CommentHelpfulCount helpfulCount = CommentHelpfulCount.generateCommentHelpfulCount(_helpfulCount);
                                refHelpfulCountList.append(helpfulCount.commentId, helpfulCount);
                            }
                            // post list
                            SparseArrayCompat<Post> refPostList = new SparseArrayCompat<>();
                            // Referenced posts are indexed by post id only to derive each
                            // comment's reward flag below.
                            for (CommunityV2Protos.Post _post : result.getRefPostList()) {
                                Post post = Post.generatePost(_post);
                                refPostList.append(post.getPostId(), post);
                            }

                            // comment list
                            final List<PostCommentCompose> resultList = new ArrayList<>();
                            for (CommunityV2Protos.Comment _comment : result.getCommentList()) {
                                Comment comment = Comment.generateComment(_comment);
                                CommentHelpfulUser helpfulUser = refHelpfulUserList.get(comment.getCommentId());
                                CommentHelpfulCount helpfulCount = refHelpfulCountList.get(comment.getCommentId());

                                // The post is looked up with the proto comment's post id, and a
                                // missing post makes the flag false. Example: if post 40 is
                                // referenced and is a reward post, a comment on it gets true; if
                                // post 40 is absent, it gets false.
                                Post post = refPostList.get(_comment.getPostId());

                                PostCommentCompose commentCompose = PostCommentCompose.generatePostCommentCompose(comment,
                                        helpfulUser, helpfulCount, post != null && post.isReward());
                                resultList.add(commentCompose);
                            }

                            callback.broadcast(new CallbackHelper.Caller<CommunityCallback>() {
                                @Override
                                public void call(CommunityCallback cb) {
                                    // This onGetPostCommentList overload takes only the list, with
                                    // no hasMore or offset.
                                    cb.onGetPostCommentList(resultList);
                                }
                            });
                        }

                        @Override
                        public void onFail(Throwable th) {
                            onHandleFail(callback, th, th.getMessage());
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }

        return callback;
    }

    /**
     * Pages through one user's comments, 30 at a time. The listener gets both the comment composes
     * and the list of posts they belong to.
     */
    public CallbackHelper<CommunityCallback> getUserCommentList(long userId, ByteString offsetIndex) {
        final CallbackHelper<CommunityCallback> callback = new CallbackHelper<>();

        CommunityV2Protos.GetUserCommentListRequest.Builder requestBuilder = CommunityV2Protos.GetUserCommentListRequest.newBuilder();
        requestBuilder.setUserId(userId);
        requestBuilder.setSize(30);
        if (offsetIndex != null) {
            requestBuilder.setOffsetIndex(offsetIndex);
        }

        ProtocolManager.getInstance().getUserCommentList(requestBuilder.build())
                .addCallback(new Callback<CommunityV2Protos.GetUserCommentListResponse>() {
                    @Override
                    public void onSucc(CommunityV2Protos.GetUserCommentListResponse result) {
                        final boolean hasMore = result.getHasMore();
                        final ByteString offsetIndex = result.getOffsetIndex();

                        // Referenced posts are kept twice: as a list in reply order for the
                        // listener, and keyed by post id for the reward lookup below.
                        final List<Post> refPostList = new ArrayList<>();
                        SparseArrayCompat<Post> localRefPostList = new SparseArrayCompat<>();
                        for (CommunityV2Protos.Post _post : result.getRefPostList()) {
                            Post post = Post.generatePost(_post);
                            refPostList.add(post);
                            localRefPostList.append(post.postId, post);
                        }

                        SparseArrayCompat<CommentHelpfulUser> refCommentHelpfulUserList = new SparseArrayCompat<>();
                        for (CommunityV2Protos.CommentHelpfulUser _commentHelpfulUser : result.getRefCommentHelpfulUserList()) {
                            CommentHelpfulUser commentHelpfulUser = CommentHelpfulUser.generateCommentHelpfulUser(_commentHelpfulUser);
                            refCommentHelpfulUserList.append(commentHelpfulUser.commentId, commentHelpfulUser);
                        }

                        SparseArrayCompat<CommentHelpfulCount> refCommentHelpfulCountList = new SparseArrayCompat<>();
                        for (CommunityV2Protos.CommentHelpfulCount _commentHelpfulCount : result.getRefCommentHelpfulCountList()) {
                            CommentHelpfulCount commentHelpfulCount = CommentHelpfulCount.generateCommentHelpfulCount(_commentHelpfulCount);
                            refCommentHelpfulCountList.append(commentHelpfulCount.commentId, commentHelpfulCount);
                        }

                        List<PostCommentCompose> postCommentComposeList = new ArrayList<>();

                        for (CommunityV2Protos.Comment _comment : result.getCommentList()) {
                            Comment comment = Comment.generateComment(_comment);
                            // The lookups use ids from the proto comment rather than from the
                            // built Comment. Both tables above are keyed by comment id.
                            CommentHelpfulUser helpfulUser = refCommentHelpfulUserList.get(_comment.getCommentId());
                            CommentHelpfulCount helpfulCount = refCommentHelpfulCountList.get(_comment.getCommentId());
                            // A comment whose post is not among the referenced posts gets a reward
                            // flag of false.
                            Post post = localRefPostList.get(_comment.getPostId());
                            postCommentComposeList.add(PostCommentCompose.generatePostCommentCompose(comment,
                                    helpfulUser, helpfulCount, post != null && post.isReward()));
                        }

                        callback.broadcast(new CallbackHelper.Caller<CommunityCallback>() {
                            @Override
                            public void call(CommunityCallback cb) {
                                // The posts list handed over is the reply's referenced posts. It
                                // is not filtered down to the posts of this page's comments.
                                cb.onGetUserCommentList(postCommentComposeList, refPostList, hasMore, offsetIndex);
                            }
                        });
                    }

                    @Override
                    public void onFail(Throwable th) {
                        onHandleFail(callback, th, th.getMessage());
                    }

                    @Override
                    public void onCancel() {

                    }
                });

        return callback;
    }

    /**
     * Adds a comment to a post. On SUCC, a PostCommentEvent of type CREATE with the post id and
     * the new comment id goes on the bus, and then onCreateComment receives the comment id.
     */
    public CallbackHelper<CommunityCallback> createComment(final int postId, String content) {
        final CallbackHelper<CommunityCallback> callback = new CallbackHelper<>();

        CommunityV2Protos.CreateCommentRequest.Builder requestBuilder = CommunityV2Protos.CreateCommentRequest.newBuilder();
        requestBuilder.setPostId(postId);
        // setText throws NullPointerException on null content, as in createPost, so content must
        // be non-null.
        requestBuilder.setText(content);

        ProtocolManager.getInstance().createComment(requestBuilder.build()).addCallback(new Callback<CommunityV2Protos.CreateCommentResponse>() {
            @Override
            public void onSucc(CommunityV2Protos.CreateCommentResponse result) {
                if (result.getResult() == CommunityV2Protos.CreateCommentResponse.Result.SUCC) {

                    // The new comment's id exists only in the reply, so it is read here and
                    // captured for both the event and the broadcast.
                    final int commentId = result.getCommentId();

                    EventBus.getDefault().post(PostCommentEvent.generateEvent(postId, commentId,
                            PostCommentEvent.EventType.CREATE));

                    callback.broadcast(new CallbackHelper.Caller<CommunityCallback>() {
                        @Override
                        public void call(CommunityCallback cb) {
                            cb.onCreateComment(commentId);
                        }
                    });
                } else {
                    // A refused comment reaches onHandleFail with the server's fail text and no
                    // throwable.
                    onHandleFail(callback, null, result.getFailText());
                }
            }

            @Override
            public void onFail(Throwable th) {
                onHandleFail(callback, th, th.getMessage());
            }

            @Override
            public void onCancel() {

            }
        });

        return callback;
    }

    /**
     * Deletes a comment. The request, the DELETE bus event and onDeleteComment all carry the same
     * post and comment id pair.
     */
    public CallbackHelper<CommunityCallback> deleteComment(final int postId, final int commentId) {
        final CallbackHelper<CommunityCallback> callback = new CallbackHelper<>();

        CommunityV2Protos.DeleteCommentRequest.Builder requestBuilder = CommunityV2Protos.DeleteCommentRequest.newBuilder();
        requestBuilder.setPostId(postId);
        requestBuilder.setCommentId(commentId);

        ProtocolManager.getInstance().deleteComment(requestBuilder.build()).addCallback(new Callback<CommunityV2Protos.DeleteCommentResponse>() {
            @Override
            public void onSucc(CommunityV2Protos.DeleteCommentResponse result) {
                if (result.getResult() == CommunityV2Protos.DeleteCommentResponse.Result.SUCC) {

                    // The event is posted only after a SUCC result, and before the helper's
                    // listeners are called.
                    EventBus.getDefault().post(PostCommentEvent.generateEvent(postId, commentId,
                            PostCommentEvent.EventType.DELETE));

                    callback.broadcast(new CallbackHelper.Caller<CommunityCallback>() {
                        @Override
                        public void call(CommunityCallback cb) {
                            cb.onDeleteComment(postId, commentId);
                        }
                    });
                } else {
                    onHandleFail(callback, null, result.getFailText());
                }
            }

            @Override
            public void onFail(Throwable th) {
                onHandleFail(callback, th, th.getMessage());
            }

            @Override
            public void onCancel() {

            }
        });

        return callback;
    }

    /**
     * Creates a reply under a comment, naming the user being answered. replyUserId is always set,
     * and text must be non-null for the protobuf setter. On SUCC, the new reply id goes both into
     * a PostReplyEvent and to onCreateReply.
     */
    public CallbackHelper<CommunityCallback> createReply(final int postId, final int commentId,
                                                         String text, long replyUserId) {
        final CallbackHelper<CommunityCallback> callback = new CallbackHelper<>();

        CommunityV2Protos.CreateReplyRequest.Builder requestBuilder = CommunityV2Protos.CreateReplyRequest.newBuilder();
        requestBuilder.setPostId(postId);
        requestBuilder.setCommentId(commentId);
        requestBuilder.setText(text);
        requestBuilder.setReplyUserId(replyUserId);

        ProtocolManager.getInstance().createReply(requestBuilder.build()).addCallback(new Callback<CommunityV2Protos.CreateReplyResponse>() {
            @Override
            public void onSucc(CommunityV2Protos.CreateReplyResponse result) {
                if (result.getResult() == CommunityV2Protos.CreateReplyResponse.Result.SUCC) {
                    final int replyId = result.getReplyId();

                    // Reply events are built with a constructor rather than a generateEvent
                    // factory, and carry post, comment and reply ids.
                    EventBus.getDefault().post(new PostReplyEvent(postId, commentId, replyId,
                            PostReplyEvent.EventType.CREATE));

                    callback.broadcast(new CallbackHelper.Caller<CommunityCallback>() {
                        @Override
                        public void call(CommunityCallback cb) {
                            cb.onCreateReply(replyId);
                        }
                    });
                } else {
                    onHandleFail(callback, null, result.getFailText());
                }
            }

            @Override
            public void onFail(Throwable th) {
                onHandleFail(callback, th, th.getMessage());
            }

            @Override
            public void onCancel() {

            }
        });

        return callback;
    }

    /**
     * Deletes a reply identified by post, comment and reply id together. onDeleteReply receives no
     * ids, so a listener that needs them can read the PostReplyEvent posted just before.
     */
    public CallbackHelper<CommunityCallback> deleteReply(final int postId, final int commentId, final int replyId) {
        final CallbackHelper<CommunityCallback> callback = new CallbackHelper<>();

        CommunityV2Protos.DeleteReplyRequest.Builder requestBuilder = CommunityV2Protos.DeleteReplyRequest.newBuilder();
        requestBuilder.setPostId(postId);
        requestBuilder.setCommentId(commentId);
        requestBuilder.setReplyId(replyId);

        ProtocolManager.getInstance().deleteReply(requestBuilder.build()).addCallback(new Callback<CommunityV2Protos.DeleteReplyResponse>() {
            @Override
            public void onSucc(CommunityV2Protos.DeleteReplyResponse result) {
                if (result.getResult() == CommunityV2Protos.DeleteReplyResponse.Result.SUCC) {
                    // The DELETE event carries all three ids, which the helper broadcast does not
                    // pass on.
                    EventBus.getDefault().post(new PostReplyEvent(postId, commentId, replyId,
                            PostReplyEvent.EventType.DELETE));

                    callback.broadcast(new CallbackHelper.Caller<CommunityCallback>() {
                        @Override
                        public void call(CommunityCallback cb) {
                            cb.onDeleteReply();
                        }
                    });
                } else {
                    onHandleFail(callback, null, result.getFailText());
                }
            }

            @Override
            public void onFail(Throwable th) {
                onHandleFail(callback, th, th.getMessage());
            }

            @Override
            public void onCancel() {

            }
        });

        return callback;
    }

    /**
     * Fetches comments by id pairs like getPostCommentById, but broadcasts plain Comment models
     * and the referenced posts, with no helpful data or composes. An empty list sends nothing and
     * leaves the helper silent. The list itself must be non-null, because isEmpty is called on it.
     */
    public CallbackHelper<CommunityCallback> requestPushComment(List<PostCommentId> postCommentIdList) {
        final CallbackHelper<CommunityCallback> callback = new CallbackHelper<>();

        if (!postCommentIdList.isEmpty()) {
            CommunityV2Protos.GetPostCommentByIdRequest.Builder requestBuilder = CommunityV2Protos.GetPostCommentByIdRequest.newBuilder();
            for (PostCommentId _pushComment : postCommentIdList) {
                // Each pair is copied into a fresh proto builder from its postId and commentId
                // fields.
                CommunityV2Protos.PostCommentId.Builder postCommentIdBuilder = CommunityV2Protos.PostCommentId.newBuilder();
                postCommentIdBuilder.setPostId(_pushComment.postId);
                postCommentIdBuilder.setCommentId(_pushComment.commentId);
                requestBuilder.addPostCommentId(postCommentIdBuilder.build());
            }

            ProtocolManager.getInstance().getPostCommentById(requestBuilder.build())
                    .addCallback(new Callback<CommunityV2Protos.GetPostCommentByIdResponse>() {
                        @Override
                        public void onSucc(CommunityV2Protos.GetPostCommentByIdResponse result) {
                            // put is used here instead of append. Both keep one entry per post id,
                            // and the later entry wins.
                            final SparseArrayCompat<Post> refPost = new SparseArrayCompat<>();
                            for (CommunityV2Protos.Post _post : result.getRefPostList()) {
                                Post post = Post.generatePost(_post);
                                refPost.put(post.getPostId(), post);
                            }
                            // Comments keep reply order and are built without any join.
                            final List<Comment> commentList = new ArrayList<>();
                            for (CommunityV2Protos.Comment _comment : result.getCommentList()) {
                                commentList.add(Comment.generateComment(_comment));
                            }

                            callback.broadcast(new CallbackHelper.Caller<CommunityCallback>() {
                                @Override
                                public void call(CommunityCallback cb) {
                                    // The sparse array itself is handed to listeners, so they can
                                    // look up each comment's post by its id.
                                    cb.onGetPushComment(commentList, refPost);
                                }
                            });
                        }

                        @Override
                        public void onFail(Throwable th) {
                            onHandleFail(callback, th, th.getMessage());
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }

        return callback;
    }

    /**
     * Marks or unmarks a comment as helpful. On SUCC, a HELPFUL PostCommentEvent carrying the flag
     * goes on the bus, and then onLikeComment receives the post id, the comment id and the flag.
     */
    public CallbackHelper<CommunityCallback> helpfulComment(final int postId,
                                                            final int commentId, final boolean isHelpful) {
        final CallbackHelper<CommunityCallback> callback = new CallbackHelper<>();

        CommunityV2Protos.HelpfulCommentRequest.Builder builder = CommunityV2Protos.HelpfulCommentRequest.newBuilder();
        builder.setCommentId(commentId);
        builder.setPostId(postId);
        builder.setIsHelpful(isHelpful);

        ProtocolManager.getInstance().helpfulComment(builder.build()).addCallback(new Callback<CommunityV2Protos.HelpfulCommentResponse>() {
            @Override
            public void onSucc(CommunityV2Protos.HelpfulCommentResponse response) {
                if (response.getResult() == CommunityV2Protos.HelpfulCommentResponse.Result.SUCC) {

                    PostCommentEvent postCommentEvent = PostCommentEvent.generateEvent(postId, commentId,
                            PostCommentEvent.EventType.HELPFUL);
                    // generateEvent takes only the ids and the type, so the helpful flag is set on
                    // the event afterwards, before posting.
                    postCommentEvent.setIsHelpful(isHelpful);
                    EventBus.getDefault().post(postCommentEvent);

                    callback.broadcast(new CallbackHelper.Caller<CommunityCallback>() {
                        @Override
                        public void call(CommunityCallback cb) {
                            cb.onLikeComment(postId, commentId, isHelpful);
                        }
                    });
                } else {
                    // On a refused result nothing is posted on the bus, and only onHandleFail is
                    // called.
                    onHandleFail(callback, null, response.getFailText());
                }
            }

            @Override
            public void onFail(Throwable th) {
                onHandleFail(callback, th, th.getMessage());
            }

            @Override
            public void onCancel() {

            }
        });

        return callback;
    }

    /**
     * Pages through the weekly user ranking, 30 at a time. This is the one request here that goes
     * through DordaniaProtocolService's community service instead of ProtocolManager. Absent start
     * and end times of the ranking window become 0.
     */
    public CallbackHelper<CommunityCallback> getUserRankList(ByteString offsetIndex) {
        final CallbackHelper<CommunityCallback> callback = new CallbackHelper<>();

        CommunityV2Protos.GetUserRankListRequest.Builder requestBuilder = CommunityV2Protos.GetUserRankListRequest.newBuilder();
        // The period is fixed to WEEK; unlike getPostRankList, callers cannot choose it.
        requestBuilder.setPeriod(CommunityV2Protos.RankPeriod.WEEK);
        requestBuilder.setSize(30);
        if (offsetIndex != null) {
            requestBuilder.setOffsetIndex(offsetIndex);
        }

        DordaniaProtocolService.getSelf().communityService()
                .getUserRankList(requestBuilder.build(), 0).addCallback(new Callback<CommunityV2Protos.GetUserRankListResponse>() {
            @Override
            public void onSucc(CommunityV2Protos.GetUserRankListResponse result) {
                final List<UserRank> userRankList = new ArrayList<>();
                for (CommunityV2Protos.UserRank _userRank : result.getUserRankList()) {
                    userRankList.add(UserRank.generateUserRank(_userRank));
                }
                final boolean hasMore = result.getHasMore();
                // Absent fields fall back explicitly: the offset to null and both times to 0, so
                // listeners can test for those values.
                final ByteString offsetIndex = (result.hasOffsetIndex()? result.getOffsetIndex() : null);
                final int rankStartTime = (result.hasRankStartTime()? result.getRankStartTime() : 0);
                final int rankEndTime = result.hasRankEndTime()? result.getRankEndTime() : 0;

                callback.broadcast(new CallbackHelper.Caller<CommunityCallback>() {
                    @Override
                    public void call(CommunityCallback cb) {
                        cb.onGetUserRankList(userRankList, hasMore, offsetIndex,
                                rankStartTime, rankEndTime);
                    }
                });
            }

            @Override
            public void onFail(Throwable th) {
                onHandleFail(callback, th, th.getMessage());
            }

            @Override
            public void onCancel() {

            }
        });

        return callback;
    }

    /**
     * Reads one user's weekly rank and the window it covers. The user id is always sent, and the
     * period is fixed to WEEK as in getUserRankList.
     */
    public CallbackHelper<CommunityCallback> getUserRank(final long userId) {
        final CallbackHelper<CommunityCallback> callback = new CallbackHelper<>();

        CommunityV2Protos.GetUserRankRequest.Builder requestBuilder = CommunityV2Protos.GetUserRankRequest.newBuilder();
        requestBuilder.setUserId(userId);
        requestBuilder.setPeriod(CommunityV2Protos.RankPeriod.WEEK);

        ProtocolManager.getInstance().getUserRank(requestBuilder.build())
                .addCallback(new Callback<CommunityV2Protos.GetUserRankResponse>() {
                    @Override
                    public void onSucc(CommunityV2Protos.GetUserRankResponse result) {
                        final UserRank userRank;
                        // A reply without a rank entry yields null, which is passed unchanged to
                        // onGetUserRank.
                        if (result.hasUserRank()) {
                            userRank = UserRank.generateUserRank(result.getUserRank());
                        } else {
                            userRank = null;
                        }
                        // Missing window times become 0, the same fallback as in getUserRankList.
                        final int rankStartTime = (result.hasRankStartTime()? result.getRankStartTime() : 0);
                        final int rankEndTime = (result.hasRankEndTime()? result.getRankEndTime() : 0);
                        callback.broadcast(new CallbackHelper.Caller<CommunityCallback>() {
                            @Override
                            public void call(CommunityCallback cb) {
                                cb.onGetUserRank(userRank, rankStartTime, rankEndTime);
                            }
                        });
                    }

                    @Override
                    public void onFail(Throwable th) {
                        onHandleFail(callback, th, th.getMessage());
                    }

                    @Override
                    public void onCancel() {

                    }
                });

        return callback;
    }

    /**
     * Pages through post rankings for the given period, 30 at a time. Each rank entry is paired
     * with its referenced post to build a PostRank.
     */
    public CallbackHelper<CommunityCallback> getPostRankList(CommunityV2Protos.RankPeriod rankPeriod, ByteString offsetIndex) {
        final CallbackHelper<CommunityCallback> callback = new CallbackHelper<>();

        CommunityV2Protos.GetPostRankListRequest.Builder requestBuilder = CommunityV2Protos.GetPostRankListRequest.newBuilder();
        requestBuilder.setPeriod(rankPeriod);
        requestBuilder.setSize(30);
        if (offsetIndex != null) {
            requestBuilder.setOffsetIndex(offsetIndex);
        }

        ProtocolManager.getInstance().getPostRankList(requestBuilder.build())
                .addCallback(new Callback<CommunityV2Protos.GetPostRankListResponse>() {
                    @Override
                    public void onSucc(CommunityV2Protos.GetPostRankListResponse result) {
                        final List<PostRank> postRankList = new ArrayList<>();
                        // For each rank in reply order, the whole reference post list is scanned,
                        // which costs ranks times posts comparisons. Ranks whose post is not
                        // referenced are dropped, and a post referenced twice yields two entries.
                        // Example: ranks [7, 3] with referenced posts [3, 7] give PostRank 7 then
                        // 3.
                        for (CommunityV2Protos.PostRank _postRank : result.getPostRankList()) {
                            // Ranks without a post id are skipped outright.
                            if (_postRank.hasPostId()) {
                                for (CommunityV2Protos.Post post : result.getRefPostList()) {
                                    if (_postRank.getPostId() == post.getPostId()) {
                                        // The helpful count comes from the rank entry, not from
                                        // the post.
                                        PostRank postRank = PostRank.generatePostRank(post, _postRank.getHelpfulCount());
                                        postRankList.add(postRank);
                                    }
                                }
                            }
                        }
                        final boolean hasMore = result.getHasMore();
                        // An absent offset becomes null, which is what listeners receive for the
                        // next page.
                        final ByteString offsetIndex = result.hasOffsetIndex()? result.getOffsetIndex() : null;
                        callback.broadcast(new CallbackHelper.Caller<CommunityCallback>() {
                            @Override
                            public void call(CommunityCallback cb) {
                                cb.onGetPostRankList(postRankList, hasMore, offsetIndex);
                            }
                        });
                    }

                    @Override
                    public void onFail(Throwable th) {
                        onHandleFail(callback, th, th.getMessage());
                    }

                    @Override
                    public void onCancel() {

                    }
                });

        return callback;
    }

    /**
     * Pages through the users who marked a post helpful, 30 at a time, with a null offset meaning
     * the first page.
     */
    public CallbackHelper<CommunityCallback> getPostHelpfulUserList(int postId, ByteString offsetIndex) {
        final CallbackHelper<CommunityCallback> callback = new CallbackHelper<>();

        CommunityV2Protos.GetPostHelpfulUserListRequest.Builder requestBuilder = CommunityV2Protos.GetPostHelpfulUserListRequest.newBuilder();
        requestBuilder.setPostId(postId);
        requestBuilder.setSize(30);
        if (offsetIndex != null) {
            requestBuilder.setOffsetIndex(offsetIndex);
        }

        ProtocolManager.getInstance().getPostHelpfulUserList(requestBuilder.build())
                .addCallback(new Callback<CommunityV2Protos.GetPostHelpfulUserListResponse>() {
                    @Override
                    public void onSucc(CommunityV2Protos.GetPostHelpfulUserListResponse result) {
                        // Here the helpful users are the main payload, kept in server order
                        // without keying by id.
                        final List<PostHelpfulUser> postHelpfulUserList = new ArrayList<>();
                        for (CommunityV2Protos.PostHelpfulUser postHelpfulUser : result.getPostHelpfulUserList()) {
                            postHelpfulUserList.add(PostHelpfulUser.generatePostHelpFulUser(postHelpfulUser));
                        }
                        final boolean hasMore = result.getHasMore();
                        final ByteString offsetIndex = result.hasOffsetIndex()? result.getOffsetIndex() : null;
                        callback.broadcast(new CallbackHelper.Caller<CommunityCallback>() {
                            @Override
                            public void call(CommunityCallback cb) {
                                cb.onGetPostHelpfulUserList(postHelpfulUserList, hasMore, offsetIndex);
                            }
                        });
                    }

                    @Override
                    public void onFail(Throwable th) {
                        onHandleFail(callback, th, th.getMessage());
                    }

                    @Override
                    public void onCancel() {

                    }
                });

        return callback;
    }

    /**
     * Pages through one user's posts with the same four-table join as getBoardPostList, but
     * without a prompt index.
     */
    public CallbackHelper<CommunityCallback> getUserPostList(long userId, final ByteString offsetIndex) {
        final CallbackHelper<CommunityCallback> callback = new CallbackHelper<>();

        CommunityV2Protos.GetUserPostListRequest.Builder requestBuilder = CommunityV2Protos.GetUserPostListRequest.newBuilder();
        requestBuilder.setUserId(userId);
        requestBuilder.setSize(30);
        if (offsetIndex != null) {
            requestBuilder.setOffsetIndex(offsetIndex);
        }


        ProtocolManager.getInstance().getUserPostList(requestBuilder.build()).addCallback(new Callback<CommunityV2Protos.GetUserPostListResponse>() {
            @Override
            public void onSucc(CommunityV2Protos.GetUserPostListResponse result) {
                // hasMore and an offset, null when absent, are passed along with the composes for
                // the next request.
                final boolean hasMore = result.getHasMore();
                final ByteString offsetIndex = result.hasOffsetIndex()? result.getOffsetIndex() : null;
                // post view count list
                SparseArrayCompat<PostViewCount> postViewCountCompat = new SparseArrayCompat<>();
                for (CommunityV2Protos.PostViewCount _postViewCount : result.getRefPostViewCountList()) {
                    PostViewCount postViewCount = PostViewCount.generatePostViewCount(_postViewCount);
                    postViewCountCompat.append(postViewCount.getPostId(), postViewCount);
                }
                // post helpful user list
                SparseArrayCompat<PostHelpfulUser> postHelpfulUserCompat = new SparseArrayCompat<>();
                for (CommunityV2Protos.PostHelpfulUser _postHelpfulUser : result.getRefPostHelpfulUserList()) {
                    PostHelpfulUser postHelpfulUser = PostHelpfulUser.generatePostHelpFulUser(_postHelpfulUser);
                    postHelpfulUserCompat.append(postHelpfulUser.getPostId(), postHelpfulUser);
                }
                // post helpful list
                SparseArrayCompat<PostHelpful> postHelpfulCompat = new SparseArrayCompat<>();
                for (CommunityV2Protos.PostHelpful _postHelpful : result.getRefPostHelpfulList()) {
                    PostHelpful postHelpful = PostHelpful.generatePostHelpful(_postHelpful);
                    postHelpfulCompat.append(postHelpful.getPostId(), postHelpful);
                }
                // post comment list
                SparseArrayCompat<PostComment> postCommentSparseArray = new SparseArrayCompat<>();
                for (CommunityV2Protos.PostComment _postComment : result.getRefPostCommentList()) {
                    PostComment postComment = PostComment.generatePostComment(_postComment);
                    postCommentSparseArray.append(postComment.getPostId(), postComment);
                }
                // post list
                final List<PostCompose> postComposeList = new ArrayList<>();
                // Each post is joined by id with its view count, helpful count, helpful user and
                // comment count, and null is used for any part that is missing.
                for (CommunityV2Protos.Post _post : result.getPostList()) {
                    Post post = Post.generatePost(_post);
                    PostViewCount viewCount = postViewCountCompat.get(post.getPostId());
                    PostHelpful helpful = postHelpfulCompat.get(post.getPostId());
                    PostHelpfulUser helpfulUser = postHelpfulUserCompat.get(post.getPostId());
                    PostComment comment = postCommentSparseArray.get(post.getPostId());
                    PostCompose postCompose = PostCompose.generatePostCompose(post, viewCount, helpful, helpfulUser, comment);
                    postComposeList.add(postCompose);
                }

                callback.broadcast(new CallbackHelper.Caller<CommunityCallback>() {
                    @Override
                    public void call(CommunityCallback cb) {
                        cb.onGetUserPostList(postComposeList, hasMore, offsetIndex);
                    }
                });
            }

            @Override
            public void onFail(Throwable th) {
                onHandleFail(callback, th, th.getMessage());
            }

            @Override
            public void onCancel() {

            }
        });

        return callback;
    }

    /**
     * Pages through one user's activity feed. Each feed item names a post and a comment by id, and
     * both are resolved from the reply's reference tables.
     */
    public CallbackHelper<CommunityCallback> getUserFeedList(long userId, ByteString offsetIndex) {
        final CallbackHelper<CommunityCallback> callback = new CallbackHelper<>();

        CommunityV2Protos.GetUserFeedListRequest.Builder requestBuilder = CommunityV2Protos.GetUserFeedListRequest.newBuilder();
        requestBuilder.setUserId(userId);
        requestBuilder.setSize(30);
        if (offsetIndex != null) {
            requestBuilder.setOffsetIndex(offsetIndex);
        }


        ProtocolManager.getInstance().getUserFeedList(requestBuilder.build())
                .addCallback(new Callback<CommunityV2Protos.GetUserFeedListResponse>() {
                    @Override
                    public void onSucc(CommunityV2Protos.GetUserFeedListResponse result) {
                        final boolean hasMore = result.getHasMore();
                        // The offset is read without a has-check, as in getPostCommentList, so an
                        // absent value reaches listeners as the field default rather than null.
                        final ByteString offsetIndex = result.getOffsetIndex();

                        // post list
                        SparseArrayCompat<Post> refPostList = new SparseArrayCompat<>();
                        for (CommunityV2Protos.Post _post : result.getRefPostList()) {
                            Post post = Post.generatePost(_post);
                            refPostList.append(post.getPostId(), post);
                        }
                        // comment list
                        SparseArrayCompat<Comment> refCommentList = new SparseArrayCompat<>();
                        for (CommunityV2Protos.Comment _comment : result.getRefCommentList()) {
                            Comment comment = Comment.generateComment(_comment);
                            refCommentList.append(comment.getCommentId(), comment);
                        }
                        // feed compose list
                        List<FeedCompose> feedComposeList = new ArrayList<>();
                        // Feed items keep reply order. A missing comment or post is passed as null
                        // to generateFeedCompose.
                        for (CommunityV2Protos.Feed _feed : result.getFeedList()) {
                            Feed feed = Feed.generateFeed(_feed);
                            Comment comment = refCommentList.get(feed.commentId);
                            Post post = refPostList.get(feed.postId);
                            feedComposeList.add(FeedCompose.generateFeedCompose(feed, comment, post));
                        }

                        callback.broadcast(new CallbackHelper.Caller<CommunityCallback>() {
                            @Override
                            public void call(CommunityCallback cb) {
                                cb.onGetUserFeedList(feedComposeList, hasMore, offsetIndex);
                            }
                        });
                    }

                    @Override
                    public void onFail(Throwable th) {
                        onHandleFail(callback, th, th.getMessage());
                    }

                    @Override
                    public void onCancel() {

                    }
                });

        return callback;
    }

    /**
     * Reports the given post ids as viewed. A successful reply is ignored, so the helper only
     * hears back on failure.
     */
    public CallbackHelper<CommunityCallback> viewPost(Collection<Integer> integerSet) {
        final CallbackHelper<CommunityCallback> callback = new CallbackHelper<>();

        CommunityV2Protos.ViewPostRequest.Builder requestBuilder = CommunityV2Protos.ViewPostRequest.newBuilder();
        // The ids are taken in the collection's iteration order. A List may send the same id
        // twice, while a Set holds each id once.
        requestBuilder.addAllPostId(integerSet);

        ProtocolManager.getInstance().viewPost(requestBuilder.build()).addCallback(new Callback<CommunityV2Protos.ViewPostResponse>() {
            @Override
            public void onSucc(CommunityV2Protos.ViewPostResponse result) {
            }

            @Override
            public void onFail(Throwable th) {
                onHandleFail(callback, th, th.getMessage());
            }

            @Override
            public void onCancel() {

            }
        });

        return callback;
    }

    /**
     * Fetches templates by id and broadcasts them in reply order through onGetTemplate. Ids are
     * added in array order, and an empty array still sends a request.
     */
    public CallbackHelper<CommunityCallback> getTemplateById(int[] templateIdList) {
        final CallbackHelper<CommunityCallback> callback = new CallbackHelper<>();

        CommunityV2Protos.GetTemplateByIdRequest.Builder requestBuilder = CommunityV2Protos.GetTemplateByIdRequest.newBuilder();
        for (int templateId : templateIdList) {
            requestBuilder.addTemplateId(templateId);
        }

        ProtocolManager.getInstance().getTemplateById(requestBuilder.build())
                .addCallback(new Callback<CommunityV2Protos.GetTemplateByIdResponse>() {
                    @Override
                    public void onSucc(CommunityV2Protos.GetTemplateByIdResponse result) {
                        final List<Template> templateList = new ArrayList<>();
                        for (CommunityV2Protos.Template _template : result.getTemplateList()) {
                            // The id, name and both URL prefixes are read directly; create and
                            // update times fall back to 0 when unset.
                            Template template = Template.generateTemplate(_template.getTemplateId(),
                                    _template.getTemplateName(), _template.getEditUrlPrefix(),
                                    _template.getDetailUrlPrefix(),
                                    _template.hasCreateTime()? _template.getCreateTime() : 0,
                                    _template.hasUpdateTime()? _template.getUpdateTime() : 0);
                            templateList.add(template);
                        }

                        callback.broadcast(new CallbackHelper.Caller<CommunityCallback>() {
                            @Override
                            public void call(CommunityCallback cb) {
                                cb.onGetTemplate(templateList);
                            }
                        });
                    }

                    @Override
                    public void onFail(Throwable th) {
                        onHandleFail(callback, th, th.getMessage());
                    }

                    @Override
                    public void onCancel() {

                    }
                });

        return callback;
    }

    /**
     * Adopts a comment as the answer to a reward post. On SUCC, only onAdoptRewardPostComment is
     * called, with no ids and no bus event; other results go to onHandleFail with the fail text.
     */
    public CallbackHelper<CommunityCallback> adoptRewardPostComment(int postId, int commentId) {
        final CallbackHelper<CommunityCallback> callback = new CallbackHelper<>();

        CommunityV2Protos.AdoptRewardPostCommentRequest.Builder requestBuilder = CommunityV2Protos.AdoptRewardPostCommentRequest.newBuilder();
        requestBuilder.setPostId(postId);
        requestBuilder.setCommentId(commentId);

        ProtocolManager.getInstance().adoptRewardPostComment(requestBuilder.build())
                .addCallback(new Callback<CommunityV2Protos.AdoptRewardPostCommentResponse>() {
                    @Override
                    public void onSucc(CommunityV2Protos.AdoptRewardPostCommentResponse result) {
                        if (result.getResult() == CommunityV2Protos.AdoptRewardPostCommentResponse.Result.SUCC) {
                            callback.broadcast(new CallbackHelper.Caller<CommunityCallback>() {
                                @Override
                                public void call(CommunityCallback cb) {
                                    cb.onAdoptRewardPostComment();
                                }
                            });
                        } else {
                            onHandleFail(callback, null, result.getFailText());
                        }
                    }

                    @Override
                    public void onFail(Throwable th) {
                        onHandleFail(callback, th, th.getMessage());
                    }

                    @Override
                    public void onCancel() {

                    }
                });

        return callback;
    }

    /**
     * Adds nothing to BaseManager's recycle and only delegates to it.
     */
    @Override
    public void recycle() {
        super.recycle();
    }
}
