package com.dordania.server;

import com.dordania.proto.DordaniaProtos;
import com.dordania.proto.IMProtos;

import java.util.ArrayList;
import java.util.List;

/**
 * Server stand-in: IMService, one-to-one and group chats over State. A new one-to-one message is
 * pushed to its receiver; a new group message (and a group's change) is told to the other members
 * with a group state push, on which they fetch the group's newest messages.
 */
public class IMHandler {

	private final StandInServer server;
	private final State state;

	public IMHandler(StandInServer server) {
		this.server = server;
		this.state = server.state;
	}

	private static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	/** Whether the message has a content (text, voice, card, image, video, ...); a text must not be blank. */
	private static boolean hasContent(IMProtos.InstantMessage msg) {
		return msg.getMsgTypeCase() != IMProtos.InstantMessage.MsgTypeCase.MSGTYPE_NOT_SET
				&& !(msg.hasText() && msg.getText().getContent().trim().isEmpty());
	}

	/**
	 * The page of messages before msg_seq_begin (the newest ones when it is unset), at most
	 * msg_size, oldest first; has_more when older ones are left.
	 */
	private static IMProtos.GetMessageResponse page(List<IMProtos.InstantMessage> all, long begin, int size) {
		int end = all.size();
		if (begin > 0) {
			end = (int) Math.min(end, begin - 1);
		}
		int start = Math.max(0, end - (size > 0 ? size : 30));
		return IMProtos.GetMessageResponse.newBuilder().addAllMsg(all.subList(start, end)).setHasMore(start > 0).build();
	}

	private void tellMembers(long groupId, List<Long> members, long except) {
		for (long member : members) {
			if (member != except) {
				server.pushServer.push(member, DordaniaProtos.SocketPush.Type.IM_GROUP_STATE,
						IMProtos.IMGroupStatePush.newBuilder().setGroupId(groupId).build());
			}
		}
	}

	public IMProtos.GetP2PChatListResponse getP2PChatList(IMProtos.GetP2PChatListRequest request, StandInServer.Call call) throws StandInServer.Failure {
		List<IMProtos.P2PChat> chats = state.p2pChats(call.userId());
		int size = request.getChatSize() > 0 ? Math.min(request.getChatSize(), chats.size()) : chats.size();
		return IMProtos.GetP2PChatListResponse.newBuilder().addAllChat(chats.subList(0, size)).build();
	}

	public IMProtos.SendP2PMessageResponse sendP2PMessage(IMProtos.SendP2PMessageRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long from = call.userId();
		if (state.user(request.getToUserId()) == null) {
			return IMProtos.SendP2PMessageResponse.newBuilder().setResult(IMProtos.SendP2PMessageResponse.Result.FAIL_UNKNOWN)
					.setFailText("该用户不存在").build();
		}
		if (!hasContent(request.getMsg())) {
			return IMProtos.SendP2PMessageResponse.newBuilder().setResult(IMProtos.SendP2PMessageResponse.Result.FAIL_UNKNOWN)
					.setFailText("消息内容为空").build();
		}
		IMProtos.InstantMessage msg = state.addP2PMessage(from, request.getToUserId(), request.getMsg().toBuilder(), now());
		if (request.getToUserId() != from) {
			server.pushServer.push(request.getToUserId(), DordaniaProtos.SocketPush.Type.IM_P2P_MESSAGE,
					IMProtos.IMP2PMessagePush.newBuilder().setUserId(from).setMsg(msg).build());
		}
		return IMProtos.SendP2PMessageResponse.newBuilder().setResult(IMProtos.SendP2PMessageResponse.Result.SUCC)
				.setMsgSeq(msg.getMsgSeq()).setMsgTime(msg.getMsgTime()).build();
	}

