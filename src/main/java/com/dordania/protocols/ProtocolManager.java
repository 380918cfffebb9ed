/*
 * Every app-level server call goes through one lazily created instance that holds a single
 * reference to the shared protocol service. For each request, the method picks the sub-service
 * accessor that matches the request's proto family. Callers get the instance from getInstance,
 * call the method named for the operation, and receive the sub-service's Future as it is; no
 * response is read here. Five loginService calls (all but logout) go out at PRIORITY_HIGH,
 * sendFeedback at PRIORITY_LOW, and every other method at PRIORITY_NORMAL. Ten methods take no
 * argument and build an empty request themselves, so their callers cannot set any request field.
 * Two pairs of methods reach the same sub-service call.
 */
package com.dordania.protocols;

import com.dordania.network.Future;
import com.dordania.proto.CommunityV2Protos;
import com.dordania.proto.CreditsProtos;
import com.dordania.proto.DiscoverV2Protos;
import com.dordania.proto.IMProtos;
import com.dordania.proto.LiveProtos;
import com.dordania.proto.LiveV2Protos;
import com.dordania.proto.LoginProtos;
import com.dordania.proto.OfficialProtos;
import com.dordania.proto.SettingsProtos;
import com.dordania.proto.SigninProtos;
import com.dordania.proto.SystemProtos;
import com.dordania.proto.UploadProtos;
import com.dordania.proto.UserProtos;
import com.dordania.proto.WebRTCProtos;
import com.dordania.proto.DordaniaProtos;
import com.dordania.services.DordaniaProtocolService;

/**
 * Thin facade over DordaniaProtocolService: each method forwards its request unchanged to one
 * sub-service and tags it with one of the three priority levels below. Nothing here validates,
 * caches or retries, so a null or incomplete request reaches the sub-service as it was passed in.
 */
public class ProtocolManager {

	/**
	 * Lowest of the three values, at -1; sendFeedback is its only user in this class.
	 */
	public static final int PRIORITY_LOW = -1;
	/**
	 * Default tag at 0, passed by every forwarder that is neither one of the five sign-in calls
	 * nor sendFeedback, logout included.
	 */
	public static final int PRIORITY_NORMAL = 0;
	/**
	 * Passed only by the five sign-in calls, so those requests carry the largest value of the
	 * three (1, against 0 and -1).
	 */
	public static final int PRIORITY_HIGH = 1;

	/**
	 * Set on the first getInstance call and never reset or replaced after that.
	 */
	private static ProtocolManager instance = null;

	/**
	 * Fetched once, when the single instance is constructed, and read by every forwarder; the
	 * sub-service accessors are called again on each request instead of being stored.
	 */
	private DordaniaProtocolService mDordaniaProtocolService = DordaniaProtocolService.getSelf();

	/**
	 * Private, so getInstance is the only way to get an object, and all callers share the one
	 * service reference held above.
	 */
	private ProtocolManager() {
	}

	/**
	 * Synchronized on the class, so two threads making the first call cannot both see null and
	 * build two instances; the lock is taken on every call, even after creation.
	 */
	public static synchronized ProtocolManager getInstance() {
		// On the first call instance is null, so one object is built and stored; every later call
		// skips straight to the return.
		if (instance == null) {
			instance = new ProtocolManager();
		}
		return instance;
	}

	/**
	 * Returns at once with loginService's Future, and the OAuth request travels untouched at the
	 * top priority.
	 */
	public Future<LoginProtos.LoginByOAuthResponse> loginByOAuth(LoginProtos.LoginByOAuthRequest request) {
		return mDordaniaProtocolService.loginService().loginByOAuth(request, PRIORITY_HIGH);
	}

	/**
	 * Uses loginService and PRIORITY_HIGH like the other sign-in calls, but its result is a
	 * SendSmsCodeResponse rather than a login response.
	 */
	public Future<LoginProtos.SendSmsCodeResponse> loginSendSmsCode(LoginProtos.SendSmsCodeRequest request) {
		return mDordaniaProtocolService.loginService().sendSmsCode(request, PRIORITY_HIGH);
	}

	public Future<LoginProtos.LoginBySmsCodeResponse> loginBySmsCode(LoginProtos.LoginBySmsCodeRequest request) {
		return mDordaniaProtocolService.loginService().loginBySmsCode(request, PRIORITY_HIGH);
	}

	/**
	 * Forwards to loginByRawIdAndUserName, so search for that sub-service name, not this method's
	 * name, when tracing the call.
	 */
	public Future<LoginProtos.LoginByRawIdAndUserNameResponse> loginByStaffId(LoginProtos.LoginByRawIdAndUserNameRequest request) {
		return mDordaniaProtocolService.loginService().loginByRawIdAndUserName(request, PRIORITY_HIGH);
	}

	/**
	 * Unlike its neighbours this method name starts with a capital L, and callers must use that
	 * exact spelling; it also goes out at PRIORITY_HIGH.
	 */
	public Future<LoginProtos.LoginByPasswordResponse> LoginByPassword(LoginProtos.LoginByPasswordRequest request) {
		return mDordaniaProtocolService.loginService().loginByPassword(request, PRIORITY_HIGH);
	}

