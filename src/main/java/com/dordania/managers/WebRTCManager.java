/*
 * Runs one WebRTC audio or video call at a time, held in rtcClient, and exchanges offers, answers,
 * ICE candidates and hang-ups with the server through ProtocolManager requests. A caller goes
 * through connectByUserId, which builds the client and local stream and sends the created offer
 * with makeCall. It then goes through connectedByUserId once the server supplies the session id
 * and answer. A callee goes through acceptConnectByUserId, which applies the remote offer, creates
 * an answer and sends it with answerCall. Local ICE candidates leave through the callBack listener
 * and remote ones enter through addIceCandidate, and status, streams and hang-ups are broadcast to
 * registered WZRTCStatusCallback listeners.
 */
package com.dordania.managers;

import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CallbackHelper;
import com.dordania.network.Callback;
import com.dordania.proto.WebRTCProtos;
import com.dordania.proto.WebRTCProtos.MakeCallResponse;
import com.dordania.proto.DordaniaProtos;
import com.dordania.proto.DordaniaProtos.EmptyResponse;
import com.dordania.protocols.ProtocolManager;
import com.dordania.utils.WZLog;
import com.dordania.wzwebrtc.WZRTCCallback;
import com.dordania.wzwebrtc.WZRTCClient;
import com.dordania.wzwebrtc.WZRTCClient.STATUS;
import com.dordania.wzwebrtc.WZRTCStatusCallback;

import java.util.List;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection.IceConnectionState;
import org.webrtc.PeerConnection.IceGatheringState;
import org.webrtc.PeerConnection.SignalingState;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SessionDescription.Type;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoCapturerAndroid;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

public class WebRTCManager extends BaseManager {
	
	/**
	 * Track and stream labels given to the factory when the local media stream is built in
	 * initRtcClient.
	 */
	public static final String VIDEO_TRACK_ID = "videoPN";
	public static final String AUDIO_TRACK_ID = "audioPN";
	public static final String LOCAL_MEDIA_STREAM_ID = "localStreamPN";
	
	/**
	 * The single current call, or null when there is none; nearly every handler below checks it
	 * for null or compares its user and session ids before acting.
	 */
	private WZRTCClient rtcClient;
	/**
	 * Set only when a call is started with video enabled, and cleared by the local teardown paths.
	 */
	private VideoSource localVideoSource;	
	/** Makes the local streams of every call; made once, at the first call. */
	private PeerConnectionFactory pcFactory;
	
	/**
	 * The offer from the latest successful createOffer; it is applied as the local description
	 * only later, in connectedByUserId, when the answer arrives.
	 */
	private SessionDescription localSessionDescription;
	
	protected DordaNiaApplication app;
	
	/**
	 * Listeners that receive local and remote streams, connection status changes and hang-up
	 * notices.
	 */
	private CallbackHelper<WZRTCStatusCallback> callback = new CallbackHelper<WZRTCStatusCallback>();
	
	public WZRTCClient getRtcClient() {
		return rtcClient;
	}

	public WebRTCManager(DordaNiaApplication app) {
		this.app = app;
	}
	
	public VideoSource getVideoSource() {
		return localVideoSource;
	}

