/*
 * Declares the chat calls that ServiceProxy turns into invokes with the service name IMService and
 * the method name as written. Two calls share one reply type, so the same parser decodes both. The
 * request types still differ, and the proxy passes each request on without looking at its type.
 */
package com.dordania.proto;

import com.dordania.network.Future;

/**
 * Instant message stub for one-to-one and group chats. getP2PMessage and getGroupMessage both
 * answer with GetMessageResponse.
 */
public interface IMService {

  /**
   * getP2PChatList and getGroupChatList are separate method names to the invoker. The proxy does
   * nothing to combine or order them.
   */
  @ResponseType(IMProtos.GetP2PChatListResponse.class)
  Future<IMProtos.GetP2PChatListResponse> getP2PChatList(IMProtos.GetP2PChatListRequest request, int timeoutMillis);

  @ResponseType(IMProtos.SendP2PMessageResponse.class)
  Future<IMProtos.SendP2PMessageResponse> sendP2PMessage(IMProtos.SendP2PMessageRequest request, int timeoutMillis);

  @ResponseType(IMProtos.SendGroupMessageResponse.class)
  Future<IMProtos.SendGroupMessageResponse> sendGroupMessage(IMProtos.SendGroupMessageRequest request, int timeoutMillis);

  /**
   * The parser comes from the annotation, not from the request. That is why getP2PMessage and
   * getGroupMessage can return the same class while taking different requests; changing only one
   * of the two annotations would give their Futures different types.
   */
  @ResponseType(IMProtos.GetMessageResponse.class)
  Future<IMProtos.GetMessageResponse> getP2PMessage(IMProtos.GetP2PMessageRequest request, int timeoutMillis);

  /**
   * createGroupChat, joinGroupChat and leaveGroupChat go out as separate method names. The proxy
   * adds no grouping or ordering between them.
   */
  @ResponseType(IMProtos.CreateGroupChatResponse.class)
  Future<IMProtos.CreateGroupChatResponse> createGroupChat(IMProtos.CreateGroupChatRequest request, int timeoutMillis);

  @ResponseType(IMProtos.SetGroupNameResponse.class)
  Future<IMProtos.SetGroupNameResponse> setGroupName(IMProtos.SetGroupNameRequest request, int timeoutMillis);

  @ResponseType(IMProtos.JoinGroupChatResponse.class)
  Future<IMProtos.JoinGroupChatResponse> joinGroupChat(IMProtos.JoinGroupChatRequest request, int timeoutMillis);

  @ResponseType(IMProtos.LeaveGroupChatResponse.class)
  Future<IMProtos.LeaveGroupChatResponse> leaveGroupChat(IMProtos.LeaveGroupChatRequest request, int timeoutMillis);

  @ResponseType(IMProtos.GetGroupChatListResponse.class)
  Future<IMProtos.GetGroupChatListResponse> getGroupChatList(IMProtos.GetGroupChatListRequest request, int timeoutMillis);

  @ResponseType(IMProtos.GetGroupChatByIdResponse.class)
  Future<IMProtos.GetGroupChatByIdResponse> getGroupChatById(IMProtos.GetGroupChatByIdRequest request, int timeoutMillis);

  @ResponseType(IMProtos.GetMessageResponse.class)
  Future<IMProtos.GetMessageResponse> getGroupMessage(IMProtos.GetGroupMessageRequest request, int timeoutMillis);

}
