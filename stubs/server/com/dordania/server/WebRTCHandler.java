package com.dordania.server;

import com.dordania.proto.DordaniaProtos;
import com.dordania.proto.WebRTCProtos;

/**
 * Server stand-in: WebRTCService, the signalling of voice and video calls. A call is a session
 * between its caller and callee (State); each request is relayed as a push on the socket to the
 * other user of the call: the offer as an incoming call, the answer, the ICE candidates and the
 * hang-up. A call to a user who is not online is refused and rings nowhere.
 */
public class WebRTCHandler {

	private final State state;
	private final PushServer pushServer;

	public WebRTCHandler(StandInServer server) {
		this.state = server.state;
		this.pushServer = server.pushServer;
	}

	public WebRTCProtos.MakeCallResponse makeCall(WebRTCProtos.MakeCallRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long caller = call.userId();
		long callee = request.getUserId();
		if (state.user(callee) == null) {
			throw new StandInServer.Failure(404, "用户不存在");
		}
		if (!pushServer.online(callee)) {
			throw new StandInServer.Failure(409, "对方不在线");
		}
		long sessionId = state.openCall(caller, callee);
		StandInServer.log("call " + sessionId + ": " + caller + " -> " + callee + (request.getEnableVideo() ? " (video)" : ""));
		pushServer.push(callee, DordaniaProtos.SocketPush.Type.WEBRTC_INCOMING_CALL, WebRTCProtos.WebRTCIncomingCallMessagePush.newBuilder()
				.setUserId(caller).setSessionId(sessionId).setOfferSdp(request.getOfferSdp()).setEnableVideo(request.getEnableVideo()).build());
		return WebRTCProtos.MakeCallResponse.getDefaultInstance();
	}

	public DordaniaProtos.EmptyResponse answerCall(WebRTCProtos.AnswerCallRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long me = call.userId();
		checkCall(request.getSessionId(), me, request.getUserId());
		pushServer.push(request.getUserId(), DordaniaProtos.SocketPush.Type.WEBRTC_ANSWER_CALL, WebRTCProtos.WebRTCAnswerCallMessagePush.newBuilder()
				.setUserId(me).setSessionId(request.getSessionId()).setAnswerSdp(request.getAnswerSdp()).build());
		return DordaniaProtos.EmptyResponse.getDefaultInstance();
	}

	public DordaniaProtos.EmptyResponse updateIceCandidate(WebRTCProtos.UpdateIceCandidateRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long me = call.userId();
		checkCall(request.getSessionId(), me, request.getUserId());
		pushServer.push(request.getUserId(), DordaniaProtos.SocketPush.Type.WEBRTC_ICE_CANDIDATE, WebRTCProtos.WebRTCIceCandidateMessagePush.newBuilder()
				.setUserId(me).setSessionId(request.getSessionId()).addAllIceCandidate(request.getIceCandidateList()).build());
		return DordaniaProtos.EmptyResponse.getDefaultInstance();
	}

	/**
	 * Ends the call (the caller hangs up before the answer without a session id: the call between
	 * the two is meant) and tells the other user; a call already ended is not told again.
	 */
	public DordaniaProtos.EmptyResponse hangUpCall(WebRTCProtos.HangUpCallRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long me = call.userId();
		long sessionId = request.hasSessionId() ? request.getSessionId() : state.callBetween(me, request.getUserId());
		if (state.closeCall(sessionId, me, request.getUserId())) {
			StandInServer.log("call " + sessionId + " hung up by " + me);
			pushServer.push(request.getUserId(), DordaniaProtos.SocketPush.Type.WEBRTC_HANG_UP_CALL, WebRTCProtos.WebRTCHangUpCallMessagePush.newBuilder()
					.setUserId(me).setSessionId(sessionId).build());
		}
		return DordaniaProtos.EmptyResponse.getDefaultInstance();
	}

	private void checkCall(long sessionId, long me, long other) throws StandInServer.Failure {
		if (!state.inCall(sessionId, me, other)) {
			throw new StandInServer.Failure(404, "通话已结束");
		}
	}
}
