/*
 * Listener contract for group chat results: a created group, the group conversation list, group
 * details, rename and join confirmations, and pages of group messages; failures use onFail, and
 * the abstract Stub leaves only onFail for subclasses.
 */
package com.dordania.callbacks;

import com.dordania.models.DChatMsg;
import com.dordania.models.DConversation;
import com.dordania.models.DGroupChat;

import java.util.List;

public interface GroupChatCallback extends ActionCallback {

    public void onCreateGroupChat(DGroupChat groupChat);

    public void getGroupChatList(List<DConversation> conversationList);

    public void getGroupChat(List<DGroupChat> groupChatList);

    /**
     * Rename and join report success only, with no arguments.
     */
    public void setGroupChatName();

    public void joinGroupChat();

    /**
     * Message pages identify the group by id and carry a long seq value plus hasMore instead of a
     * ByteString cursor.
     */
    public void getGroupMessageList(long groupId, long seq, boolean hasMore, List<DChatMsg> messageList);

    abstract class Stub implements GroupChatCallback {
        @Override
        public void onCreateGroupChat(DGroupChat groupChat) {

        }

        @Override
        public void getGroupChatList(List<DConversation> conversationList) {

        }

        @Override
        public void getGroupChat(List<DGroupChat> groupChatList) {

        }

        @Override
        public void setGroupChatName() {

        }

        @Override
        public void joinGroupChat() {

        }

        @Override
        public void getGroupMessageList(long groupId, long seq, boolean hasMore, List<DChatMsg> messageList) {

        }

    }

}
