/*
 * Declares the live calls: each takes a LiveProtos request, or the shared EmptyRequest, with an
 * int timeout in milliseconds, and returns a Future of the response class named by @ResponseType.
 * Its message types are separate from those of LiveV2Service.
 */
package com.dordania.proto;

import com.dordania.network.Future;

public interface LiveService {
  /**
   * Takes the shared EmptyRequest type, as getOpenLiveCount does below, instead of a request type
   * declared in LiveProtos.
   */
  @ResponseType(LiveProtos.GetHuajiaoTokenResponse.class)
  Future<LiveProtos.GetHuajiaoTokenResponse> getHuajiaoToken(DordaniaProtos.EmptyRequest request, int timeoutMillis);

  /**
   * setRemind and the calls below use LiveProtos types, so a LiveV2Protos message of the same name
   * cannot be passed here.
   */
  @ResponseType(LiveProtos.SetRemindResponse.class)
  Future<LiveProtos.SetRemindResponse> setRemind(LiveProtos.SetRemindRequest request, int timeoutMillis);

  @ResponseType(LiveProtos.WatchLiveResponse.class)
  Future<LiveProtos.WatchLiveResponse> watchLive(LiveProtos.WatchLiveRequest request, int timeoutMillis);

  @ResponseType(LiveProtos.StartLiveResponse.class)
  Future<LiveProtos.StartLiveResponse> startLive(LiveProtos.StartLiveRequest request, int timeoutMillis);

  @ResponseType(LiveProtos.CloseLiveResponse.class)
  Future<LiveProtos.CloseLiveResponse> closeLive(LiveProtos.CloseLiveRequest request, int timeoutMillis);

  /**
   * destroyLive has its own DestroyLiveRequest, separate from the CloseLiveRequest of closeLive
   * above.
   */
  @ResponseType(LiveProtos.DestroyLiveResponse.class)
  Future<LiveProtos.DestroyLiveResponse> destroyLive(LiveProtos.DestroyLiveRequest request, int timeoutMillis);

  @ResponseType(LiveProtos.GetLiveByIdResponse.class)
  Future<LiveProtos.GetLiveByIdResponse> getLiveById(LiveProtos.GetLiveByIdRequest request, int timeoutMillis);

  @ResponseType(LiveProtos.GetClosedLiveListResponse.class)
  Future<LiveProtos.GetClosedLiveListResponse> getClosedLiveList(LiveProtos.GetClosedLiveListRequest request, int timeoutMillis);

  @ResponseType(LiveProtos.GetOpenLiveCountResponse.class)
  Future<LiveProtos.GetOpenLiveCountResponse> getOpenLiveCount(DordaniaProtos.EmptyRequest request, int timeoutMillis);

  @ResponseType(LiveProtos.GetOpenLiveListResponse.class)
  Future<LiveProtos.GetOpenLiveListResponse> getOpenLiveList(LiveProtos.GetOpenLiveListRequest request, int timeoutMillis);
}