	public IMProtos.SendGroupMessageResponse sendGroupMessage(IMProtos.SendGroupMessageRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long from = call.userId();
		if (!state.isMember(request.getGroupId(), from)) {
			return IMProtos.SendGroupMessageResponse.newBuilder().setResult(IMProtos.SendGroupMessageResponse.Result.FAIL_UNKNOWN)
					.setFailText("你不在该群聊中").build();
		}
		if (!hasContent(request.getMsg())) {
			return IMProtos.SendGroupMessageResponse.newBuilder().setResult(IMProtos.SendGroupMessageResponse.Result.FAIL_UNKNOWN)
					.setFailText("消息内容为空").build();
		}
		IMProtos.InstantMessage msg = state.addGroupMessage(from, request.getGroupId(), request.getMsg().toBuilder(), now());
		tellMembers(request.getGroupId(), state.members(request.getGroupId()), from);
		return IMProtos.SendGroupMessageResponse.newBuilder().setResult(IMProtos.SendGroupMessageResponse.Result.SUCC)
				.setMsgSeq(msg.getMsgSeq()).setMsgTime(msg.getMsgTime()).build();
	}

	public IMProtos.GetMessageResponse getP2PMessage(IMProtos.GetP2PMessageRequest request, StandInServer.Call call) throws StandInServer.Failure {
		return page(state.p2pMessages(call.userId(), request.getUserId()), request.getMsgSeqBegin(), request.getMsgSize());
	}

	public IMProtos.CreateGroupChatResponse createGroupChat(IMProtos.CreateGroupChatRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		List<Long> members = new ArrayList<Long>();
		members.add(userId);
		for (long member : request.getMemberUserIdList()) {
			if (state.user(member) == null) {
				return IMProtos.CreateGroupChatResponse.newBuilder().setResult(IMProtos.CreateGroupChatResponse.Result.FAIL_UNKNOWN)
						.setFailText("该用户不存在").build();
			}
			if (!members.contains(member)) {
				members.add(member);
			}
		}
		if (members.size() < 3) {
			return IMProtos.CreateGroupChatResponse.newBuilder().setResult(IMProtos.CreateGroupChatResponse.Result.FAIL_UNKNOWN)
					.setFailText("群聊至少需要三人").build();
		}
		long groupId = state.addGroup(request.getGroupName(), members);
		state.addGroupMessage(userId, groupId, IMProtos.InstantMessage.newBuilder()
				.setGroup(IMProtos.InstantMessage.Group.newBuilder().addAllJoinUserId(members)), now());
		tellMembers(groupId, members, userId);
		return IMProtos.CreateGroupChatResponse.newBuilder().setResult(IMProtos.CreateGroupChatResponse.Result.SUCC)
				.setGroupChat(state.group(groupId)).build();
	}

	public IMProtos.SetGroupNameResponse setGroupName(IMProtos.SetGroupNameRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		if (!state.isMember(request.getGroupId(), userId)) {
			return IMProtos.SetGroupNameResponse.newBuilder().setResult(IMProtos.SetGroupNameResponse.Result.FAIL_UNKNOWN)
					.setFailText("你不在该群聊中").build();
		}
		if (request.getGroupName().trim().isEmpty()) {
			return IMProtos.SetGroupNameResponse.newBuilder().setResult(IMProtos.SetGroupNameResponse.Result.FAIL_UNKNOWN)
					.setFailText("群名称不能为空").build();
		}
		state.setGroupName(request.getGroupId(), request.getGroupName());
		IMProtos.InstantMessage msg = state.addGroupMessage(userId, request.getGroupId(), IMProtos.InstantMessage.newBuilder()
				.setGroup(IMProtos.InstantMessage.Group.newBuilder().setGroupName(request.getGroupName())), now());
		tellMembers(request.getGroupId(), state.members(request.getGroupId()), userId);
		return IMProtos.SetGroupNameResponse.newBuilder().setResult(IMProtos.SetGroupNameResponse.Result.SUCC)
				.setGroupChat(state.group(request.getGroupId())).setGroupMsg(msg).build();
	}

