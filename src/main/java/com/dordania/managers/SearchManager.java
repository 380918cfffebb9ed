/*
 * Runs keyword searches for users, discover items and community posts through ProtocolManager.
 * Each method returns a CallbackHelper at once and later broadcasts the result to every
 * SearchCallback registered on it. The user search first saves the referenced levels, positions
 * and teams, then resolves each user's team path, level name and position name from them. Every
 * search sends a failure to listeners as the throwable's message and also to the inherited handle;
 * a cancel does nothing. Results are tagged in DSearchResult with type 0 for users, 1 for items
 * and 2 for posts.
 */
package com.dordania.managers;

import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CallbackHelper;
import com.dordania.callbacks.SearchCallback;
import com.dordania.database.models.MLevel;
import com.dordania.database.models.MPosition;
import com.dordania.database.models.MTeam;
import com.dordania.database.models.MUser;
import com.dordania.models.DSearchResult;
import com.dordania.models.DUser;
import com.dordania.network.Callback;
import com.dordania.proto.CommunityV2Protos;
import com.dordania.proto.DiscoverV2Protos;
import com.dordania.proto.UserProtos;
import com.dordania.protocols.ProtocolManager;
import com.dordania.protocols.modes.community.Post;
import com.dordania.protocols.modes.community.PostComment;
import com.dordania.protocols.modes.community.PostHelpful;
import com.dordania.protocols.modes.community.PostHelpfulUser;
import com.dordania.protocols.modes.community.PostViewCount;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.views.bbs.model.PostCompose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stateless apart from the application reference; each call builds its own request, result list
 * and CallbackHelper.
 */
public class SearchManager extends BaseManager {
    private DordaNiaApplication app;

    public SearchManager(DordaNiaApplication app) {
        this.app = app;
    }

