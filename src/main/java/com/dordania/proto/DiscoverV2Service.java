/*
 * Lists the discover calls, each of which ServiceProxy turns into one invoke on the shared
 * ServiceInvoker. From every method the proxy reads three things: its name, passed as the method
 * name next to the service name DiscoverV2Service; the ResponseType class, whose static parser()
 * decodes the reply; and the two arguments in order, the request first and the timeout in
 * milliseconds second. Renaming the interface or a method therefore changes what is passed on.
 * Methods must also keep distinct names, because the proxy never looks at parameter types.
 */
package com.dordania.proto;

import com.dordania.network.Future;

/**
 * Discover stub: home, modules, items, learning logs, comments, scores and likes.
 */
public interface DiscoverV2Service {

  /**
   * The class in ResponseType must match the Future's type argument. The proxy builds its parser
   * from the annotation alone, and the generic type is not checked at run time, so a mismatch only
   * fails when the caller reads the result.
   */
  @ResponseType(DiscoverV2Protos.GetDiscoverHomeResponse.class)
  Future<DiscoverV2Protos.GetDiscoverHomeResponse> getDiscoverHome(DiscoverV2Protos.GetDiscoverHomeRequest request, int timeoutMillis);

  @ResponseType(DiscoverV2Protos.GetModuleCategoryItemListResponse.class)
  Future<DiscoverV2Protos.GetModuleCategoryItemListResponse> getModuleCategoryItemList(DiscoverV2Protos.GetModuleCategoryItemListRequest request, int timeoutMillis);

  @ResponseType(DiscoverV2Protos.GetModuleCategoryItemPackageListResponse.class)
  Future<DiscoverV2Protos.GetModuleCategoryItemPackageListResponse> getModuleCategoryItemPackageList(DiscoverV2Protos.GetModuleCategoryItemPackageListRequest request, int timeoutMillis);

  @ResponseType(DiscoverV2Protos.GetItemFromItemPackageResponse.class)
  Future<DiscoverV2Protos.GetItemFromItemPackageResponse> getItemFromItemPackage(DiscoverV2Protos.GetItemFromItemPackageRequest request, int timeoutMillis);

  @ResponseType(DiscoverV2Protos.GetModulePromptIndexResponse.class)
  Future<DiscoverV2Protos.GetModulePromptIndexResponse> getModulePromptIndex(DiscoverV2Protos.GetModulePromptIndexRequest request, int timeoutMillis);

  @ResponseType(DiscoverV2Protos.GetItemByIdResponse.class)
  Future<DiscoverV2Protos.GetItemByIdResponse> getItemById(DiscoverV2Protos.GetItemByIdRequest request, int timeoutMillis);

  /**
   * Every method needs its ResponseType. Without it the proxy's getAnnotation returns null, and
   * the call fails with a NullPointerException before the invoker is reached.
   */
  @ResponseType(DiscoverV2Protos.GetItemLearnListResponse.class)
  Future<DiscoverV2Protos.GetItemLearnListResponse> getItemLearnList(DiscoverV2Protos.GetItemLearnListRequest request, int timeoutMillis);

  /**
   * The proxy cuts the timeout to whole seconds by integer division. So 2500 becomes 2 and any
   * value under 1000 becomes 0, and only multiples of 1000 arrive unchanged.
   */
  @ResponseType(DiscoverV2Protos.CreateLearnItemLogResponse.class)
  Future<DiscoverV2Protos.CreateLearnItemLogResponse> createLearnItemLog(DiscoverV2Protos.CreateLearnItemLogRequest request, int timeoutMillis);

  @ResponseType(DiscoverV2Protos.UpdateLearnItemLogResponse.class)
  Future<DiscoverV2Protos.UpdateLearnItemLogResponse> updateLearnItemLog(DiscoverV2Protos.UpdateLearnItemLogRequest request, int timeoutMillis);

  @ResponseType(DiscoverV2Protos.ShareItemResponse.class)
  Future<DiscoverV2Protos.ShareItemResponse> shareItem(DiscoverV2Protos.ShareItemRequest request, int timeoutMillis);