	/**
	 * Unlike the sign-in calls this one is tagged PRIORITY_NORMAL, and it sends an empty request
	 * that is built fresh on each call.
	 */
	public Future<DordaniaProtos.EmptyResponse> logout() {
		return mDordaniaProtocolService.loginService().logout(DordaniaProtos.EmptyRequest.newBuilder().build(), PRIORITY_NORMAL);
	}

	/**
	 * First of the userService forwarders, all at PRIORITY_NORMAL; the response type is
	 * GetUserResponse even though the request is a GetUserByIdRequest.
	 */
	public Future<UserProtos.GetUserResponse> getUserById(UserProtos.GetUserByIdRequest request) {
		return mDordaniaProtocolService.userService().getUserById(request, PRIORITY_NORMAL);
	}

	public Future<UserProtos.UpdateUserSignatureResponse> updateUserSignature(UserProtos.UpdateUserSignatureRequest request) {
		return mDordaniaProtocolService.userService().updateUserSignature(request, PRIORITY_NORMAL);
	}

	public Future<UserProtos.UpdateUserInterestResponse> updateUserInterest(UserProtos.UpdateUserInterestRequest request) {
		return mDordaniaProtocolService.userService().updateUserInterest(request, PRIORITY_NORMAL);
	}

	public Future<UserProtos.UpdateUserAvatarResponse> updateUserAvatar(UserProtos.UpdateUserAvatarRequest request) {
		return mDordaniaProtocolService.userService().updateUserAvatar(request, PRIORITY_NORMAL);
	}

	/**
	 * No parameter checks, as with the other user calls, so whatever fields the caller set reach
	 * the sub-service as set.
	 */
	public Future<UserProtos.GetRandomAbilityTagUserResponse> getRandomAbilityTagUser(UserProtos.GetRandomAbilityTagUserRequest request) {
		return mDordaniaProtocolService.userService().getRandomAbilityTagUser(request, PRIORITY_NORMAL);
	}

	public Future<UserProtos.GetTeamResponse> getTeam(UserProtos.GetTeamRequest request) {
		return mDordaniaProtocolService.userService().getTeam(request, PRIORITY_NORMAL);
	}

	public Future<UserProtos.MarkUserNameResponse> markUserName(UserProtos.MarkUserNameRequest request) {
		return mDordaniaProtocolService.userService().markUserName(request, PRIORITY_NORMAL);
	}

	/**
	 * Goes through the same userService as getMarkStarUser below, which reads the starred list.
	 */
	public Future<UserProtos.MarkUserStarResponse> markUserStar(UserProtos.MarkUserStarRequest request) {
		return mDordaniaProtocolService.userService().markUserStar(request, PRIORITY_NORMAL);
	}

	/**
	 * 获取标为星标用户列表
	 *
	 * @param request DordaniaProtos.EmptyRequest
	 * @return UserProtos.GetMarkStarUserResponse
	 */
	public Future<UserProtos.GetMarkStarUserResponse> getMarkStarUser(DordaniaProtos.EmptyRequest request) {
		// Unlike the other argument-free reads, this one takes its EmptyRequest from the caller,
		// so callers must build it themselves; a null passed here goes on as it is.
		return mDordaniaProtocolService.userService().getMarkStarUser(request, PRIORITY_NORMAL);
	}

	/**
	 * The imService forwarders start here, and all of them use PRIORITY_NORMAL, message sends
	 * included.
	 */
	public Future<IMProtos.GetP2PChatListResponse> getP2PChatList(IMProtos.GetP2PChatListRequest request) {
		return mDordaniaProtocolService.imService().getP2PChatList(request, PRIORITY_NORMAL);
	}

	public Future<IMProtos.SendP2PMessageResponse> sendP2PMessage(IMProtos.SendP2PMessageRequest request) {
		return mDordaniaProtocolService.imService().sendP2PMessage(request, PRIORITY_NORMAL);
	}

	public Future<IMProtos.SendGroupMessageResponse> sendGroupMessage(IMProtos.SendGroupMessageRequest request) {
		return mDordaniaProtocolService.imService().sendGroupMessage(request, PRIORITY_NORMAL);
	}

	/**
	 * Sits among the IM calls but goes to officialService, the same sub-service as the official
	 * list and message reads further down.
	 */
	public Future<OfficialProtos.SendOfficialMessageResponse> sendOfficialMessage(OfficialProtos.SendOfficialMessageRequest request) {
		return mDordaniaProtocolService.officialService().sendOfficialMessage(request, PRIORITY_NORMAL);
	}

	public Future<IMProtos.GetMessageResponse> getP2PMessage(IMProtos.GetP2PMessageRequest request) {
		return mDordaniaProtocolService.imService().getP2PMessage(request, PRIORITY_NORMAL);
	}

	public Future<IMProtos.CreateGroupChatResponse> createGroupChat(IMProtos.CreateGroupChatRequest request) {
		return mDordaniaProtocolService.imService().createGroupChat(request, PRIORITY_NORMAL);
	}

	public Future<IMProtos.SetGroupNameResponse> setGroupName(IMProtos.SetGroupNameRequest request) {
		return mDordaniaProtocolService.imService().setGroupName(request, PRIORITY_NORMAL);
	}

