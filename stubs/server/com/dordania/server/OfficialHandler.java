package com.dordania.server;

import com.dordania.proto.DordaniaProtos;
import com.dordania.proto.OfficialProtos;

import java.util.List;
import java.util.Map;

/**
 * Server stand-in: OfficialService, the official accounts of State. A user who lists the accounts
 * for the first time is sent each account's greetings (a push per message, as the account's own
 * messages reach the app); a message to an account is answered with its reply.
 */
public class OfficialHandler {

	private final StandInServer server;
	private final State state;

	public OfficialHandler(StandInServer server) {
		this.server = server;
		this.state = server.state;
	}

	private static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	public OfficialProtos.GetOfficialListResponse getOfficialList(OfficialProtos.GetOfficialListRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		for (Map.Entry<Long, List<String>> greetings : state.officialGreetings().entrySet()) {
			if (!state.hasOfficialChat(greetings.getKey(), userId)) {
				for (String text : greetings.getValue()) {
					OfficialProtos.OfficialMessage msg = state.addOfficialMessage(greetings.getKey(), userId, OfficialProtos.OfficialMessage.newBuilder()
							.setText(OfficialProtos.OfficialMessage.Text.newBuilder().setContent(text)), now());
					server.pushServer.push(userId, DordaniaProtos.SocketPush.Type.OFFICIAL_MESSAGE,
							OfficialProtos.OfficialMessagePush.newBuilder().setOfficialId(greetings.getKey()).setMsg(msg).build());
				}
			}
		}
		List<OfficialProtos.Official> officials = state.officials();
		int size = request.getOfficialSize() > 0 ? Math.min(request.getOfficialSize(), officials.size()) : officials.size();
		return OfficialProtos.GetOfficialListResponse.newBuilder().addAllOfficial(officials.subList(0, size)).build();
	}

	/** The accounts asked for that exist. */
	public OfficialProtos.GetOfficialByIdResponse getOfficialById(OfficialProtos.GetOfficialByIdRequest request, StandInServer.Call call) throws StandInServer.Failure {
		call.userId();
		OfficialProtos.GetOfficialByIdResponse.Builder answer = OfficialProtos.GetOfficialByIdResponse.newBuilder();
		for (long officialId : request.getOfficialIdList()) {
			if (state.official(officialId) != null) {
				answer.addOfficial(state.official(officialId));
			}
		}
		return answer.build();
	}

	public OfficialProtos.SendOfficialMessageResponse sendOfficialMessage(OfficialProtos.SendOfficialMessageRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		OfficialProtos.OfficialMessage sent = request.getMsg();
		if (state.official(request.getOfficialId()) == null
				|| sent.getMsgTypeCase() == OfficialProtos.OfficialMessage.MsgTypeCase.MSGTYPE_NOT_SET
				|| (sent.hasText() && sent.getText().getContent().trim().isEmpty())) {
			return OfficialProtos.SendOfficialMessageResponse.newBuilder().setResult(OfficialProtos.SendOfficialMessageResponse.Result.FAIL_UNKNOWN)
					.setFailText(state.official(request.getOfficialId()) == null ? "该公众号不存在" : "消息内容为空").build();
		}
		OfficialProtos.OfficialMessage msg = state.addOfficialMessage(request.getOfficialId(), userId, sent.toBuilder().setIsFromUser(true), now());
		OfficialProtos.SendOfficialMessageResponse.Builder answer = OfficialProtos.SendOfficialMessageResponse.newBuilder()
				.setResult(OfficialProtos.SendOfficialMessageResponse.Result.SUCC).setMsgSeq(msg.getMsgSeq()).setMsgTime(msg.getMsgTime());
		String reply = state.officialReply(request.getOfficialId());
		if (reply != null) {
			answer.addResponseMsg(state.addOfficialMessage(request.getOfficialId(), userId, OfficialProtos.OfficialMessage.newBuilder()
					.setText(OfficialProtos.OfficialMessage.Text.newBuilder().setContent(reply)), now()));
		}
		return answer.build();
	}

	/** The request and answer have no fields (the app reads an official's messages from its pushes). */
	public OfficialProtos.GetOfficialMessageResponse getOfficialMessage(OfficialProtos.GetOfficialMessageRequest request, StandInServer.Call call) throws StandInServer.Failure {
		call.userId();
		return OfficialProtos.GetOfficialMessageResponse.getDefaultInstance();
	}
}