  @ResponseType(DiscoverV2Protos.GetItemCommentListResponse.class)
  Future<DiscoverV2Protos.GetItemCommentListResponse> getItemCommentList(DiscoverV2Protos.GetItemCommentListRequest request, int timeoutMillis);

  @ResponseType(DiscoverV2Protos.GetItemScoreListResponse.class)
  Future<DiscoverV2Protos.GetItemScoreListResponse> getItemScoreList(DiscoverV2Protos.GetItemScoreListRequest request, int timeoutMillis);

  @ResponseType(DiscoverV2Protos.GetItemLikeListResponse.class)
  Future<DiscoverV2Protos.GetItemLikeListResponse> getItemLikeList(DiscoverV2Protos.GetItemLikeListRequest request, int timeoutMillis);

  @ResponseType(DiscoverV2Protos.ScoreItemResponse.class)
  Future<DiscoverV2Protos.ScoreItemResponse> scoreItem(DiscoverV2Protos.ScoreItemRequest request, int timeoutMillis);

  @ResponseType(DiscoverV2Protos.LikeItemResponse.class)
  Future<DiscoverV2Protos.LikeItemResponse> likeItem(DiscoverV2Protos.LikeItemRequest request, int timeoutMillis);

  @ResponseType(DiscoverV2Protos.GetUserLearnListResponse.class)
  Future<DiscoverV2Protos.GetUserLearnListResponse> getUserLearnList(DiscoverV2Protos.GetUserLearnListRequest request, int timeoutMillis);

  @ResponseType(DiscoverV2Protos.GetUserCommentListResponse.class)
  Future<DiscoverV2Protos.GetUserCommentListResponse> getUserCommentList(DiscoverV2Protos.GetUserCommentListRequest request, int timeoutMillis);

  @ResponseType(DiscoverV2Protos.GetUserScoreListResponse.class)
  Future<DiscoverV2Protos.GetUserScoreListResponse> getUserScoreList(DiscoverV2Protos.GetUserScoreListRequest request, int timeoutMillis);

  @ResponseType(DiscoverV2Protos.GetUserLikeListResponse.class)
  Future<DiscoverV2Protos.GetUserLikeListResponse> getUserLikeList(DiscoverV2Protos.GetUserLikeListRequest request, int timeoutMillis);

  @ResponseType(DiscoverV2Protos.GetUserDiscoverResponse.class)
  Future<DiscoverV2Protos.GetUserDiscoverResponse> getUserDiscover(DiscoverV2Protos.GetUserDiscoverRequest request, int timeoutMillis);

  /**
   * searchItem keeps the same shape as the rest: one request message in, one Future of its own
   * response type out. A method with extra parameters would not fit the proxy's fixed reading of
   * args[0] and args[1].
   */
  @ResponseType(DiscoverV2Protos.SearchItemResponse.class)
  Future<DiscoverV2Protos.SearchItemResponse> searchItem(DiscoverV2Protos.SearchItemRequest request, int timeoutMillis);

  @ResponseType(DiscoverV2Protos.CommentItemResponse.class)
  Future<DiscoverV2Protos.CommentItemResponse> commentItem(DiscoverV2Protos.CommentItemRequest request, int timeoutMillis);

  @ResponseType(DiscoverV2Protos.DeleteCommentResponse.class)
  Future<DiscoverV2Protos.DeleteCommentResponse> deleteComment(DiscoverV2Protos.DeleteCommentRequest request, int timeoutMillis);

  /**
   * recordPlay's Future is the one the invoker returns, passed back at once. The proxy does not
   * wait for the reply.
   */
  @ResponseType(DiscoverV2Protos.RecordPlayResponse.class)
  Future<DiscoverV2Protos.RecordPlayResponse> recordPlay(DiscoverV2Protos.RecordPlayRequest request, int timeoutMillis);

  @ResponseType(DiscoverV2Protos.GetUserLearnRankListResponse.class)
  Future<DiscoverV2Protos.GetUserLearnRankListResponse> getUserLearnRankList(DiscoverV2Protos.GetUserLearnRankListRequest request, int timeoutMillis);

}