	/**
	 * Builds a fresh client for userId with a local stream of one audio track, plus one video
	 * track when videoEnable is true, and broadcasts that stream to listeners. Any exception is
	 * logged and null is returned; callers store the result in rtcClient, so a failure leaves no
	 * current call.
	 */
	private WZRTCClient initRtcClient(final long userId, WZRTCCallback cb,
			boolean videoEnable) {
		WZRTCClient cl = null;
		try {
			// Called on every call so the video flag of the new call takes effect; the factory
			// itself is kept and reused.
			PeerConnectionFactory.initializeAndroidGlobals(
					app.getApplicationContext(), true, videoEnable, true, null);
			
			if (pcFactory == null) {
				pcFactory = new PeerConnectionFactory();
			}

			// A call still held is hung up before the new one takes its place.
			if (rtcClient != null) {
				rtcClient.hangupCall();
			}
			rtcClient = new WZRTCClient(cb);
			rtcClient.setUserId(userId);
			
			final MediaStream mediaStream = pcFactory.createLocalMediaStream(LOCAL_MEDIA_STREAM_ID);
			if(videoEnable){
				VideoCapturerAndroid.getDeviceCount();
				String frontFacingCam = VideoCapturerAndroid.getNameOfFrontFacingDevice();
				String backFacingCam = VideoCapturerAndroid.getNameOfBackFacingDevice();
				
				// The front camera is tried first; if creating its capturer returns null, the back
				// camera is used instead.
				VideoCapturer capturer = VideoCapturer.create(frontFacingCam);
				if (capturer == null) {
					capturer = VideoCapturer.create(backFacingCam);
				}
				
				localVideoSource = pcFactory.createVideoSource(
						capturer, rtcClient.getSignalingParams().videoConstraints);
				
				VideoTrack localVideoTrack = pcFactory.createVideoTrack(
						VIDEO_TRACK_ID, localVideoSource);
				
				mediaStream.addTrack(localVideoTrack);
			}
			
			// Audio is always added, so a call with videoEnable false carries a stream with only
			// the audio track.
			AudioSource audioSource = pcFactory
					.createAudioSource(rtcClient.getSignalingParams().audioConstraints);
			AudioTrack localAudioTrack = pcFactory.createAudioTrack(
					AUDIO_TRACK_ID, audioSource);
			mediaStream.addTrack(localAudioTrack);

			rtcClient.setLocalMediaStream(mediaStream);
			
			callback.broadcast(new CallbackHelper.Caller<WZRTCStatusCallback>() {
				@Override
				public void call(WZRTCStatusCallback cb) {
					cb.onLocalStream(mediaStream);
				}
			});
			cl = rtcClient;
		} catch (Exception e) {
			WZLog.e(TAG, e.toString());
		}
		return cl;
	}

	public void registerCallback(WZRTCStatusCallback callback){
		this.callback.register(callback);
	}
	
	public void unregisterCallback(WZRTCStatusCallback callback){
		this.callback.unregister(callback);
	}
	
	/**
	 * Starts an outgoing call: once the asynchronous offer is created, its SDP is sent with
	 * makeCall and kept for connectedByUserId. No session id is set here; it arrives later with
	 * the answer.
	 */
	public void connectByUserId(final long userId, final boolean videoEnable) {

		rtcClient = initRtcClient(userId, callBack, videoEnable);
		if (rtcClient == null) {
			return;
		}
		
		SdpObserver observer = new SdpObserver() {
			@Override
			public void onSetSuccess() {
			}

			@Override
			public void onSetFailure(String error) {
			}

			@Override
			public void onCreateSuccess(SessionDescription sdp) {
				makeCall(userId, videoEnable, sdp.description);
				localSessionDescription = sdp;
			}

			@Override
			public void onCreateFailure(String error) {
			}
		};
		
		rtcClient.createOffer(observer);
		// The status is set right after the offer is requested, not when it is created, so
		// responseHangupCall treats the call as not yet connected until connectedByUserId runs.
		rtcClient.setStatus(STATUS.CONNECTING);
		
		
	}

	/**
	 * Receives peer connection events for whichever client is current and turns them into listener
	 * broadcasts or server requests.
	 */
	private WZRTCCallback callBack = new WZRTCCallback () {

		@Override
		public void onSignalingChange(SignalingState newState) {
			
			
		}

		@Override
		public void onIceConnectionChange(IceConnectionState newState) {
			// Only DISCONNECTED is handled: listeners are told, the client is hung up locally and
			// dropped; no hang-up request is sent to the server here.
			if (newState == IceConnectionState.DISCONNECTED) {
				callback.broadcast(new CallbackHelper.Caller<WZRTCStatusCallback>() {
					@Override
					public void call(WZRTCStatusCallback cb) {
						cb.onConnectionStatusChange(STATUS.DISCONNECTED);
					}
				});
				if(rtcClient != null  ){
					rtcClient.hangupCall();
				}
				rtcClient = null;
				
			} 
			
		}

		@Override
		public void onIceConnectionReceivingChange(boolean receiving) {
			
		}

		@Override
		public void onIceGatheringChange(IceGatheringState newState) {
		}

		@Override
		public void onIceCandidate(IceCandidate candidate) {
			WZLog.d(TAG, "Action:send iceCandidate");
			// A candidate that arrives after the call was cleared is not sent; listeners get
			// DISCONNECTED instead.
			if(rtcClient == null){
				callback.broadcast(new CallbackHelper.Caller<WZRTCStatusCallback>() {
					@Override
					public void call(WZRTCStatusCallback cb) {
						cb.onConnectionStatusChange(STATUS.DISCONNECTED);
					}
				});
			}else{
				updateIceCandidate(rtcClient.getUserId(), rtcClient.getSessionId(), candidate);
			}
		}

		@Override
		public void onAddStream(final MediaStream stream) {
			callback.broadcast(new CallbackHelper.Caller<WZRTCStatusCallback>() {
				@Override
				public void call(WZRTCStatusCallback cb) {
					cb.onAddRemoteStream(stream);
				}
			});
		}

		@Override
		public void onRemoveStream(final MediaStream stream) {
			callback.broadcast(new CallbackHelper.Caller<WZRTCStatusCallback>() {
				@Override
				public void call(WZRTCStatusCallback cb) {
					cb.onRemoveRemoteStream(stream);
				}
			});
		}

		@Override
		public void onDataChannel(DataChannel dataChannel) {
			
			
		}

		@Override
		public void onRenegotiationNeeded() {
			
			
		}

		
		
	};
	
