/*
 * Wraps the sign-in and monthly-prize calls of ProtocolManager. Each public method builds its
 * request from the arguments where there are any, attaches a response callback and returns a fresh
 * CallbackHelper. Results reach the caller's SignInCallback listeners only through broadcast from
 * that response callback. Failures arrive as onFail with a string: the throwable's toString in
 * most methods, or its message passed through onHandleFail in getSignInCurrentDay. Cancellation
 * broadcasts nothing in any method.
 */
package com.dordania.managers;

import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CallbackHelper;
import com.dordania.callbacks.SignInCallback;
import com.dordania.models.DUserSignCount;
import com.dordania.network.Callback;
import com.dordania.proto.SigninProtos;
import com.dordania.protocols.ProtocolManager;

public class SignInManager extends BaseManager {
    DordaNiaApplication app;

    public SignInManager(DordaNiaApplication app) {
        this.app = app;
    }

    /**
     * 通过ID获取月度大奖
     *
     * @param monthly_prize_id 月度大奖ID
     * @return CallbackHelper<SignInCallback>
     */
    public CallbackHelper<SignInCallback> getMonthlyPrizeById(int monthly_prize_id) {
        // A new helper is made for each call, so listeners registered on it hear only this
        // request's outcome.
        final CallbackHelper<SignInCallback> callbackHelper = new CallbackHelper<>();
        final SigninProtos.GetMonthlyPrizeByIdRequest.Builder request = SigninProtos.GetMonthlyPrizeByIdRequest.newBuilder();
        // The id is appended to a repeated field, so the request carries exactly this one id.
        request.addMonthlyPrizeId(monthly_prize_id);
        ProtocolManager.getInstance().getMonthlyPrizeById(request.build()).addCallback(new Callback<SigninProtos.GetMonthlyPrizeByIdResponse>() {
            @Override
            public void onSucc(SigninProtos.GetMonthlyPrizeByIdResponse result) {
            }

            @Override
            public void onFail(final Throwable th) {
                callbackHelper.broadcast(new CallbackHelper.Caller<SignInCallback>() {
                    @Override
                    public void call(SignInCallback cb) {
                        // toString puts the exception class name before the message and still
                        // yields text when the message is null.
                        cb.onFail(th.toString());
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
        // Returned as soon as the request is issued; results are delivered later only through
        // broadcast on this helper.
        return callbackHelper;
    }

    /**
     * 获取当前月度大奖
     *
     * @return CallbackHelper<SignInCallback>
     */
    public CallbackHelper<SignInCallback> getCurrentMonthlyPrize() {
        // No request object is built here; ProtocolManager is called without parameters.
        final CallbackHelper<SignInCallback> callbackHelper = new CallbackHelper<>();
        ProtocolManager.getInstance().getCurrentMonthlyPrize().addCallback(new Callback<SigninProtos.GetCurrentMonthlyPrizeResponse>() {
            @Override
            public void onSucc(SigninProtos.GetCurrentMonthlyPrizeResponse result) {
            }

            @Override
            public void onFail(final Throwable th) {
                callbackHelper.broadcast(new CallbackHelper.Caller<SignInCallback>() {
                    @Override
                    public void call(SignInCallback cb) {
                        cb.onFail(th.toString());
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
        return callbackHelper;
    }

    /**
     * 按月获取月度大奖配置信息
     *
     * @param year_month 月份
     * @return CallbackHelper<SignInCallback>
     */
    public CallbackHelper<SignInCallback> getMonthlyPrizeByYearMonth(int year_month) {
        final CallbackHelper<SignInCallback> callbackHelper = new CallbackHelper<>();
        final SigninProtos.GetMonthlyPrizeByYearMonthRequest.Builder request = SigninProtos.GetMonthlyPrizeByYearMonthRequest.newBuilder();
        // year_month is passed as given; its encoding is neither checked nor converted here.
        request.setYearMonth(year_month);
        ProtocolManager.getInstance().getMonthlyPrizeByYearMonth(request.build()).addCallback(
                new Callback<SigninProtos.GetMonthlyPrizeByYearMonthResponse>() {
                    @Override
                    public void onSucc(SigninProtos.GetMonthlyPrizeByYearMonthResponse result) {
                    }

                    @Override
                    public void onFail(final Throwable th) {
                        callbackHelper.broadcast(new CallbackHelper.Caller<SignInCallback>() {
                            @Override
                            public void call(SignInCallback cb) {
                                cb.onFail(th.toString());
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        return callbackHelper;
    }

    /**
     * 获取当天签到状态
     *
     * @param userId 用户ID
     * @return CallbackHelper<SignInCallback>
     */
    public CallbackHelper<SignInCallback> getSignInCurrentDay(long userId) {
        // Queries sign-in state for the given userId; listeners receive the answer as
        // getSignInCurrentDay(signed, url, count).
        final CallbackHelper<SignInCallback> callbackHelper = new CallbackHelper<>();
        final SigninProtos.GetSigninCurrentDayRequest.Builder request = SigninProtos.GetSigninCurrentDayRequest.newBuilder();
        request.setUserId(userId);
        ProtocolManager.getInstance().getSigninCurrentDay(request.build()).addCallback(new Callback<SigninProtos.GetSigninCurrentDayResponse>() {
            @Override
            public void onSucc(final SigninProtos.GetSigninCurrentDayResponse result) {
                // The count and URL go to listeners unchanged; only the first argument differs
                // between the two branches.
                final SigninProtos.SigninCount signinCount = result.getSigninCount();
                // Whether the signin-user field is present, not what it contains, decides the
                // flag: true when the server includes it, false when it is absent.
                if (result.hasSigninUser())
                    callbackHelper.broadcast(new CallbackHelper.Caller<SignInCallback>() {
                        @Override
                        public void call(SignInCallback cb) {
                            cb.getSignInCurrentDay(true, result.getSigninUrl(), signinCount);
                        }
                    });
                else
                    callbackHelper.broadcast(new CallbackHelper.Caller<SignInCallback>() {
                        @Override
                        public void call(SignInCallback cb) {
                            cb.getSignInCurrentDay(false, result.getSigninUrl(), signinCount);
                        }
                    });
            }

            @Override
            public void onFail(final Throwable th) {
                // Unlike the other methods here, failure goes through onHandleFail with the helper
                // and getMessage, which can be null for exceptions built without a message.
                onHandleFail(callbackHelper, th, th.getMessage());
            }

            @Override
            public void onCancel() {

            }
        });
        return callbackHelper;
    }

    /**
     * 签到
     *
     * @return CallbackHelper<SignInCallback>
     */
    public CallbackHelper<SignInCallback> signIn() {
        // No user id is sent; ProtocolManager is called without parameters.
        final CallbackHelper<SignInCallback> callbackHelper = new CallbackHelper<>();
        ProtocolManager.getInstance().signin().addCallback(new Callback<SigninProtos.SigninResponse>() {
            @Override
            public void onSucc(final SigninProtos.SigninResponse result) {
                // Maps the server result to listener calls: SUCC gives signIn(0, count),
                // FAIL_ALREADY_SIGNIN gives signIn(1, null) and FAIL_UNKNOWN gives onFail with the
                // server's text. Any other result value broadcasts nothing, so listeners never
                // hear back.
                if (result.getResult() == SigninProtos.SigninResponse.Result.SUCC) {
                    callbackHelper.broadcast(new CallbackHelper.Caller<SignInCallback>() {
                        @Override
                        public void call(SignInCallback cb) {
                            // Built inside call, so each registered listener receives its own
                            // DUserSignCount made from the same server count.
                            DUserSignCount signInCount = new DUserSignCount(result.getUserSigninCount());
                            cb.signIn(0, signInCount);
                        }
                    });
                } else if (result.getResult() == SigninProtos.SigninResponse.Result.FAIL_ALREADY_SIGNIN) {
                    callbackHelper.broadcast(new CallbackHelper.Caller<SignInCallback>() {
                        @Override
                        public void call(SignInCallback cb) {
                            // With code 1 the count is null, so listeners must test the code
                            // before using it.
                            cb.signIn(1, null);
                        }
                    });
                } else if (result.getResult() == SigninProtos.SigninResponse.Result.FAIL_UNKNOWN) {
                    callbackHelper.broadcast(new CallbackHelper.Caller<SignInCallback>() {
                        @Override
                        public void call(SignInCallback cb) {
                            // Here the failure text comes from the server response, not from an
                            // exception.
                            cb.onFail(result.getFailText());
                        }
                    });
                }
            }

            @Override
            public void onFail(final Throwable th) {
                callbackHelper.broadcast(new CallbackHelper.Caller<SignInCallback>() {
                    @Override
                    public void call(SignInCallback cb) {
                        // Transport failures use toString, so listeners see differently shaped
                        // text for server-reported and transport failures.
                        cb.onFail(th.toString());
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
        return callbackHelper;
    }

    /**
     * 获取累计大奖
     *
     * @param monthly_prize_id 月度大奖ID
     * @param accumu_prize_id  累计大奖ID
     * @return CallbackHelper<SignInCallback>
     */
    public CallbackHelper<SignInCallback> obtainAccumuPrize(int monthly_prize_id, int accumu_prize_id) {
        // Failures are reported the same way as in getMonthlyPrizeById.
        final CallbackHelper<SignInCallback> callbackHelper = new CallbackHelper<>();
        final SigninProtos.ObtainAccumuPrizeRequest.Builder request = SigninProtos.ObtainAccumuPrizeRequest.newBuilder();
        // Both ids are sent together in one request as separate fields.
        request.setMonthlyPrizeId(monthly_prize_id);
        request.setAccumuPrizeId(accumu_prize_id);
        ProtocolManager.getInstance().obtainAccumuPrize(request.build()).addCallback(new Callback<SigninProtos.ObtainAccumuPrizeResponse>() {
            @Override
            public void onSucc(SigninProtos.ObtainAccumuPrizeResponse result) {
            }

            @Override
            public void onFail(final Throwable th) {
                callbackHelper.broadcast(new CallbackHelper.Caller<SignInCallback>() {
                    @Override
                    public void call(SignInCallback cb) {
                        cb.onFail(th.toString());
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
        return callbackHelper;
    }
}