	public Future<IMProtos.JoinGroupChatResponse> joinGroupChat(IMProtos.JoinGroupChatRequest request) {
		return mDordaniaProtocolService.imService().joinGroupChat(request, PRIORITY_NORMAL);
	}

	public Future<IMProtos.LeaveGroupChatResponse> leaveGroupChat(IMProtos.LeaveGroupChatRequest request) {
		return mDordaniaProtocolService.imService().leaveGroupChat(request, PRIORITY_NORMAL);
	}

	public Future<IMProtos.GetGroupChatListResponse> getGroupChatList(IMProtos.GetGroupChatListRequest request) {
		return mDordaniaProtocolService.imService().getGroupChatList(request, PRIORITY_NORMAL);
	}

	public Future<IMProtos.GetGroupChatByIdResponse> getGroupChatById(IMProtos.GetGroupChatByIdRequest request) {
		return mDordaniaProtocolService.imService().getGroupChatById(request, PRIORITY_NORMAL);
	}

	/**
	 * Returns the same GetMessageResponse type as getP2PMessage, so one handler can serve both
	 * replies even though the request types differ.
	 */
	public Future<IMProtos.GetMessageResponse> getGroupMessage(IMProtos.GetGroupMessageRequest request) {
		return mDordaniaProtocolService.imService().getGroupMessage(request, PRIORITY_NORMAL);
	}

	/**
	 * The discoverService forwarders start here, and they use the V2 discover proto types
	 * throughout.
	 */
	public Future<DiscoverV2Protos.GetDiscoverHomeResponse> getDiscoverHome(DiscoverV2Protos.GetDiscoverHomeRequest request) {
		return mDordaniaProtocolService.discoverService().getDiscoverHome(request, PRIORITY_NORMAL);
	}

	/**
	 * This capitalised method name and the next one forward to lower-case sub-service methods;
	 * callers must use the capitalised spelling.
	 */
	public Future<DiscoverV2Protos.GetModuleCategoryItemListResponse> GetModuleCategoryItemList(DiscoverV2Protos.GetModuleCategoryItemListRequest request) {
		return mDordaniaProtocolService.discoverService().getModuleCategoryItemList(request, PRIORITY_NORMAL);
	}

	public Future<DiscoverV2Protos.GetModuleCategoryItemPackageListResponse> GetModuleCategoryItemPackageList(DiscoverV2Protos.GetModuleCategoryItemPackageListRequest request) {
		return mDordaniaProtocolService.discoverService().getModuleCategoryItemPackageList(request, PRIORITY_NORMAL);
	}

	/**
	 * Placed among the discover calls but routed through getCreditsService, the accessor the
	 * credits methods further down also use.
	 */
	public Future<CreditsProtos.GetCreditsRankResponse> GetCreditsRankList(CreditsProtos.GetCreditsRankRequest request) {
		return mDordaniaProtocolService.getCreditsService().getCreditsRank(request, PRIORITY_NORMAL);
	}

	/**
	 * Forwards to getItemFromItemPackage, so the request type is GetItemFromItemPackageRequest
	 * even though the method name speaks of a module category.
	 */
	public Future<DiscoverV2Protos.GetItemFromItemPackageResponse> getModuleCategoryItemFromPackage(DiscoverV2Protos.GetItemFromItemPackageRequest request) {
		return mDordaniaProtocolService.discoverService().getItemFromItemPackage(request, PRIORITY_NORMAL);
	}

	public Future<DiscoverV2Protos.GetModulePromptIndexResponse> getModulePromptIndexV2(DiscoverV2Protos.GetModulePromptIndexRequest request) {
		return mDordaniaProtocolService.discoverService().getModulePromptIndex(request, PRIORITY_NORMAL);
	}

	public Future<DiscoverV2Protos.GetItemByIdResponse> getItemById(DiscoverV2Protos.GetItemByIdRequest request) {
		return mDordaniaProtocolService.discoverService().getItemById(request, PRIORITY_NORMAL);
	}

	public Future<DiscoverV2Protos.GetItemLearnListResponse> getItemLearnList(DiscoverV2Protos.GetItemLearnListRequest request) {
		return mDordaniaProtocolService.discoverService().getItemLearnList(request, PRIORITY_NORMAL);
	}

	/**
	 * This class keeps nothing from the create response, so the caller must copy into the update
	 * request any value from it that the update needs.
	 */
	public Future<DiscoverV2Protos.CreateLearnItemLogResponse> createLearnItemLog(DiscoverV2Protos.CreateLearnItemLogRequest request) {
		return mDordaniaProtocolService.discoverService().createLearnItemLog(request, PRIORITY_NORMAL);
	}

	public Future<DiscoverV2Protos.UpdateLearnItemLogResponse> updateLearnItemLog(DiscoverV2Protos.UpdateLearnItemLogRequest request) {
		return mDordaniaProtocolService.discoverService().updateLearnItemLog(request, PRIORITY_NORMAL);
	}