	public IMProtos.JoinGroupChatResponse joinGroupChat(IMProtos.JoinGroupChatRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		if (!state.isMember(request.getGroupId(), userId)) {
			return IMProtos.JoinGroupChatResponse.newBuilder().setResult(IMProtos.JoinGroupChatResponse.Result.FAIL_UNKNOWN)
					.setFailText("你不在该群聊中").build();
		}
		List<Long> members = state.members(request.getGroupId());
		IMProtos.InstantMessage.Group.Builder change = IMProtos.InstantMessage.Group.newBuilder();
		for (long member : request.getJoinUserIdList()) {
			if (state.user(member) != null && !members.contains(member)) {
				members.add(member);
				change.addJoinUserId(member);
			}
		}
		if (change.getJoinUserIdCount() == 0) {
			return IMProtos.JoinGroupChatResponse.newBuilder().setResult(IMProtos.JoinGroupChatResponse.Result.FAIL_UNKNOWN)
					.setFailText("所选用户已在群聊中").build();
		}
		state.setMembers(request.getGroupId(), members);
		state.addGroupMessage(userId, request.getGroupId(), IMProtos.InstantMessage.newBuilder().setGroup(change), now());
		tellMembers(request.getGroupId(), members, userId);
		return IMProtos.JoinGroupChatResponse.newBuilder().setResult(IMProtos.JoinGroupChatResponse.Result.SUCC)
				.setGroupChat(state.group(request.getGroupId())).build();
	}

	public IMProtos.LeaveGroupChatResponse leaveGroupChat(IMProtos.LeaveGroupChatRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		if (!state.isMember(request.getGroupId(), userId)) {
			return IMProtos.LeaveGroupChatResponse.newBuilder().setResult(IMProtos.LeaveGroupChatResponse.Result.FAIL_UNKNOWN)
					.setFailText("你不在该群聊中").build();
		}
		List<Long> members = state.members(request.getGroupId());
		members.remove(userId);
		state.setMembers(request.getGroupId(), members);
		state.addGroupMessage(userId, request.getGroupId(), IMProtos.InstantMessage.newBuilder()
				.setGroup(IMProtos.InstantMessage.Group.newBuilder().addLeaveUserId(userId)), now());
		tellMembers(request.getGroupId(), members, userId);
		return IMProtos.LeaveGroupChatResponse.newBuilder().setResult(IMProtos.LeaveGroupChatResponse.Result.SUCC).build();
	}

	public IMProtos.GetGroupChatListResponse getGroupChatList(IMProtos.GetGroupChatListRequest request, StandInServer.Call call) throws StandInServer.Failure {
		List<IMProtos.GroupChat> chats = state.groupsOf(call.userId());
		int size = request.getChatSize() > 0 ? Math.min(request.getChatSize(), chats.size()) : chats.size();
		return IMProtos.GetGroupChatListResponse.newBuilder().addAllChat(chats.subList(0, size)).build();
	}

	/** The groups asked for that the user is in. */
	public IMProtos.GetGroupChatByIdResponse getGroupChatById(IMProtos.GetGroupChatByIdRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		IMProtos.GetGroupChatByIdResponse.Builder answer = IMProtos.GetGroupChatByIdResponse.newBuilder();
		for (long groupId : request.getGroupIdList()) {
			if (state.isMember(groupId, userId)) {
				answer.addGroupChat(state.group(groupId));
			}
		}
		return answer.build();
	}

	public IMProtos.GetMessageResponse getGroupMessage(IMProtos.GetGroupMessageRequest request, StandInServer.Call call) throws StandInServer.Failure {
		if (!state.isMember(request.getGroupId(), call.userId())) {
			throw new StandInServer.Failure(403, "你不在该群聊中");
		}
		return page(state.groupMessages(request.getGroupId()), request.getMsgSeqBegin(), request.getMsgSize());
	}
}
