/*
 * Declares the user calls that ServiceProxy sends with the service name UserService and each
 * method's name. The proxy builds every call from the first argument as the request, the second as
 * a timeout in milliseconds, and the ResponseType class's parser for the reply. Each method must
 * therefore keep that two-argument shape and its annotation.
 */
package com.dordania.proto;

import com.dordania.network.Future;

/**
 * User service stub: profiles, teams, marks and ability tags.
 */
public interface UserService {

  /**
   * getUserById answers with GetUserResponse, not a type named after the method. The annotation,
   * not the name, picks the parser.
   */
  @ResponseType(UserProtos.GetUserResponse.class)
  Future<UserProtos.GetUserResponse> getUserById(UserProtos.GetUserByIdRequest request, int timeoutMillis);

  @ResponseType(UserProtos.UpdateUserSignatureResponse.class)
  Future<UserProtos.UpdateUserSignatureResponse> updateUserSignature(UserProtos.UpdateUserSignatureRequest request, int timeoutMillis);

  @ResponseType(UserProtos.UpdateUserInterestResponse.class)
  Future<UserProtos.UpdateUserInterestResponse> updateUserInterest(UserProtos.UpdateUserInterestRequest request, int timeoutMillis);

  @ResponseType(UserProtos.UpdateUserAvatarResponse.class)
  Future<UserProtos.UpdateUserAvatarResponse> updateUserAvatar(UserProtos.UpdateUserAvatarRequest request, int timeoutMillis);

  @ResponseType(UserProtos.GetRandomAbilityTagUserResponse.class)
  Future<UserProtos.GetRandomAbilityTagUserResponse> getRandomAbilityTagUser(UserProtos.GetRandomAbilityTagUserRequest request, int timeoutMillis);

  @ResponseType(UserProtos.GetTeamResponse.class)
  Future<UserProtos.GetTeamResponse> getTeam(UserProtos.GetTeamRequest request, int timeoutMillis);

  @ResponseType(UserProtos.MarkUserNameResponse.class)
  Future<UserProtos.MarkUserNameResponse> markUserName(UserProtos.MarkUserNameRequest request, int timeoutMillis);

  @ResponseType(UserProtos.MarkUserStarResponse.class)
  Future<UserProtos.MarkUserStarResponse> markUserStar(UserProtos.MarkUserStarRequest request, int timeoutMillis);

  /**
   * getMarkStarUser takes an EmptyRequest, and the caller still passes an instance, since the
   * proxy casts args[0] to MessageLite.
   */
  @ResponseType(UserProtos.GetMarkStarUserResponse.class)
  Future<UserProtos.GetMarkStarUserResponse> getMarkStarUser(DordaniaProtos.EmptyRequest request, int timeoutMillis);

  @ResponseType(UserProtos.SearchUserResponse.class)
  Future<UserProtos.SearchUserResponse> searchUser(UserProtos.SearchUserRequest request, int timeoutMillis);

  @ResponseType(UserProtos.CreateAbilityTagResponse.class)
  Future<UserProtos.CreateAbilityTagResponse> createAbilityTag(UserProtos.CreateAbilityTagRequest request, int timeoutMillis);

  @ResponseType(UserProtos.GetUserAbilityTagResponse.class)
  Future<UserProtos.GetUserAbilityTagResponse> getUserAbilityTag(UserProtos.GetUserAbilityTagRequest request, int timeoutMillis);

  @ResponseType(UserProtos.TagUserAbilityResponse.class)
  Future<UserProtos.TagUserAbilityResponse> tagUserAbility(UserProtos.TagUserAbilityRequest request, int timeoutMillis);

  /**
   * deleteAbilityTag replies with the shared EmptyResponse. The proxy returns the invoker's Future
   * without waiting on it.
   */
  @ResponseType(DordaniaProtos.EmptyResponse.class)
  Future<DordaniaProtos.EmptyResponse> deleteAbilityTag(UserProtos.DeleteAbilityTagRequest request, int timeoutMillis);

}
