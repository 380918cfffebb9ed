/*
 * Declares one call that takes a GetPushMsgRequest and returns a Future of GetPushMsgResponse.
 */
package com.dordania.proto;

import com.dordania.network.Future;

public interface PushPollingService {

  @ResponseType(PushPollingProtos.GetPushMsgResponse.class)
  Future<PushPollingProtos.GetPushMsgResponse> getPushMsg(PushPollingProtos.GetPushMsgRequest request, int timeoutMillis);
}
