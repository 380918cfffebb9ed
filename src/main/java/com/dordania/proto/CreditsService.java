/*
 * Declares the credits calls as ServiceProxy reads them. The interface's simple name and each
 * method name become the service and method names passed to the invoker, and the ResponseType
 * class supplies the parser for the reply.
 */
package com.dordania.proto;

import com.dordania.network.Future;

/**
 * Credits stub: balance, orders, rank, rule and the shop URL.
 */
public interface CreditsService {

  @ResponseType(CreditsProtos.GetCreditsRankResponse.class)
  Future<CreditsProtos.GetCreditsRankResponse> getCreditsRank(CreditsProtos.GetCreditsRankRequest request, int timeoutMillis);

  /**
   * getCredits and getCreditsRule take an EmptyRequest, so the caller still passes an instance.
   * The proxy casts the first argument to MessageLite and hands it to the invoker.
   */
  @ResponseType(CreditsProtos.GetCreditsResponse.class)
  Future<CreditsProtos.GetCreditsResponse> getCredits(DordaniaProtos.EmptyRequest request, int timeoutMillis);

  @ResponseType(CreditsProtos.GetCreditsOrderResponse.class)
  Future<CreditsProtos.GetCreditsOrderResponse> getCreditsOrder(CreditsProtos.GetCreditsOrderRequest request, int timeoutMillis);

  @ResponseType(CreditsProtos.GetCreditsRuleResponse.class)
  Future<CreditsProtos.GetCreditsRuleResponse> getCreditsRule(DordaniaProtos.EmptyRequest request, int timeoutMillis);

  @ResponseType(CreditsProtos.DuibaShopUrlResponse.class)
  Future<CreditsProtos.DuibaShopUrlResponse> duibaShopUrl(CreditsProtos.DuibaShopUrlRequest request, int timeoutMillis);

}
