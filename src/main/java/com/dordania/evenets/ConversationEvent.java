/*
 * Immutable event naming an action on a conversation, which is identified by its long id. An int
 * msgModel is carried through unchanged, and toString renders all three fields for logging.
 */
package com.dordania.evenets;

public class ConversationEvent {

    private final EventType eventType ;
    private final long conversationId ;
    private final int msgModel ;

    public EventType getEventType() {
        return eventType;
    }
    public long getConversationId() {
        return conversationId;
    }
    public int getMsgModel() {
        return msgModel;
    }

    public ConversationEvent(EventType eventType, long conversationId, int msgModel) {
        this.eventType = eventType;
        this.conversationId = conversationId;
        this.msgModel = msgModel;
    }
    
    @Override
    public String toString() {
    	return "ConversationEvent{" +
                "eventType=" + eventType +
                ", conversationId=" + conversationId +
                ", msgModel=" + msgModel +
                '}';
    }
    
    /**
     * Each action carries a fixed numeric code, 1 through 5 in declaration order; for example,
     * DELETE is 3.
     */
    public static enum EventType {
        TOP(1),
        CANCEL_TOP(2),
        DELETE(3),
        CLEAR_NEW_TIP(4),
        SYNC_MSG_COUNT(5),
        ;

        private int typeValue;
        EventType(int value) {
            this.typeValue = value;
        }
    }

}