	/**
	 * Completes an outgoing call when the server reports the answer. With no current call
	 * listeners get DISCONNECTED; an answer for a different user is ignored. Otherwise the session
	 * id is stored, the saved offer becomes the local description and answerSdp the remote one.
	 */
	public void connectedByUserId(final long userId, long sessionId, String answerSdp) {
		
		if (rtcClient == null) {
			callback.broadcast(new CallbackHelper.Caller<WZRTCStatusCallback>() {
				@Override
				public void call(WZRTCStatusCallback cb) {
					cb.onConnectionStatusChange(STATUS.DISCONNECTED);
				}
			});
			return;
		}
		
		if( rtcClient.getUserId() != userId ) {
			return;
		}
		
		rtcClient.setSessionId(sessionId);
		
		SdpObserver observer = new SdpObserver() {
			@Override
			public void onSetSuccess() {
			}

			@Override
			public void onSetFailure(String error) {
			}

			@Override
			public void onCreateSuccess(SessionDescription sdp) {
				
			}

			@Override
			public void onCreateFailure(String error) {
			}
		};
		
		rtcClient.setLocalDec(localSessionDescription, observer);
		
		SdpObserver remoteObserver = new SdpObserver() {
			@Override
			public void onSetSuccess() {
			}

			@Override
			public void onSetFailure(String error) {
			}

			@Override
			public void onCreateSuccess(SessionDescription sdp) {
				
			}

			@Override
			public void onCreateFailure(String error) {
			}
		};
		SessionDescription remoteSdp = new SessionDescription(Type.ANSWER, answerSdp);
		rtcClient.setRemoteDec(remoteSdp, remoteObserver);
		
		rtcClient.setStatus(STATUS.CONNECTED);
		
		
	}
	
	
	/**
	 * Accepts an incoming call: answerSdp holds the caller's offer, so it is wrapped as Type.OFFER
	 * and set as the remote description before the answer is requested.
	 */
	public void acceptConnectByUserId(final long userId, final long sessionId, String answerSdp,
			final boolean videoEnable) {
		rtcClient = initRtcClient(userId, callBack, videoEnable);
		if (rtcClient == null) {
			return;
		}
		
		rtcClient.setSessionId(sessionId);
		
		SdpObserver remoteObserver = new SdpObserver() {
			@Override
			public void onSetSuccess() {
			}

			@Override
			public void onSetFailure(String error) {
			}

			@Override
			public void onCreateSuccess(SessionDescription sdp) {
				
			}

			@Override
			public void onCreateFailure(String error) {
			}
		};
		SessionDescription remoteSdp = new SessionDescription(Type.OFFER, answerSdp);
		rtcClient.setRemoteDec(remoteSdp, remoteObserver);
		
		SdpObserver observer = new SdpObserver() {
			@Override
			public void onSetSuccess() {
			}

			@Override
			public void onSetFailure(String error) {
			}

			@Override
			public void onCreateSuccess(SessionDescription sdp) {
				// The created answer is sent to the server first and then applied locally, reusing
				// this observer for the set step.
				answerCall(userId, sessionId, sdp.description);
				rtcClient.setLocalDec(sdp, this);
			}

			@Override
			public void onCreateFailure(String error) {
			}
		};
		
		rtcClient.createAnswer(observer);
		// Marked connected as soon as the answer is requested, before it is created or sent.
		rtcClient.setStatus(STATUS.CONNECTED);
		
	}

