package com.dordania.server;

import com.dordania.proto.DordaniaProtos;
import com.dordania.proto.LiveV2Protos;

/**
 * Server stand-in: LiveV2Service, the lives held on the live-video service (the VHall stand-in,
 * stubs/vhall). The seeded lives (State) each have a host; the host starts a live, which opens a
 * new record with its address on the live-video service, users watch it while it is open (or its
 * replay once it is over), and the host ends it.
 */
public class LiveV2Handler {

	private final State state;

	public LiveV2Handler(State state) {
		this.state = state;
	}

	/** The app keys of the live-video service and the user's account there. */
	public LiveV2Protos.GetPartnerParamResponse getPartnerParam(DordaniaProtos.EmptyRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		return LiveV2Protos.GetPartnerParamResponse.newBuilder()
				.setPartnerParam(LiveV2Protos.PartnerParam.newBuilder().setAppKey(state.liveAppKey).setAppSecretKey(state.liveAppSecret))
				.setRegisterUser(LiveV2Protos.RegisterUser.newBuilder().setPartnerUserId("dordania_" + userId).setPartnerPassword(state.livePassword(userId)))
				.build();
	}

	public LiveV2Protos.StartLiveResponse startLive(LiveV2Protos.StartLiveRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		LiveV2Protos.StartLiveResponse.Builder answer = LiveV2Protos.StartLiveResponse.newBuilder();
		State.Live live = state.live(request.getLiveId());
		if (live == null) {
			return answer.setResult(LiveV2Protos.StartLiveResponse.Result.FAIL_UNKNOWN).setFailText("直播不存在").build();
		}
		if (live.hostId != userId) {
			return answer.setResult(LiveV2Protos.StartLiveResponse.Result.FAIL_UNKNOWN).setFailText("只有主播可以发起直播").build();
		}
		int recordId = state.startLive(live);
		StandInServer.log("live " + live.liveId + " started by " + userId + ", record " + recordId);
		return answer.setResult(LiveV2Protos.StartLiveResponse.Result.SUCC).setRecordId(recordId)
				.setPartnerLiveId(partnerLiveId(live.liveId, recordId)).setLiveToken(live.token).build();
	}

	/** An open live, or the replay of its last record. */
	public LiveV2Protos.WatchLiveResponse watchLive(LiveV2Protos.WatchLiveRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		LiveV2Protos.WatchLiveResponse.Builder answer = LiveV2Protos.WatchLiveResponse.newBuilder();
		State.Live live = state.live(request.getLiveId());
		if (live == null) {
			return answer.setResult(LiveV2Protos.WatchLiveResponse.Result.FAIL_UNKNOWN).setFailText("直播不存在").build();
		}
		int recordId = state.watchLive(live, userId, request.getIsLive());
		if (recordId == 0) {
			return answer.setResult(LiveV2Protos.WatchLiveResponse.Result.FAIL_UNKNOWN)
					.setFailText(request.getIsLive() ? "直播尚未开始或已结束" : "暂无回放").build();
		}
		return answer.setResult(LiveV2Protos.WatchLiveResponse.Result.SUCC).setRecordId(recordId)
				.setPartnerLiveid(partnerLiveId(live.liveId, recordId)).build();
	}

	/** A viewer leaves. */
	public LiveV2Protos.CloseLiveResponse closeLive(LiveV2Protos.CloseLiveRequest request, StandInServer.Call call) throws StandInServer.Failure {
		state.leaveLive(request.getLiveId(), call.userId());
		return LiveV2Protos.CloseLiveResponse.getDefaultInstance();
	}

	/** The host ends the live; its record stays as the replay. */
	public LiveV2Protos.DestroyLiveResponse destroyLive(LiveV2Protos.DestroyLiveRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		if (state.endLive(request.getLiveId(), request.getRecordId(), userId)) {
			StandInServer.log("live " + request.getLiveId() + " ended by " + userId);
		}
		return LiveV2Protos.DestroyLiveResponse.getDefaultInstance();
	}

	private static String partnerLiveId(int liveId, int recordId) {
		return "dordania-" + liveId + "-" + recordId;
	}
}
