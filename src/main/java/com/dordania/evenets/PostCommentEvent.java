/*
 * Immutable record of an action on a comment under a post, identified by post and comment ids and
 * created through generateEvent. An error message and a helpful flag can be attached afterwards by
 * chained setters. Unlike the fail-only setters of the message events, these apply to any event
 * type. toString includes every field for logging.
 */
package com.dordania.evenets;

public class PostCommentEvent {

    private final int postId;
    private final int commentId;
    private final EventType eventType;
    
    private String mErrorMsg ; 
    
    /**
     * Holds false until setIsHelpful is called.
     */
    private boolean isHelpful;

    /**
     * The numeric codes run 0 to 4 in declaration order and are read with getTypeValue; for
     * example, CREATE_FAIL gives 3.
     */
    public static enum EventType {
        UN_KNOW(0),
        DELETE(1),
        CREATE(2),
        CREATE_FAIL(3),
        HELPFUL(4),
        ;

        private int typeValue;

        EventType(int typeValue) {
            this.typeValue = typeValue;
        }

        public int getTypeValue() {
            return typeValue;
        }
    }

    private PostCommentEvent(int postId, int commentId, EventType eventType) {
        this.postId = postId;
        this.commentId = commentId;
        this.eventType = eventType;
    }

    public static PostCommentEvent generateEvent(int postId, int commentId, EventType eventType) {
        return new PostCommentEvent(postId, commentId, eventType);
    }

    public int getPostId() {
        return postId;
    }

    public int getCommentId() {
        return commentId;
    }

    public PostCommentEvent setError(String error){
        mErrorMsg = error  ;
        return this ;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public PostCommentEvent.EventType getEventType() {
        return eventType;
    }

    public boolean isHelpful() {
		return isHelpful;
	}

    public PostCommentEvent setIsHelpful(boolean isHelpful) {
		this.isHelpful = isHelpful;
		return this  ;
	}

    @Override
    public String toString() {
        return "PostCommentEvent{" +
                "postId=" + postId +
                ", commentId=" + commentId +
                ", eventType=" + eventType +
                ", mErrorMsg='" + mErrorMsg + '\'' +
                ", isHelpful=" + isHelpful +
                '}';
    }
}
