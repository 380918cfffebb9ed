/*
 * Declares the sign-in calls: a sign-in, a current-day query, three monthly prize lookups and an
 * accumulated-prize claim, each taking a request with an int timeout in milliseconds and returning
 * a Future of the annotated response class.
 */
package com.dordania.proto;

import com.dordania.network.Future;

public interface SigninService {

  /**
   * signin and getCurrentMonthlyPrize take the shared EmptyRequest type; the other methods take
   * SigninProtos request types.
   */
  @ResponseType(SigninProtos.SigninResponse.class)
  Future<SigninProtos.SigninResponse> signin(DordaniaProtos.EmptyRequest request, int timeoutMillis);

  @ResponseType(SigninProtos.GetSigninCurrentDayResponse.class)
  Future<SigninProtos.GetSigninCurrentDayResponse> getSigninCurrentDay(SigninProtos.GetSigninCurrentDayRequest request, int timeoutMillis);

  @ResponseType(SigninProtos.GetCurrentMonthlyPrizeResponse.class)
  Future<SigninProtos.GetCurrentMonthlyPrizeResponse> getCurrentMonthlyPrize(DordaniaProtos.EmptyRequest request, int timeoutMillis);

  /**
   * The by-id and by-year-month lookups each use their own request and response types, separate
   * from those of getCurrentMonthlyPrize.
   */
  @ResponseType(SigninProtos.GetMonthlyPrizeByIdResponse.class)
  Future<SigninProtos.GetMonthlyPrizeByIdResponse> getMonthlyPrizeById(SigninProtos.GetMonthlyPrizeByIdRequest request, int timeoutMillis);

  @ResponseType(SigninProtos.GetMonthlyPrizeByYearMonthResponse.class)
  Future<SigninProtos.GetMonthlyPrizeByYearMonthResponse> getMonthlyPrizeByYearMonth(SigninProtos.GetMonthlyPrizeByYearMonthRequest request, int timeoutMillis);

  /**
   * obtainAccumuPrize has its own request and response pair, not shared with any monthly prize
   * lookup.
   */
  @ResponseType(SigninProtos.ObtainAccumuPrizeResponse.class)
  Future<SigninProtos.ObtainAccumuPrizeResponse> obtainAccumuPrize(SigninProtos.ObtainAccumuPrizeRequest request, int timeoutMillis);
}
