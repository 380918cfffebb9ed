/*
 * Listener contract for conversation lists: the full list, one-to-one conversations, and recent
 * conversations as expandable data in a general and a by-name form, with failures through onFail.
 */
package com.dordania.callbacks;

import com.dordania.database.realmmodels.User;
import com.dordania.models.DConversation;
import com.dordania.models.DExpandableData;

import java.util.List;

public interface ConversationCallback extends ActionCallback {

    public void getConversationList(List<DConversation> conversationList);

    /**
     * One-to-one conversations arrive together with a separate list of database User records.
     */
    public void getP2PConversationList(List<DConversation> conversationList, List<User> userList);

    public void getRecentConversationList(List<DExpandableData> expandableDataList);

    public void getRecentConversationByName(List<DExpandableData> expandableData);

    /**
     * Empty defaults for the four list results; onFail remains abstract for subclasses to supply.
     */
    abstract class Stub implements ConversationCallback {

        @Override
        public void getConversationList(List<DConversation> conversationList) {

        }

        @Override
        public void getP2PConversationList(List<DConversation> conversationList, List<User> userList) {

        }

        @Override
        public void getRecentConversationList(List<DExpandableData> conversationList) {

        }

        @Override
        public void getRecentConversationByName(List<DExpandableData> expandableData) {

        }

    }

}
