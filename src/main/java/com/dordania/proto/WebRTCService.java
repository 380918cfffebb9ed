/*
 * Declares the asynchronous WebRTC call-signalling operations (making, answering and hanging up
 * calls, and updating ICE candidates), each taking a request message plus the acting user's id and
 * returning a Future.
 */
package com.dordania.proto;

import com.dordania.network.Future;

public interface WebRTCService {
	/**
	 * Each ResponseType annotation repeats the Future's type argument; three of the four calls
	 * resolve to the shared empty response.
	 */
	@ResponseType(DordaniaProtos.EmptyResponse.class)
	public Future<DordaniaProtos.EmptyResponse> answerCall(WebRTCProtos.AnswerCallRequest request, int userId);
	
	@ResponseType(DordaniaProtos.EmptyResponse.class)
	public Future<DordaniaProtos.EmptyResponse> hangUpCall(WebRTCProtos.HangUpCallRequest request, int userId);
	
	@ResponseType(WebRTCProtos.MakeCallResponse.class)
	public Future<WebRTCProtos.MakeCallResponse> makeCall(WebRTCProtos.MakeCallRequest request, int userId);
	
	@ResponseType(DordaniaProtos.EmptyResponse.class)
	public Future<DordaniaProtos.EmptyResponse> updateIceCandidate(WebRTCProtos.UpdateIceCandidateRequest request, int userId);
	
}
