/*
 * Declares the system calls for ServiceProxy. checkNewVersion and getUserConfig send an
 * EmptyRequest, and sendFeedback's reply is an EmptyResponse, decoded with that class's parser
 * like any other reply.
 */
package com.dordania.proto;

import com.dordania.network.Future;

/**
 * System stub: version check, user config, feedback and authorized URLs. It is created on the
 * meta HttpApi, so it works before the business address is known.
 */
public interface SystemService {

  @ResponseType(SystemProtos.GetAuthUrlResponse.class)
  Future<SystemProtos.GetAuthUrlResponse> getAuthUrl(SystemProtos.GetAuthUrlRequest request, int timeoutMillis);

  @ResponseType(SystemProtos.CheckNewVersionResponse.class)
  Future<SystemProtos.CheckNewVersionResponse> checkNewVersion(DordaniaProtos.EmptyRequest request, int timeoutMillis);

  @ResponseType(SystemProtos.GetUserConfigResponse.class)
  Future<SystemProtos.GetUserConfigResponse> getUserConfig(DordaniaProtos.EmptyRequest request, int timeoutMillis);

  /**
   * The ResponseType is needed even for an empty reply, because the proxy reads the annotation on
   * every call.
   */
  @ResponseType(DordaniaProtos.EmptyResponse.class)
  Future<DordaniaProtos.EmptyResponse> sendFeedback(SystemProtos.SendFeedbackRequest request, int timeoutMillis);

}