	/**
	 * Declines or ends a call: the hang-up request is sent with both ids, then the local call is
	 * torn down at once without waiting for the reply, whose callbacks only log.
	 */
	public void rejectConnect(long userId, long sessionId) {
		WebRTCProtos.HangUpCallRequest.Builder requestBuilder = WebRTCProtos.HangUpCallRequest.newBuilder();
		requestBuilder.setUserId(userId);
		requestBuilder.setSessionId(sessionId);
		
		ProtocolManager.getInstance().hangUpCall(requestBuilder.build()).addCallback(new Callback<DordaniaProtos.EmptyResponse>() {

			@Override
			public void onSucc(EmptyResponse result) {
				WZLog.d(TAG, "rejectConnect-onSucc");
			}

			@Override
			public void onFail(Throwable t) {
				WZLog.d(TAG, "rejectConnect-onFail:" + t.getMessage());
			}

			@Override
			public void onCancel() {
				WZLog.d(TAG, "rejectConnect-onCancel");
			}
			
		});
		if(rtcClient != null){
			rtcClient.hangupCall();
		}
		rtcClient = null;
		localVideoSource = null;
		
	}
	
	/**
	 * Sends a hang-up for the given user without touching the current call; a zero session id is
	 * left out of the request.
	 */
	public void otherConnect(long userId, long sessionId) {
		WebRTCProtos.HangUpCallRequest.Builder requestBuilder = WebRTCProtos.HangUpCallRequest.newBuilder();
		requestBuilder.setUserId(userId);
		if(sessionId != 0 ){
			requestBuilder.setSessionId(sessionId);
		}

		
		ProtocolManager.getInstance().hangUpCall(requestBuilder.build()).addCallback(new Callback<DordaniaProtos.EmptyResponse>() {

			@Override
			public void onSucc(EmptyResponse result) {
				WZLog.d(TAG, "rejectConnect-onSucc");
			}

			@Override
			public void onFail(Throwable t) {
				WZLog.d(TAG, "rejectConnect-onFail:" + t.getMessage());
			}

			@Override
			public void onCancel() {
				WZLog.d(TAG, "rejectConnect-onCancel");
			}
			
		});
	}
	
	/**
	 * Applies candidates only when both ids match the current call, so candidates for an older or
	 * other session are dropped silently.
	 */
	public void addIceCandidate(long userId, long sessionId, List<WebRTCProtos.IceCandidate> iceCandidate){
		if (rtcClient != null
				&& userId == rtcClient.getUserId()
				&& sessionId == rtcClient.getSessionId()) {
			for (WebRTCProtos.IceCandidate ic : iceCandidate) {
				IceCandidate candidate = generateRTCIceCandidate(ic);
				rtcClient.addIceCandidate(candidate);
			}
		}
	}
	
	
	/**
	 * Handles a hang-up reported by the server. Before the call is connected only the user id must
	 * match; for example, an outgoing call still CONNECTING has no session id yet, so user 7
	 * hanging up clears it whatever sessionId says. Once connected, both ids must match.
	 */
	public void responseHangupCall(long userId, long sessionId) {
		if(rtcClient == null) {
			callback.broadcast(new CallbackHelper.Caller<WZRTCStatusCallback> () {
				@Override
				public void call(WZRTCStatusCallback cb) {
					cb.onHangupCall();
				}
			});
			return;
		}
		
		if( rtcClient.getStatus() != STATUS.CONNECTED ) {
			if(userId == rtcClient.getUserId() ) {
				callback.broadcast(new CallbackHelper.Caller<WZRTCStatusCallback> () {
					@Override
					public void call(WZRTCStatusCallback cb) {
						cb.onHangupCall();
					}
				});
				if(rtcClient != null){
					rtcClient.hangupCall();
				}
				rtcClient = null;
				localVideoSource = null;
			}
			return;
		}
		
		if( userId != rtcClient.getUserId() || sessionId != rtcClient.getSessionId() ) {
			return;
		}
		
		callback.broadcast(new CallbackHelper.Caller<WZRTCStatusCallback> () {
			@Override
			public void call(WZRTCStatusCallback cb) {
				cb.onHangupCall();
			}
		});
		if(rtcClient != null){
			rtcClient.hangupCall();
		}
		rtcClient = null;
		localVideoSource = null;
	}
	
	/**
	 * Sends one local candidate, converted to its protobuf form, for the current user and session;
	 * the reply is ignored.
	 */
	private void updateIceCandidate(long userId, long sessionId,
			IceCandidate iceCandidate) {
		WebRTCProtos.UpdateIceCandidateRequest.Builder requestBuilder = WebRTCProtos.UpdateIceCandidateRequest.newBuilder();
		requestBuilder.setUserId(userId);
		requestBuilder.setSessionId(sessionId);
		
		WebRTCProtos.IceCandidate ic = generateWZIceCandidate(iceCandidate);
		requestBuilder.addIceCandidate(ic);
		
		ProtocolManager.getInstance().updateIceCandidateRequest(requestBuilder.build()).addCallback(new Callback<DordaniaProtos.EmptyResponse>() {

			@Override
			public void onSucc(EmptyResponse result) {
			}

			@Override
			public void onFail(Throwable t) {
			}

			@Override
			public void onCancel() {
			}
			
		});
	}
	