	/**
	 * Named like a getter, but it forwards a ShareItemRequest to shareItem.
	 */
	public Future<DiscoverV2Protos.ShareItemResponse> getShareItemContent(DiscoverV2Protos.ShareItemRequest request) {
		return mDordaniaProtocolService.discoverService().shareItem(request, PRIORITY_NORMAL);
	}

	public Future<DiscoverV2Protos.GetItemCommentListResponse> getItemCommentList(DiscoverV2Protos.GetItemCommentListRequest request) {
		return mDordaniaProtocolService.discoverService().getItemCommentList(request, PRIORITY_NORMAL);
	}

	public Future<DiscoverV2Protos.GetItemScoreListResponse> getItemScoreList(DiscoverV2Protos.GetItemScoreListRequest request) {
		return mDordaniaProtocolService.discoverService().getItemScoreList(request, PRIORITY_NORMAL);
	}

	public Future<DiscoverV2Protos.GetItemLikeListResponse> getItemLikeList(DiscoverV2Protos.GetItemLikeListRequest request) {
		return mDordaniaProtocolService.discoverService().getItemLikeList(request, PRIORITY_NORMAL);
	}

	/**
	 * Same sub-service call, request type and priority as scoreItem further down, so the two
	 * behave the same.
	 */
	public Future<DiscoverV2Protos.ScoreItemResponse> scoreItemV2(DiscoverV2Protos.ScoreItemRequest request) {
		return mDordaniaProtocolService.discoverService().scoreItem(request, PRIORITY_NORMAL);
	}

	public Future<DiscoverV2Protos.LikeItemResponse> likeItmeV2(DiscoverV2Protos.LikeItemRequest request) {
		return mDordaniaProtocolService.discoverService().likeItem(request, PRIORITY_NORMAL);
	}

	/**
	 * 获取认证地址
	 */
	public Future<SystemProtos.GetAuthUrlResponse> authUrl(SystemProtos.GetAuthUrlRequest request) {
		// One of two systemService calls here that take a request built by the caller;
		// sendFeedback is the other, and the remaining two build an empty one.
		return mDordaniaProtocolService.systemService().getAuthUrl(request, PRIORITY_NORMAL);
	}

	/**
	 * Four user-scoped list reads follow, each a one-to-one forward to the discover method of the
	 * same name.
	 */
	public Future<DiscoverV2Protos.GetUserLearnListResponse> getUserLearnList(DiscoverV2Protos.GetUserLearnListRequest request) {
		return mDordaniaProtocolService.discoverService().getUserLearnList(request, PRIORITY_NORMAL);
	}

	/**
	 * Overloads the community getUserCommentList below; Java picks the version by the argument's
	 * static type, so a bare null argument would not compile.
	 */
	public Future<DiscoverV2Protos.GetUserCommentListResponse> getUserCommentList(DiscoverV2Protos.GetUserCommentListRequest request) {
		return mDordaniaProtocolService.discoverService().getUserCommentList(request, PRIORITY_NORMAL);
	}

	public Future<DiscoverV2Protos.GetUserScoreListResponse> getUserScoreList(DiscoverV2Protos.GetUserScoreListRequest request) {
		return mDordaniaProtocolService.discoverService().getUserScoreList(request, PRIORITY_NORMAL);
	}

	public Future<DiscoverV2Protos.GetUserLikeListResponse> getUserLikeList(DiscoverV2Protos.GetUserLikeListRequest request) {
		return mDordaniaProtocolService.discoverService().getUserLikeList(request, PRIORITY_NORMAL);
	}

	/**
	 * 获取我的发现
	 */
	public Future<DiscoverV2Protos.GetUserDiscoverResponse> getUserDiscover(DiscoverV2Protos.GetUserDiscoverRequest request) {
		return mDordaniaProtocolService.discoverService().getUserDiscover(request, PRIORITY_NORMAL);
	}

	/**
	 * 检查新版本
	 */
	public Future<SystemProtos.CheckNewVersionResponse> checkNewVersion() {
		// Takes no argument and sends a freshly built empty request, so this method puts nothing
		// about the running app into the request.
		return mDordaniaProtocolService.systemService().checkNewVersion(DordaniaProtos.EmptyRequest.newBuilder().build(), PRIORITY_NORMAL);
	}

	/**
	 * 获取用户相关配置信息
	 */
	public Future<SystemProtos.GetUserConfigResponse> getUserConfig() {
		// Follows the same empty-request pattern as checkNewVersion on the same systemService.
		return mDordaniaProtocolService.systemService().getUserConfig(DordaniaProtos.EmptyRequest.newBuilder().build(), PRIORITY_NORMAL);
	}


	/**
	 * 发送反馈
	 *
	 * @return 只返回状态码信息
	 */
	public Future<DordaniaProtos.EmptyResponse> sendFeedback(SystemProtos.SendFeedbackRequest request) {
		// The only call in the class tagged PRIORITY_LOW, so feedback is the one request sent
		// below the default level.
		return mDordaniaProtocolService.systemService().sendFeedback(request, PRIORITY_LOW);
	}

	/**
	 * 获取公众号详情
	 */
	public Future<OfficialProtos.GetOfficialByIdResponse> getOfficialById(OfficialProtos.GetOfficialByIdRequest request) {
		return mDordaniaProtocolService.officialService().getOfficialById(request, PRIORITY_NORMAL);
	}

