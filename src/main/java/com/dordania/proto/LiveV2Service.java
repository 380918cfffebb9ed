/*
 * Declares the second set of live calls, in the same shape as LiveService but with every request
 * and response type taken from LiveV2Protos. Against LiveService it has getPartnerParam where that
 * interface has its token call, and it adds updateLivePlayState; methods of the same name in the
 * two interfaces still take different message types, so they are not interchangeable.
 */
package com.dordania.proto;

import com.dordania.network.Future;

public interface LiveV2Service {
  /**
   * Takes the shared EmptyRequest type; getOpenLiveCount below is the only other method here that
   * does.
   */
  @ResponseType(LiveV2Protos.GetPartnerParamResponse.class)
  Future<LiveV2Protos.GetPartnerParamResponse> getPartnerParam(DordaniaProtos.EmptyRequest request, int timeoutMillis);

  @ResponseType(LiveV2Protos.SetRemindResponse.class)
  Future<LiveV2Protos.SetRemindResponse> setRemind(LiveV2Protos.SetRemindRequest request, int timeoutMillis);

  @ResponseType(LiveV2Protos.WatchLiveResponse.class)
  Future<LiveV2Protos.WatchLiveResponse> watchLive(LiveV2Protos.WatchLiveRequest request, int timeoutMillis);

  @ResponseType(LiveV2Protos.StartLiveResponse.class)
  Future<LiveV2Protos.StartLiveResponse> startLive(LiveV2Protos.StartLiveRequest request, int timeoutMillis);

  @ResponseType(LiveV2Protos.CloseLiveResponse.class)
  Future<LiveV2Protos.CloseLiveResponse> closeLive(LiveV2Protos.CloseLiveRequest request, int timeoutMillis);

  /**
   * updateLivePlayState is declared only in this interface, with its own request and response
   * pair.
   */
  @ResponseType(LiveV2Protos.UpdateLivePlayStateResponse.class)
  Future<LiveV2Protos.UpdateLivePlayStateResponse> updateLivePlayState(LiveV2Protos.UpdateLivePlayStateRequest request, int timeoutMillis);

  @ResponseType(LiveV2Protos.DestroyLiveResponse.class)
  Future<LiveV2Protos.DestroyLiveResponse> destroyLive(LiveV2Protos.DestroyLiveRequest request, int timeoutMillis);

  @ResponseType(LiveV2Protos.GetLiveByIdResponse.class)
  Future<LiveV2Protos.GetLiveByIdResponse> getLiveById(LiveV2Protos.GetLiveByIdRequest request, int timeoutMillis);

  @ResponseType(LiveV2Protos.GetClosedLiveListResponse.class)
  Future<LiveV2Protos.GetClosedLiveListResponse> getClosedLiveList(LiveV2Protos.GetClosedLiveListRequest request, int timeoutMillis);

  /**
   * The count and the list of open lives are separate calls with separate response types.
   */
  @ResponseType(LiveV2Protos.GetOpenLiveCountResponse.class)
  Future<LiveV2Protos.GetOpenLiveCountResponse> getOpenLiveCount(DordaniaProtos.EmptyRequest request, int timeoutMillis);

  @ResponseType(LiveV2Protos.GetOpenLiveListResponse.class)
  Future<LiveV2Protos.GetOpenLiveListResponse> getOpenLiveList(LiveV2Protos.GetOpenLiveListRequest request, int timeoutMillis);
}
