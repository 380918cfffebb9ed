/*
 * Callbacks for sign-in events: monthly prize lookups by year-month or id, the current monthly
 * prize, whether today is already signed, the result of signing in and of redeeming an accumulated
 * prize. Despite the get-style names these are notifications to a listener, not queries it
 * answers.
 */
package com.dordania.callbacks;

import com.dordania.models.DUserSignCount;
import com.dordania.proto.SigninProtos;

public interface SignInCallback extends ActionCallback {

    // 获取月度奖项回调
    void getMonthlyPrizeByYearMonth(int monthlyPrizeId);

    // 获取月度奖项回调
    void getMonthlyPrizeById(int monthlyPrizeId);

    // 获取当前月度奖项ID
    void getCurrentMonthlyPrize();

    // 获取当天是否签到回调
    void getSignInCurrentDay(boolean alreadyDone, String signinMsg, SigninProtos.SigninCount signCnt);

    // 执行签到回调
    void signIn(int resultCode, DUserSignCount countModel);

    // 兑换奖项回调
    void obtainAccumuPrize(int rtn_code, int user_mothly_prize_id);

    /**
     * Gives all six sign-in methods empty bodies, so a listener overrides only the events it
     * handles; methods inherited from ActionCallback get no body here.
     */
    abstract  class Stub implements SignInCallback{
        @Override
        public void getMonthlyPrizeById(int monthlyPrizeId) {
        }

        @Override
        public void getCurrentMonthlyPrize() {
        }

        @Override
        public void getMonthlyPrizeByYearMonth(int monthlyPrizeId) {
        }

        @Override
        public void getSignInCurrentDay(boolean alreadyDone, String signinMsg, SigninProtos.SigninCount signCnt) {
        }

        @Override
        public void signIn(int resultCode, DUserSignCount countModel) {
        }

        @Override
        public void obtainAccumuPrize(int rtn_code, int user_mothly_prize_id) {
        }
    }
}
