/*
 * Listener contract for official accounts: account details, message pages and the related
 * conversation list, with failures through onFail; the abstract Stub ignores every result but
 * onFail.
 */
package com.dordania.callbacks;

import com.dordania.models.DChatMsg;
import com.dordania.models.DConversation;
import com.dordania.models.DOfficial;

import java.util.List;

public interface OfficialCallback extends ActionCallback {

    public void getOfficialSucc(DOfficial official);

    /**
     * Overloads getOfficialSucc by parameter type, single DOfficial versus list, so overriding one
     * in a Stub subclass leaves the other empty.
     */
    public void getOfficialSucc(List<DOfficial> officialList);

    public void getOfficialMsgSucc(long seq, List<DChatMsg> msgList, boolean hasMore);

    public void getConversationList(List<DConversation> conversationList);

    abstract class Stub implements OfficialCallback {

        @Override
        public void getOfficialSucc(DOfficial official) {

        }

        @Override
        public void getOfficialSucc(List<DOfficial> officialList) {

        }

        @Override
        public void getOfficialMsgSucc(long seq, List<DChatMsg> msgList, boolean hasMore) {

        }

        @Override
        public void getConversationList(List<DConversation> conversationList) {

        }
    }

}