	/**
	 * 获取公众号列表
	 */
	public Future<OfficialProtos.GetOfficialListResponse> getOfficialList(OfficialProtos.GetOfficialListRequest request) {
		return mDordaniaProtocolService.officialService().getOfficialList(request, PRIORITY_NORMAL);
	}

	/**
	 * 获取公众号消息
	 */
	public Future<OfficialProtos.GetOfficialMessageResponse> getOfficialMessageRequest(OfficialProtos.GetOfficialMessageRequest request) {
		// The method name ends in Request, but like every other method it returns the response
		// Future.
		return mDordaniaProtocolService.officialService().getOfficialMessage(request, PRIORITY_NORMAL);
	}


	/**
	 * 搜索用户
	 */
	public Future<UserProtos.SearchUserResponse> searchUser(UserProtos.SearchUserRequest request) {
		return mDordaniaProtocolService.userService().searchUser(request, PRIORITY_NORMAL);
	}

	/**
	 * 搜索发现
	 */
	public Future<DiscoverV2Protos.SearchItemResponse> searchItem(DiscoverV2Protos.SearchItemRequest request) {
		return mDordaniaProtocolService.discoverService().searchItem(request, PRIORITY_NORMAL);
	}

	/**
	 * 搜索社区
	 */
	public Future<CommunityV2Protos.SearchPostResponse> searchPost(CommunityV2Protos.SearchPostRequest request) {
		// Searches are spread over three sub-services: users via userService, items via
		// discoverService and posts via communityService.
		return mDordaniaProtocolService.communityService().searchPost(request, PRIORITY_NORMAL);
	}

	/**
	 * Same in effect as scoreItemV2 above, with the same request type, sub-service method and
	 * priority.
	 */
	public Future<DiscoverV2Protos.ScoreItemResponse> scoreItem(DiscoverV2Protos.ScoreItemRequest request) {
		return mDordaniaProtocolService.discoverService().scoreItem(request, PRIORITY_NORMAL);
	}

	public Future<DiscoverV2Protos.CommentItemResponse> commentItem(DiscoverV2Protos.CommentItemRequest request) {
		return mDordaniaProtocolService.discoverService().commentItem(request, PRIORITY_NORMAL);
	}

	/**
	 * Overloads the community deleteComment below, and a DiscoverV2Protos request selects this
	 * version at compile time.
	 */
	public Future<DiscoverV2Protos.DeleteCommentResponse> deleteComment(DiscoverV2Protos.DeleteCommentRequest request) {
		return mDordaniaProtocolService.discoverService().deleteComment(request, PRIORITY_NORMAL);
    }

	public Future<UserProtos.CreateAbilityTagResponse> createAbilityTag(UserProtos.CreateAbilityTagRequest request) {
		return mDordaniaProtocolService.userService().createAbilityTag(request, PRIORITY_NORMAL);
	}

	public Future<UserProtos.GetUserAbilityTagResponse> getUserAbilityTag(UserProtos.GetUserAbilityTagRequest request) {
		return mDordaniaProtocolService.userService().getUserAbilityTag(request, PRIORITY_NORMAL);
	}

	public Future<UserProtos.TagUserAbilityResponse> tagUserAbility(UserProtos.TagUserAbilityRequest request) {
		return mDordaniaProtocolService.userService().tagUserAbility(request, PRIORITY_NORMAL);
	}

	/**
	 * Of the ability-tag calls, only this one returns the shared EmptyResponse rather than a typed
	 * reply.
	 */
	public Future<DordaniaProtos.EmptyResponse> deleteAbilityTag(UserProtos.DeleteAbilityTagRequest request) {
		return mDordaniaProtocolService.userService().deleteAbilityTag(request, PRIORITY_NORMAL);
	}

	/**
	 * The communityService forwarders start here, and they use the V2 community proto types.
	 */
	public Future<CommunityV2Protos.GetCommunityHomeResponse> getCommunityHome(CommunityV2Protos.GetCommunityHomeRequest request) {
		return mDordaniaProtocolService.communityService().getCommunityHome(request, PRIORITY_NORMAL);
	}

	public Future<CommunityV2Protos.GetBoardListResponse> getBoardList(CommunityV2Protos.GetBoardListRequest request) {
		return mDordaniaProtocolService.communityService().getBoardList(request, PRIORITY_NORMAL);
	}

	/**
	 * Forwards to getBoardPostList; the shorter method name does not change the request type.
	 */
	public Future<CommunityV2Protos.GetBoardPostListResponse> getPostList(CommunityV2Protos.GetBoardPostListRequest request) {
		return mDordaniaProtocolService.communityService().getBoardPostList(request, PRIORITY_NORMAL);
	}

	/**
	 * Despite the plural name, it forwards one GetPostByIdRequest to getPostById.
	 */
	public Future<CommunityV2Protos.GetPostByIdResponse> getPostByIds(CommunityV2Protos.GetPostByIdRequest request) {
		return mDordaniaProtocolService.communityService().getPostById(request, PRIORITY_NORMAL);
	}

