/*
 * Listener for one-to-one chat history: a page of messages with a long msgSeq and hasMore,
 * failures via onFail; Stub ignores only the page result.
 */
package com.dordania.callbacks;

import com.dordania.models.DChatMsg;

import java.util.List;

public interface P2PChatCallback extends ActionCallback {

    void getP2PMessageSucc(long msgSeq, List<DChatMsg> chatMsgList, boolean hasMore);

    abstract class Stub implements P2PChatCallback {
        @Override
        public void getP2PMessageSucc(long msgSeq, List<DChatMsg> chatMsgList, boolean hasMore) {

        }
    }

}
