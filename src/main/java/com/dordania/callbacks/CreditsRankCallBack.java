/*
 * Listener for a credits ranking result: the protobuf Credits list, an int ranking, a success flag
 * and tips text arrive in one call. Its Stub is concrete and ignores both this result and onFail.
 */
package com.dordania.callbacks;

import com.dordania.proto.CreditsProtos;

import java.util.List;

public interface CreditsRankCallBack extends ActionCallback {

    public void onRspCreditRankList(List<CreditsProtos.Credits> creditsList, int ranking, boolean succ,String tips);

    public static class Stub implements CreditsRankCallBack {
        @Override
        public void onRspCreditRankList(List<CreditsProtos.Credits> creditsList, int ranking, boolean succ,String tips) {
        }

        @Override
        public void onFail(String failMsg) {

        }
    }
}
