/*
 * Declares the discover calls: each method takes a request message and an int timeout in
 * milliseconds, and returns a Future typed to the same message class that its @ResponseType
 * annotation names. The interface itself holds no state and fixes no call order. The calls group
 * into reads of home, category and item data, per-user lists, prompt clearing, item logging and
 * actions, per-item lists, quizzes, scores and ranking.
 */
package com.dordania.proto;

import com.dordania.network.Future;

public interface DiscoverV3Service {

  /**
   * In every method here the annotation value is the same class as the Future's type argument, and
   * the annotation is kept at run time where reflection can read it; keep the two in step when
   * editing or adding a method.
   */
  @ResponseType(DiscoverV3Protos.GetDiscoverHomeResponse.class)
  Future<DiscoverV3Protos.GetDiscoverHomeResponse> getDiscoverHome(DordaniaProtos.EmptyRequest request, int timeoutMillis);

  /**
   * From here on, most calls take a request type of their own from DiscoverV3Protos, paired by
   * name with the response type, such as GetCategoryRequest with GetCategoryResponse.
   */
  @ResponseType(DiscoverV3Protos.GetCategoryResponse.class)
  Future<DiscoverV3Protos.GetCategoryResponse> getCategory(DiscoverV3Protos.GetCategoryRequest request, int timeoutMillis);

  @ResponseType(DiscoverV3Protos.GetItemListResponse.class)
  Future<DiscoverV3Protos.GetItemListResponse> getItemList(DiscoverV3Protos.GetItemListRequest request, int timeoutMillis);

  @ResponseType(DiscoverV3Protos.GetItemByIdResponse.class)
  Future<DiscoverV3Protos.GetItemByIdResponse> getItemById(DiscoverV3Protos.GetItemByIdRequest request, int timeoutMillis);

  /**
   * searchItem follows the same pairing as the other item reads; its request and response types
   * are not shared with getItemList.
   */
  @ResponseType(DiscoverV3Protos.SearchItemResponse.class)
  Future<DiscoverV3Protos.SearchItemResponse> searchItem(DiscoverV3Protos.SearchItemRequest request, int timeoutMillis);

  /**
   * Like getDiscoverHome, this takes the shared EmptyRequest type rather than a request type
   * declared in DiscoverV3Protos.
   */
  @ResponseType(DiscoverV3Protos.GetUserDiscoverResponse.class)
  Future<DiscoverV3Protos.GetUserDiscoverResponse> getUserDiscover(DordaniaProtos.EmptyRequest request, int timeoutMillis);

  /**
   * The seven getUser...List methods from here to getUserShareList each pair a request and
   * response type named after the list, so adding a list means adding both message types and a
   * method in the same shape.
   */
  @ResponseType(DiscoverV3Protos.GetUserLikeListResponse.class)
  Future<DiscoverV3Protos.GetUserLikeListResponse> getUserLikeList(DiscoverV3Protos.GetUserLikeListRequest request, int timeoutMillis);

  @ResponseType(DiscoverV3Protos.GetUserCommentListResponse.class)
  Future<DiscoverV3Protos.GetUserCommentListResponse> getUserCommentList(DiscoverV3Protos.GetUserCommentListRequest request, int timeoutMillis);

  @ResponseType(DiscoverV3Protos.GetUserScoreListResponse.class)
  Future<DiscoverV3Protos.GetUserScoreListResponse> getUserScoreList(DiscoverV3Protos.GetUserScoreListRequest request, int timeoutMillis);

  @ResponseType(DiscoverV3Protos.GetUserLearnListResponse.class)
  Future<DiscoverV3Protos.GetUserLearnListResponse> getUserLearnList(DiscoverV3Protos.GetUserLearnListRequest request, int timeoutMillis);

  @ResponseType(DiscoverV3Protos.GetUserPlanListResponse.class)
  Future<DiscoverV3Protos.GetUserPlanListResponse> getUserPlanList(DiscoverV3Protos.GetUserPlanListRequest request, int timeoutMillis);

  @ResponseType(DiscoverV3Protos.GetUserDownloadListResponse.class)
  Future<DiscoverV3Protos.GetUserDownloadListResponse> getUserDownloadList(DiscoverV3Protos.GetUserDownloadListRequest request, int timeoutMillis);

  @ResponseType(DiscoverV3Protos.GetUserShareListResponse.class)
  Future<DiscoverV3Protos.GetUserShareListResponse> getUserShareList(DiscoverV3Protos.GetUserShareListRequest request, int timeoutMillis);

  /**
   * This and the next two clear...Prompt methods each use a separate request and response pair;
   * none of them shares a message type with another.
   */
  @ResponseType(DiscoverV3Protos.ClearCategoryPromptResponse.class)
  Future<DiscoverV3Protos.ClearCategoryPromptResponse> clearCategoryPrompt(DiscoverV3Protos.ClearCategoryPromptRequest request, int timeoutMillis);

  @ResponseType(DiscoverV3Protos.ClearModulePromptResponse.class)
  Future<DiscoverV3Protos.ClearModulePromptResponse> clearModulePrompt(DiscoverV3Protos.ClearModulePromptRequest request, int timeoutMillis);

  @ResponseType(DiscoverV3Protos.ClearNewItemPromptResponse.class)
  Future<DiscoverV3Protos.ClearNewItemPromptResponse> clearNewItemPrompt(DiscoverV3Protos.ClearNewItemPromptRequest request, int timeoutMillis);

