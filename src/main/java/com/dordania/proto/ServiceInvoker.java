/*
 * Sends a request message to a service method named by strings, decoding the reply with the given
 * parser into a Future.
 */
package com.dordania.proto;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.dordania.network.Future;

public interface ServiceInvoker {

  <V extends MessageLite> Future<V> invoke(String serviceName, String methodName, MessageLite request, Parser<V> responseParser, int timeoutSeconds);

}
