/*
 * Listener for pushed messages: one-to-one and official pushes deliver the message record, group
 * pushes only the group id, each with an int count of new messages.
 */
package com.dordania.callbacks;

import com.dordania.database.models.MOfficialMsg;
import com.dordania.database.models.MP2PChatMsg;

public interface PushCallback extends ActionCallback {

    void pushP2PMsg(MP2PChatMsg p2pChatMsg, int newMsgCount);

    void pushGroupMsg(long groupId, int newMsgCount);

    void pushOfficialMsg(MOfficialMsg officialMsg, int newMsgCount);

    /**
     * Concrete no-op Stub, onFail included, so it can be instantiated directly.
     */
    public static class Stub implements PushCallback {
        @Override
        public void pushP2PMsg(MP2PChatMsg p2pChatMsg, int newMsgCount) {

        }

        @Override
        public void pushGroupMsg(long groupId, int newMsgCount) {

        }

        @Override
        public void pushOfficialMsg(MOfficialMsg officialMsg, int newMsgCount) {

        }


        @Override
        public void onFail(String failMsg) {

        }
    }

}