  /**
   * createLearnItemLog and updateLearnItemLog take distinct request types, so a create request
   * cannot be passed to the update call.
   */
  @ResponseType(DiscoverV3Protos.CreateLearnItemLogResponse.class)
  Future<DiscoverV3Protos.CreateLearnItemLogResponse> createLearnItemLog(DiscoverV3Protos.CreateLearnItemLogRequest request, int timeoutMillis);

  @ResponseType(DiscoverV3Protos.UpdateLearnItemLogResponse.class)
  Future<DiscoverV3Protos.UpdateLearnItemLogResponse> updateLearnItemLog(DiscoverV3Protos.UpdateLearnItemLogRequest request, int timeoutMillis);

  /**
   * recordPlay and the action calls down to commentItem each return a response type named after
   * the call itself.
   */
  @ResponseType(DiscoverV3Protos.RecordPlayResponse.class)
  Future<DiscoverV3Protos.RecordPlayResponse> recordPlay(DiscoverV3Protos.RecordPlayRequest request, int timeoutMillis);

  @ResponseType(DiscoverV3Protos.RecordDownloadItemResponse.class)
  Future<DiscoverV3Protos.RecordDownloadItemResponse> recordDownloadItem(DiscoverV3Protos.RecordDownloadItemRequest request, int timeoutMillis);

  @ResponseType(DiscoverV3Protos.ShareItemResponse.class)
  Future<DiscoverV3Protos.ShareItemResponse> shareItem(DiscoverV3Protos.ShareItemRequest request, int timeoutMillis);

  @ResponseType(DiscoverV3Protos.PlanItemResponse.class)
  Future<DiscoverV3Protos.PlanItemResponse> planItem(DiscoverV3Protos.PlanItemRequest request, int timeoutMillis);

  @ResponseType(DiscoverV3Protos.LikeItemResponse.class)
  Future<DiscoverV3Protos.LikeItemResponse> likeItem(DiscoverV3Protos.LikeItemRequest request, int timeoutMillis);

  @ResponseType(DiscoverV3Protos.CommentItemResponse.class)
  Future<DiscoverV3Protos.CommentItemResponse> commentItem(DiscoverV3Protos.CommentItemRequest request, int timeoutMillis);

  @ResponseType(DiscoverV3Protos.GetItemCommentListResponse.class)
  Future<DiscoverV3Protos.GetItemCommentListResponse> getItemCommentList(DiscoverV3Protos.GetItemCommentListRequest request, int timeoutMillis);

  @ResponseType(DiscoverV3Protos.GetItemLikeListResponse.class)
  Future<DiscoverV3Protos.GetItemLikeListResponse> getItemLikeList(DiscoverV3Protos.GetItemLikeListRequest request, int timeoutMillis);

  /**
   * deleteComment takes its own DeleteCommentRequest; nothing in this interface ties its types to
   * those of commentItem or getItemCommentList.
   */
  @ResponseType(DiscoverV3Protos.DeleteCommentResponse.class)
  Future<DiscoverV3Protos.DeleteCommentResponse> deleteComment(DiscoverV3Protos.DeleteCommentRequest request, int timeoutMillis);

  @ResponseType(DiscoverV3Protos.GetItemPlayUserResponse.class)
  Future<DiscoverV3Protos.GetItemPlayUserResponse> getItemPlayUser(DiscoverV3Protos.GetItemPlayUserRequest request, int timeoutMillis);

  /**
   * The three quiz calls, getQuizById, getQuizUserResultList and submitQuiz, each use a separate
   * request and response pair.
   */
  @ResponseType(DiscoverV3Protos.GetQuizByIdResponse.class)
  Future<DiscoverV3Protos.GetQuizByIdResponse> getQuizById(DiscoverV3Protos.GetQuizByIdRequest request, int timeoutMillis);

  @ResponseType(DiscoverV3Protos.GetQuizUserResultListResponse.class)
  Future<DiscoverV3Protos.GetQuizUserResultListResponse> getQuizUserResultList(DiscoverV3Protos.GetQuizUserResultListRequest request, int timeoutMillis);

  @ResponseType(DiscoverV3Protos.SubmitQuizResponse.class)
  Future<DiscoverV3Protos.SubmitQuizResponse> submitQuiz(DiscoverV3Protos.SubmitQuizRequest request, int timeoutMillis);

  @ResponseType(DiscoverV3Protos.GetItemScoreListResponse.class)
  Future<DiscoverV3Protos.GetItemScoreListResponse> getItemScoreList(DiscoverV3Protos.GetItemScoreListRequest request, int timeoutMillis);

  /**
   * scoreItem and getItemScoreList above use separate message types, as likeItem and
   * getItemLikeList do.
   */
  @ResponseType(DiscoverV3Protos.ScoreItemResponse.class)
  Future<DiscoverV3Protos.ScoreItemResponse> scoreItem(DiscoverV3Protos.ScoreItemRequest request, int timeoutMillis);

  @ResponseType(DiscoverV3Protos.GetRandomRefItemResponse.class)
  Future<DiscoverV3Protos.GetRandomRefItemResponse> getRandomRefItem(DiscoverV3Protos.GetRandomRefItemRequest request, int timeoutMillis);

  /**
   * Every method takes the timeout as an int, so the largest timeout is Integer.MAX_VALUE,
   * 2147483647 milliseconds, about 24.8 days.
   */
  @ResponseType(DiscoverV3Protos.GetRankItemLearnListResponse.class)
  Future<DiscoverV3Protos.GetRankItemLearnListResponse> getRankItemLearnList(DiscoverV3Protos.GetRankItemLearnListRequest request, int timeoutMillis);
}