	public Future<CommunityV2Protos.GetRewardPostListResponse> getRewardPostList(CommunityV2Protos.GetRewardPostListRequest request) {
		return mDordaniaProtocolService.communityService().getRewardPostList(request, PRIORITY_NORMAL);
	}

	public Future<CommunityV2Protos.GetPostCommentListResponse> getPostCommentList(CommunityV2Protos.GetPostCommentListRequest request) {
		return mDordaniaProtocolService.communityService().getPostCommentList(request, PRIORITY_NORMAL);
	}

	public Future<CommunityV2Protos.CreatePostResponse> createPost(CommunityV2Protos.CreatePostRequest request) {
		return mDordaniaProtocolService.communityService().createPost(request, PRIORITY_NORMAL);
	}

	public Future<CommunityV2Protos.DeletePostResponse> deletePost(CommunityV2Protos.DeletePostRequest request) {
		return mDordaniaProtocolService.communityService().deletePost(request, PRIORITY_NORMAL);
	}

	/**
	 * Comment and reply create/delete calls are independent here, so any link between a reply and
	 * its comment or post must come from the request itself.
	 */
	public Future<CommunityV2Protos.CreateCommentResponse> createComment(CommunityV2Protos.CreateCommentRequest request) {
		return mDordaniaProtocolService.communityService().createComment(request, PRIORITY_NORMAL);
	}

	/**
	 * Overloads the discover deleteComment above, and a CommunityV2Protos request selects this
	 * version.
	 */
	public Future<CommunityV2Protos.DeleteCommentResponse> deleteComment(CommunityV2Protos.DeleteCommentRequest request) {
		return mDordaniaProtocolService.communityService().deleteComment(request, PRIORITY_NORMAL);
	}

	public Future<CommunityV2Protos.CreateReplyResponse> createReply(CommunityV2Protos.CreateReplyRequest request) {
		return mDordaniaProtocolService.communityService().createReply(request, PRIORITY_NORMAL);
	}

	public Future<CommunityV2Protos.DeleteReplyResponse> deleteReply(CommunityV2Protos.DeleteReplyRequest request) {
		return mDordaniaProtocolService.communityService().deleteReply(request, PRIORITY_NORMAL);
	}

	/**
	 * Reaches the same getUserPostList call as getUserPostList below; which user's posts are
	 * listed depends only on the request contents.
	 */
	public Future<CommunityV2Protos.GetUserPostListResponse> getMyPostList(CommunityV2Protos.GetUserPostListRequest request) {
		return mDordaniaProtocolService.communityService().getUserPostList(request, PRIORITY_NORMAL);
	}

	/**
	 * Overload of the discover getUserCommentList above, chosen when the argument has the
	 * CommunityV2Protos request type.
	 */
	public Future<CommunityV2Protos.GetUserCommentListResponse> getUserCommentList(CommunityV2Protos.GetUserCommentListRequest request) {
		return mDordaniaProtocolService.communityService().getUserCommentList(request, PRIORITY_NORMAL);
	}

	public Future<CommunityV2Protos.HelpfulPostResponse> helpfulPost(CommunityV2Protos.HelpfulPostRequest request) {
		return mDordaniaProtocolService.communityService().helpfulPost(request, PRIORITY_NORMAL);
	}

	public Future<CommunityV2Protos.GetPostCommentByIdResponse> getPostCommentById(CommunityV2Protos.GetPostCommentByIdRequest request) {
		return mDordaniaProtocolService.communityService().getPostCommentById(request, PRIORITY_NORMAL);
	}

	public Future<CommunityV2Protos.HelpfulCommentResponse> helpfulComment(CommunityV2Protos.HelpfulCommentRequest request) {
		return mDordaniaProtocolService.communityService().helpfulComment(request, PRIORITY_NORMAL);
	}

	public Future<CommunityV2Protos.GetTemplateByIdResponse> getTemplateById(CommunityV2Protos.GetTemplateByIdRequest request) {
		return mDordaniaProtocolService.communityService().getTemplateById(request, PRIORITY_NORMAL);
	}

	/**
	 * Returns the same SettingsResponse type as getSettings below.
	 */
	public Future<SettingsProtos.SettingsResponse> setDoNotDisturb(SettingsProtos.SetDoNotDisturbRequest request) {
		return mDordaniaProtocolService.settingsService().setDoNotDisturb(request, PRIORITY_NORMAL);
	}

	/**
	 * 获取用户设置
	 */
	public Future<SettingsProtos.SettingsResponse> getSettings() {
		// Builds its empty request here, so callers cannot narrow which settings come back.
		return mDordaniaProtocolService.settingsService().getSettings(DordaniaProtos.EmptyRequest.newBuilder().build(), PRIORITY_NORMAL);
	}

    /**
     * 获取积分
     */
    public Future<CreditsProtos.GetCreditsResponse> getCredits(){
        // The credits reads go through getCreditsService; this one and getCreditsRule build their
        // empty request here, while the order and shop URL calls take one from the caller.
        return mDordaniaProtocolService.getCreditsService().getCredits(DordaniaProtos.EmptyRequest.newBuilder().build(),PRIORITY_NORMAL);
    }

