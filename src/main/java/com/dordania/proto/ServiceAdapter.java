/*
 * Forwards every invoke to whichever ServiceInvoker it holds at that moment, so proxies built once
 * over this adapter follow each swap.
 */
package com.dordania.proto;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.dordania.network.Future;

/**
 * An invoker that hands every call to another one, which can be replaced while the services made
 * over this adapter stay the same.
 */
public class ServiceAdapter implements ServiceInvoker {

  /**
   * volatile so that a swap made on one thread is seen by calls on other threads. A call already
   * passed on stays with the old invoker.
   */
  private volatile ServiceInvoker serviceInvoker;

  public ServiceAdapter(ServiceInvoker serviceInvoker) {
    this.serviceInvoker = serviceInvoker;
  }

  public void setServiceInvoker(ServiceInvoker serviceInvoker) {
    this.serviceInvoker = serviceInvoker;
  }

  @Override
  public <V extends MessageLite> Future<V> invoke(String serviceName, String methodName, MessageLite request, Parser<V> responseParser, int timeoutSeconds) {
    return serviceInvoker.invoke(serviceName, methodName, request, responseParser, timeoutSeconds);
  }

}
