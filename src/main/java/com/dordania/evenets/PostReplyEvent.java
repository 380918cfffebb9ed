/*
 * Event for an action on a reply, addressed by post, comment and reply ids. Unlike the other post
 * events, it is built with a public constructor. Only replyId is a public field; the other two ids
 * are read through getters.
 */
package com.dordania.evenets;

public class PostReplyEvent {
    
    private final int postId ;
    private final int commentId ;
    public final int replyId ;
    
    private final EventType eventType ;

    /**
     * The only non-final field; setError overwrites it for any event type and returns this, so it
     * chains after construction.
     */
    private String mErrorMsg ;

    /**
     * The codes are 0 to 3 in declaration order; for example, CREATE is 2.
     */
    public static enum EventType {
        UN_KNOW(0),
        DELETE(1),
        CREATE(2),
        CREATE_FAIL(3), 
        ;

        private int typeValue ;
        EventType(int typeValue){
            this.typeValue = typeValue ;
        }
        public int getTypeValue() {
            return typeValue;
        }
    }

    public PostReplyEvent(int postId, int commentId, int replyId, EventType eventType) {
        this.postId = postId;
        this.commentId = commentId;
        this.replyId = replyId;
        this.eventType = eventType;
    }

    public int getPostId() {
        return postId;
    }

    public int getCommentId() {
        return commentId;
    }

    public PostReplyEvent setError(String error){
        mErrorMsg = error  ;
        return this ;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public EventType getEventType() {
        return eventType;
    }

    @Override
    public String toString() {
        return "PostReplyEvent{" +
                "postId=" + postId +
                ", commentId=" + commentId +
                ", replyId=" + replyId +
                ", eventType=" + eventType +
                ", mErrorMsg='" + mErrorMsg + '\'' +
                '}';
    }
}