    /**
     * 获取用户订单信息
     */

    public Future<CreditsProtos.GetCreditsOrderResponse> getCreditsOrder(CreditsProtos.GetCreditsOrderRequest orderRequest){
        return mDordaniaProtocolService.getCreditsService().getCreditsOrder(orderRequest,PRIORITY_NORMAL);
    }

    /**
     * 获取积分规则
     */

    public Future<CreditsProtos.GetCreditsRuleResponse> getCreditsRule() {
        return mDordaniaProtocolService.getCreditsService().getCreditsRule(DordaniaProtos.EmptyRequest.newBuilder().build(), PRIORITY_NORMAL);
    }

    /**
     * 获取兑吧商城链接
     */

    public Future<CreditsProtos.DuibaShopUrlResponse> getDuibaShopUrl(CreditsProtos.DuibaShopUrlRequest shopUrlRequest) {
        // Takes a request built by the caller and forwards it to the credits sub-service's shop
        // URL call.
        return mDordaniaProtocolService.getCreditsService().duibaShopUrl(shopUrlRequest, PRIORITY_NORMAL);
    }
    public Future<DordaniaProtos.EmptyResponse> updateIceCandidateRequest(WebRTCProtos.UpdateIceCandidateRequest request) {
        // The WebRTC signalling calls start here; this one forwards to updateIceCandidate and
        // yields only an EmptyResponse.
        return mDordaniaProtocolService.webRTCService().updateIceCandidate(request, PRIORITY_NORMAL);
    }

    /**
     * webRTC发起通话
     *
     * @return WebRTCProtos.MakeCallResponse
     */
    public Future<WebRTCProtos.MakeCallResponse> makeCall(WebRTCProtos.MakeCallRequest request) {
        // Of the three call-control methods only makeCall returns a typed response; answerCall and
        // hangUpCall both return EmptyResponse.
        return mDordaniaProtocolService.webRTCService().makeCall(request, PRIORITY_NORMAL);
    }

    /**
     * webRTC接收通话
     *
     * @return DordaniaProtos.EmptyResponse
     */
    public Future<DordaniaProtos.EmptyResponse> answerCall(WebRTCProtos.AnswerCallRequest request) {
        return mDordaniaProtocolService.webRTCService().answerCall(request, PRIORITY_NORMAL);
    }

    /**
     * 挂断电话
     */
    public Future<DordaniaProtos.EmptyResponse> hangUpCall(WebRTCProtos.HangUpCallRequest request) {
        return mDordaniaProtocolService.webRTCService().hangUpCall(request, PRIORITY_NORMAL);
    }

    public Future<SigninProtos.GetMonthlyPrizeByIdResponse> getMonthlyPrizeById(SigninProtos.GetMonthlyPrizeByIdRequest request) {
        // The signinService calls start here; the current-month prize read and signin itself take
        // no argument and send a fresh empty request.
        return mDordaniaProtocolService.signinService().getMonthlyPrizeById(request, PRIORITY_NORMAL);
    }

    public Future<SigninProtos.GetCurrentMonthlyPrizeResponse> getCurrentMonthlyPrize() {
        return mDordaniaProtocolService.signinService().getCurrentMonthlyPrize(DordaniaProtos.EmptyRequest.newBuilder().build(), PRIORITY_NORMAL);
    }

    public Future<SigninProtos.GetMonthlyPrizeByYearMonthResponse> getMonthlyPrizeByYearMonth(SigninProtos.GetMonthlyPrizeByYearMonthRequest request) {
        return mDordaniaProtocolService.signinService().getMonthlyPrizeByYearMonth(request, PRIORITY_NORMAL);
    }

    public Future<SigninProtos.GetSigninCurrentDayResponse> getSigninCurrentDay(SigninProtos.GetSigninCurrentDayRequest request) {
        return mDordaniaProtocolService.signinService().getSigninCurrentDay(request, PRIORITY_NORMAL);
    }

    public Future<SigninProtos.SigninResponse> signin() {
        // Takes no argument, so this class sets no field on the request.
        return mDordaniaProtocolService.signinService().signin(DordaniaProtos.EmptyRequest.newBuilder().build(), PRIORITY_NORMAL);
    }

    public Future<SigninProtos.ObtainAccumuPrizeResponse> obtainAccumuPrize(SigninProtos.ObtainAccumuPrizeRequest request) {
        return mDordaniaProtocolService.signinService().obtainAccumuPrize(request, PRIORITY_NORMAL);
    }

    public Future<CommunityV2Protos.GetUserRankResponse> getUserRank(CommunityV2Protos.GetUserRankRequest request) {
        return mDordaniaProtocolService.communityService().getUserRank(request, PRIORITY_NORMAL);
    }

    public Future<CommunityV2Protos.GetPostRankListResponse> getPostRankList(CommunityV2Protos.GetPostRankListRequest request) {
        return mDordaniaProtocolService.communityService().getPostRankList(request, PRIORITY_NORMAL);
    }

    /**
     * The only uploadService call in this class.
     */
    public Future<UploadProtos.GetResourceResponse> getResource(UploadProtos.GetResourceRequest request) {
        return mDordaniaProtocolService.uploadService().getResource(request, PRIORITY_NORMAL);
    }