	/**
	 * Sends the offer with the callee and video flag; the response is ignored here, and the
	 * session id reaches this class later through connectedByUserId.
	 */
	private void makeCall(long userId, boolean enableVideo, String offerSdp) {
		WebRTCProtos.MakeCallRequest.Builder requestBuilder = WebRTCProtos.MakeCallRequest.newBuilder();
		requestBuilder.setUserId(userId);
		requestBuilder.setEnableVideo(enableVideo);
		requestBuilder.setOfferSdp(offerSdp);
		
		ProtocolManager.getInstance().makeCall(requestBuilder.build()).addCallback(new Callback<WebRTCProtos.MakeCallResponse>() {

			@Override
			public void onSucc(MakeCallResponse result) {
			}

			@Override
			public void onFail(Throwable t) {
			}

			@Override
			public void onCancel() {
			}
			
		});
	}
	
	private void answerCall(long userId, long sessionId, String answerSdp) {
		WebRTCProtos.AnswerCallRequest.Builder requestBuilder = WebRTCProtos.AnswerCallRequest.newBuilder();
		requestBuilder.setUserId(userId);
		requestBuilder.setSessionId(sessionId);
		requestBuilder.setAnswerSdp(answerSdp);
		
		ProtocolManager.getInstance().answerCall(requestBuilder.build()).addCallback(new Callback<DordaniaProtos.EmptyResponse>() {
			
			@Override
			public void onSucc(EmptyResponse result) {
			}
			
			@Override
			public void onFail(Throwable t) {
				
			}
			
			@Override
			public void onCancel() {
				
			}
		});
	}
	
	/**
	 * Hangs up the current call from this side: notifies the server, leaving out a zero session
	 * id, then clears the local call. Does nothing when there is no call, and unlike
	 * responseHangupCall it does not broadcast onHangupCall.
	 */
	public void hangupCall() {
		if(rtcClient != null){
			WebRTCProtos.HangUpCallRequest.Builder requestBuilder = WebRTCProtos.HangUpCallRequest.newBuilder();
			requestBuilder.setUserId(rtcClient.getUserId());
			if(rtcClient.getSessionId() != 0l){
				requestBuilder.setSessionId(rtcClient.getSessionId());
			}
			
			ProtocolManager.getInstance().hangUpCall(requestBuilder.build()).addCallback(new Callback<DordaniaProtos.EmptyResponse>() {

				@Override
				public void onSucc(EmptyResponse result) {
					WZLog.d(TAG, "rejectConnect-onSucc");
				}

				@Override
				public void onFail(Throwable t) {
					WZLog.d(TAG, "rejectConnect-onSucc");
				}

				@Override
				public void onCancel() {
					
				}
				
			});
		
			if(rtcClient != null){
				rtcClient.hangupCall();
			}
			
			rtcClient = null;
			localVideoSource = null;
		}
	}
	
	@Override
	public void recycle() {
		if(rtcClient != null){
			rtcClient.hangupCall();
		}
		rtcClient = null;
		localVideoSource = null;
	}
	
	/**
	 * Copies mid, m-line index and SDP field by field; generateWZIceCandidate below is its
	 * inverse.
	 */
	public static IceCandidate generateRTCIceCandidate(WebRTCProtos.IceCandidate ic) {
		String sdpMid = ic.getSdpMid();
		int sdpMLineIndex = ic.getSdpMlineIndex();
		String sdp = ic.getSdp();
		IceCandidate iceCandidate = new IceCandidate(sdpMid, sdpMLineIndex, sdp);
		return iceCandidate;
	}
	
	public static WebRTCProtos.IceCandidate generateWZIceCandidate(IceCandidate ic) {
		WebRTCProtos.IceCandidate.Builder icBuilder = WebRTCProtos.IceCandidate.newBuilder();
		icBuilder.setSdpMid(ic.sdpMid);
		icBuilder.setSdpMlineIndex(ic.sdpMLineIndex);
		icBuilder.setSdp(ic.sdp);
		return icBuilder.build();
	}
}
