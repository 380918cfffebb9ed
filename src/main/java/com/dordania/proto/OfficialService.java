/*
 * Declares the official account calls for ServiceProxy. The proxy passes each as service
 * OfficialService with the method's own name, decodes the reply with the ResponseType class's
 * parser, and turns the millisecond timeout into whole seconds.
 */
package com.dordania.proto;

import com.dordania.network.Future;

/**
 * Official account stub: the accounts and the messages sent to them.
 */
public interface OfficialService {

  /**
   * sendOfficialMessage returns the invoker's Future directly; the proxy neither retries nor
   * waits.
   */
  @ResponseType(OfficialProtos.SendOfficialMessageResponse.class)
  Future<OfficialProtos.SendOfficialMessageResponse> sendOfficialMessage(OfficialProtos.SendOfficialMessageRequest request, int timeoutMillis);

  @ResponseType(OfficialProtos.GetOfficialByIdResponse.class)
  Future<OfficialProtos.GetOfficialByIdResponse> getOfficialById(OfficialProtos.GetOfficialByIdRequest request, int timeoutMillis);

  @ResponseType(OfficialProtos.GetOfficialListResponse.class)
  Future<OfficialProtos.GetOfficialListResponse> getOfficialList(OfficialProtos.GetOfficialListRequest request, int timeoutMillis);

  @ResponseType(OfficialProtos.GetOfficialMessageResponse.class)
  Future<OfficialProtos.GetOfficialMessageResponse> getOfficialMessage(OfficialProtos.GetOfficialMessageRequest request, int timeoutMillis);

}