    public Future<CommunityV2Protos.GetPostHelpfulUserListResponse> getPostHelpfulUserList(CommunityV2Protos.GetPostHelpfulUserListRequest request) {
        return mDordaniaProtocolService.communityService().getPostHelpfulUserList(request, PRIORITY_NORMAL);
    }

    /**
     * Reaches the same sub-service call as getMyPostList above.
     */
    public Future<CommunityV2Protos.GetUserPostListResponse> getUserPostList(CommunityV2Protos.GetUserPostListRequest request) {
        return mDordaniaProtocolService.communityService().getUserPostList(request, PRIORITY_NORMAL);
    }

    public Future<CommunityV2Protos.GetUserFeedListResponse> getUserFeedList(CommunityV2Protos.GetUserFeedListRequest request) {
        return mDordaniaProtocolService.communityService().getUserFeedList(request, PRIORITY_NORMAL);
    }

    public Future<CommunityV2Protos.ViewPostResponse> viewPost(CommunityV2Protos.ViewPostRequest request) {
        return mDordaniaProtocolService.communityService().viewPost(request, PRIORITY_NORMAL);
    }

    public Future<CommunityV2Protos.AdoptRewardPostCommentResponse> adoptRewardPostComment(CommunityV2Protos.AdoptRewardPostCommentRequest request) {
        return mDordaniaProtocolService.communityService().adoptRewardPostComment(request, PRIORITY_NORMAL);
    }

    /**
     * The liveServiceV2 calls start here; this one forwards to getPartnerParam with an empty
     * request built on each call, and its name differs from the sub-service method.
     */
    public Future<LiveV2Protos.GetPartnerParamResponse> getVHallToken() {
        return mDordaniaProtocolService.liveServiceV2().getPartnerParam(DordaniaProtos.EmptyRequest.newBuilder().build(), PRIORITY_NORMAL);
    }

    public Future<LiveV2Protos.StartLiveResponse> startLiveVHall(LiveV2Protos.StartLiveRequest request) {
        return mDordaniaProtocolService.liveServiceV2().startLive(request, PRIORITY_NORMAL);
    }

    /**
     * destroyLive and closeLive further down are separate sub-service calls, each with its own
     * request type.
     */
    public Future<LiveV2Protos.DestroyLiveResponse> destroyLiveVHall(LiveV2Protos.DestroyLiveRequest request) {
        return mDordaniaProtocolService.liveServiceV2().destroyLive(request, PRIORITY_NORMAL);
    }

    public Future<LiveV2Protos.WatchLiveResponse> watchLiveVHall(LiveV2Protos.WatchLiveRequest request) {
        return mDordaniaProtocolService.liveServiceV2().watchLive(request, PRIORITY_NORMAL);
    }

    public Future<LiveV2Protos.CloseLiveResponse> closeLiveVHall(LiveV2Protos.CloseLiveRequest request) {
        return mDordaniaProtocolService.liveServiceV2().closeLive(request, PRIORITY_NORMAL);
    }

    /**
     * Uses the liveService accessor, which is separate from liveServiceV2 above; its live calls
     * take LiveProtos types, so a V2 request cannot be passed to them.
     */
    public Future<LiveProtos.GetHuajiaoTokenResponse> getHuajiaoToken() {
        return mDordaniaProtocolService.liveService().getHuajiaoToken(DordaniaProtos.EmptyRequest.newBuilder().build(), PRIORITY_NORMAL);
    }

    public Future<LiveProtos.StartLiveResponse> startLive(LiveProtos.StartLiveRequest request) {
        return mDordaniaProtocolService.liveService().startLive(request, PRIORITY_NORMAL);
    }

    public Future<LiveProtos.DestroyLiveResponse> destroyLive(LiveProtos.DestroyLiveRequest request) {
        return mDordaniaProtocolService.liveService().destroyLive(request, PRIORITY_NORMAL);
    }

    public Future<LiveProtos.WatchLiveResponse> watchLive(LiveProtos.WatchLiveRequest request) {
        return mDordaniaProtocolService.liveService().watchLive(request, PRIORITY_NORMAL);
    }

    public Future<LiveProtos.CloseLiveResponse> closeLive(LiveProtos.CloseLiveRequest request) {
        return mDordaniaProtocolService.liveService().closeLive(request, PRIORITY_NORMAL);
    }

    /**
     * Forwards to recordPlay; the on prefix here and on the next method does not change how the
     * call is sent.
     */
    public Future<DiscoverV2Protos.RecordPlayResponse> onRecordPlay(DiscoverV2Protos.RecordPlayRequest request) {
        return mDordaniaProtocolService.discoverService().recordPlay(request, PRIORITY_NORMAL);
    }

    /**
     * Last discover forwarder in the class, at PRIORITY_NORMAL like the rest of that group.
     */
    public Future<DiscoverV2Protos.GetUserLearnRankListResponse> onGetUserLearnRankList(DiscoverV2Protos.GetUserLearnRankListRequest request) {
        return mDordaniaProtocolService.discoverService().getUserLearnRankList(request, PRIORITY_NORMAL);
    }

}