    /**
     * The returned helper exists before the request finishes, so callers register on it and
     * receive searchSucc or onFail later.
     */
    public CallbackHelper<SearchCallback> searchUser(String keyWord) {
        final CallbackHelper<SearchCallback> callback = new CallbackHelper<>();
        final List<DSearchResult> searchResultList = new ArrayList<>();
        final UserProtos.SearchUserRequest.Builder requestBuilder = UserProtos.SearchUserRequest.newBuilder();
        requestBuilder.setKeyword(keyWord);
        ProtocolManager.getInstance().searchUser(requestBuilder.build()).addCallback(new Callback<UserProtos.SearchUserResponse>() {
            @Override
            public void onSucc(UserProtos.SearchUserResponse result) {
                // The referenced levels, positions and teams are written to the database and
                // indexed by id in maps so the user loop can look them up. A repeated id keeps the
                // last entry.
                HashMap<Integer, MLevel> refLevelsMap = new HashMap<>();
                if (result.getRefLevelCount() > 0) {
                    List<UserProtos.Level> levelList = result.getRefLevelList();
                    for (UserProtos.Level _level : levelList) {
                        MLevel level = new MLevel(_level);
                        level.toDB();
                        refLevelsMap.put(level.levelId, level);
                    }
                }
                HashMap<Integer, MPosition> refPositionsMap = new HashMap<>();
                if (result.getRefPositionCount() > 0) {
                    List<UserProtos.Position> positionList = result.getRefPositionList();
                    for (UserProtos.Position _pos : positionList) {
                        MPosition position = new MPosition(_pos);
                        position.toDB();
                        refPositionsMap.put(position.positionId, position);
                    }
                }
                HashMap<Integer, MTeam> refTeamsMap = new HashMap<>();
                if (result.getRefTeamCount() > 0) {
                    List<UserProtos.Team> teamList = result.getRefTeamList();
                    for (UserProtos.Team _team : teamList) {
                        MTeam team = new MTeam(_team);
                        team.toDB();
                        refTeamsMap.put(team.teamId, team);
                    }
                }

                if (result.getUserCount() > 0) {
                    List<UserProtos.User> userList = result.getUserList();
                    for (UserProtos.User _user : userList) {
                        MUser user = new MUser(_user);
                        // Walks up from the user's parent team. Each step prepends the team name
                        // and follows that team's parent id, and the walk stops at the first id
                        // not in the map, so the referenced teams must not form a cycle.
                        int refTeamId = user.parentTeamId;
                        StringBuilder orgDes = new StringBuilder();
                        List<Integer> pathList = new ArrayList<>();
                        while (true) {
                            MTeam mt = refTeamsMap.get(refTeamId);
                            if (mt == null) {
                                break;
                            }
                            // Example: a user in team 5 ("B", parent 2) whose team 2 ("A", parent
                            // 0) has no parent in the map gets orgDes "A-B" and pathList [5, 2].
                            // The names read from root to leaf; the ids read from leaf to root.
                            refTeamId = mt.parentTeamId;
                            if (orgDes.length() > 0) {
                                orgDes.insert(0, "-");
                            }
                            orgDes.insert(0, mt.teamName);
                            pathList.add(mt.teamId);
                        }
                        // TextUtils.join on an empty list gives "", so a user whose parent team is
                        // not in the map gets an empty orgPath.
                        user.orgPath = "" + TextUtils.join(",", pathList);
                        user.toDB();

                        DUser dUser = user.toDUser();
                        // orgDes stays at the DUser default when no team was found.
                        if (!TextUtils.isEmpty(orgDes))
                            dUser.orgDes = orgDes.toString();
                        // A level or position id missing from the response leaves that DUser field
                        // unset rather than failing.
                        if (refLevelsMap.get(user.levelId) != null) {
                            dUser.level = refLevelsMap.get(user.levelId).levelName;
                        }
                        if (refPositionsMap.get(user.positionId) != null) {
                            dUser.position = refPositionsMap.get(user.positionId).positionName;
                        }
                        DSearchResult searchResult = new DSearchResult(0,dUser);
                        searchResultList.add(searchResult);
                    }
                }
                // The list is complete before the broadcast, and every registered callback
                // receives the same list instance.
                callback.broadcast(new CallbackHelper.Caller<SearchCallback>() {
                    @Override
                    public void call(SearchCallback cb) {
                        cb.searchSucc(searchResultList);
                    }
                });
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(final Throwable throwable) {
                callback.broadcast(new CallbackHelper.Caller<SearchCallback>() {
                    @Override
                    public void call(SearchCallback cb) {
                        cb.onFail(throwable.getMessage());
                    }
                });
                // Listeners are told first; after that, the inherited handle receives the failure
                // for shared handling.
                SearchManager.this.handle.onHandleFail(throwable);
            }
        });
        return callback;
    }

    /**
     * Discover items are converted with Item.generateItem and tagged as type 1. Unlike users,
     * nothing here is written to the database.
     */
    public CallbackHelper<SearchCallback> searchDiscover(String keyword) {
        final CallbackHelper<SearchCallback> callback = new CallbackHelper<>();
        final List<DSearchResult> searchResultList = new ArrayList<>();
        final DiscoverV2Protos.SearchItemRequest.Builder requestBuilder = DiscoverV2Protos.SearchItemRequest.newBuilder();
        requestBuilder.setKeyword(keyword);
        ProtocolManager.getInstance().searchItem(requestBuilder.build()).addCallback(new Callback<DiscoverV2Protos.SearchItemResponse>() {
            @Override
            public void onSucc(DiscoverV2Protos.SearchItemResponse result) {
                int count = result.getItemCount();
                if (count > 0) {
                    for (DiscoverV2Protos.Item _item : result.getItemList()) {
                        Item item = Item.generateItem(_item);
                        DSearchResult searchResult = new DSearchResult(1,item);
                        searchResultList.add(searchResult);
                    }
                }
                callback.broadcast(new CallbackHelper.Caller<SearchCallback>() {
                    @Override
                    public void call(SearchCallback cb) {
                        cb.searchSucc(searchResultList);
                    }
                });
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(final Throwable throwable) {
                callback.broadcast(new CallbackHelper.Caller<SearchCallback>() {
                    @Override
                    public void call(SearchCallback cb) {
                        cb.onFail(throwable.getMessage());
                    }
                });
                // Same failure path as the user search: listeners first, then the inherited
                // handle.
                SearchManager.this.handle.onHandleFail(throwable);
            }
        });
        return callback;
    }

    /**
     * Paged post search. A null offsetIndex leaves the offset unset and asks for the first page;
     * later pages pass back the offset delivered to onSearchPost.
     */
    public CallbackHelper<SearchCallback> searchPost(String keyword, int pageSize, ByteString offsetIndex) {
        final CallbackHelper<SearchCallback> callback = new CallbackHelper<>();

        final CommunityV2Protos.SearchPostRequest.Builder requestBuilder = CommunityV2Protos.SearchPostRequest.newBuilder();
        requestBuilder.setKeyword(keyword);
        requestBuilder.setSize(pageSize);
        if (offsetIndex != null) {
            requestBuilder.setOffsetIndex(offsetIndex);
        }
        ProtocolManager.getInstance().searchPost(requestBuilder.build())
                .addCallback(new Callback<CommunityV2Protos.SearchPostResponse>() {
                    @Override
                    public void onSucc(CommunityV2Protos.SearchPostResponse result) {
                        // A new list for each response, so callbacks never see results shared with
                        // another page.
                        final List<DSearchResult> searchResultList = new ArrayList<>();
                        for (CommunityV2Protos.Post _post : result.getPostList()) {
                            Post post = Post.generatePost(_post);
                            DSearchResult searchResult = new DSearchResult(2,post);
                            searchResultList.add(searchResult);
                        }

                        final boolean hasMore = result.getHasMore();
                        // This is the next-page offset from the response, and it hides the
                        // parameter. It stays null when the response has no offset.
                        final ByteString offsetIndex;
                        if (result.hasOffsetIndex()) {
                            offsetIndex = result.getOffsetIndex();
                        } else {
                            offsetIndex = null;
                        }

                        // Each referenced record is indexed by post id. SparseArrayCompat.append
                        // replaces an entry that has the same key, so a repeated post id keeps the
                        // last record.
                        SparseArrayCompat<PostViewCount> postViewCountCompat = new SparseArrayCompat<>();
                        for (CommunityV2Protos.PostViewCount _viewCount : result.getRefPostViewCountList()) {
                            PostViewCount viewCount = PostViewCount.generatePostViewCount(_viewCount);
                            postViewCountCompat.append(viewCount.getPostId(), viewCount);
                        }

                        SparseArrayCompat<PostHelpfulUser> postHelpfulUserCompat = new SparseArrayCompat<>();
                        for (CommunityV2Protos.PostHelpfulUser _user : result.getRefPostHelpfulUserList()) {
                            PostHelpfulUser user = PostHelpfulUser.generatePostHelpFulUser(_user);
                            postHelpfulUserCompat.append(user.getPostId(), user);
                        }

                        SparseArrayCompat<PostHelpful> postHelpfulCompat = new SparseArrayCompat<>();
                        for (CommunityV2Protos.PostHelpful _helpful : result.getRefPostHelpfulList()) {
                            PostHelpful helpful = PostHelpful.generatePostHelpful(_helpful);
                            postHelpfulCompat.append(helpful.getPostId(), helpful);
                        }

                        SparseArrayCompat<PostComment> postCommentSparseArray = new SparseArrayCompat<>();
                        for (CommunityV2Protos.PostComment _comment : result.getRefPostCommentList()) {
                            PostComment comment = PostComment.generatePostComment(_comment);
                            postCommentSparseArray.append(comment.getPostId(), comment);
                        }

                        // Each post is joined with its view count, helpful data, helpful user and
                        // comment by post id. SparseArrayCompat.get returns null for an absent id,
                        // so generatePostCompose may get nulls for any of these.
                        final List<PostCompose> postComposeList = new ArrayList<>();
                        for (CommunityV2Protos.Post _post : result.getPostList()) {
                            Post post = Post.generatePost(_post);

                            PostViewCount postViewCount = postViewCountCompat.get(post.getPostId());
                            PostHelpful postHelpful = postHelpfulCompat.get(post.getPostId());
                            PostHelpfulUser postHelpfulUser = postHelpfulUserCompat.get(post.getPostId());
                            PostComment postComment = postCommentSparseArray.get(post.getPostId());

                            PostCompose compose = PostCompose.generatePostCompose(post, postViewCount, postHelpful, postHelpfulUser, postComment);
                            postComposeList.add(compose);
                        }

                        callback.broadcast(new CallbackHelper.Caller<SearchCallback>() {
                            @Override
                            public void call(SearchCallback cb) {
                                // Each listener gets the flat type-2 result list first, then the
                                // composed posts with the paging state.
                                cb.searchSucc(searchResultList);
                                cb.onSearchPost(postComposeList, hasMore, offsetIndex);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFail(final Throwable throwable) {
                        callback.broadcast(new CallbackHelper.Caller<SearchCallback>() {
                            @Override
                            public void call(SearchCallback cb) {
                                cb.onFail(throwable.getMessage());
                            }
                        });
                        // Listeners receive the failure message before the inherited handle is
                        // called.
                        SearchManager.this.handle.onHandleFail(throwable);
                    }
                });
        return callback;
    }



}
