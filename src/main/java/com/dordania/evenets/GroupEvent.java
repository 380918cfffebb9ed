/*
 * Immutable group event of kind FAIL or EXIT for a group id, built through generateEvent. A
 * failure message can be attached by chaining setFailMsg.
 */
package com.dordania.evenets;

public class GroupEvent {

	private final long groupId;
	private final EventType event;

	public long getGroupId() {
		return groupId;
	}

	public EventType getEvent() {
		return event;
	}

    public static enum EventType {

        FAIL, EXIT;
    }
    
    private String mFailMsg;
    
	    private GroupEvent(long groupId, EventType event) {
	        this.groupId = groupId;
	        this.event = event;
	    }
	    
	    public static GroupEvent generateEvent(long groupId, EventType event){
	    	return new GroupEvent(groupId, event);
	    }
	    
	    public GroupEvent setFailMsg(String msg){
	    	// The message is kept only for FAIL events; on EXIT the call does nothing and
	    	// getmFailMsg stays null.
	    	if (event.equals(EventType.FAIL)) {
	    		mFailMsg = msg ;
			}
	    	return this ;
	    }
	    
	    public  String getmFailMsg() {
			return mFailMsg;
		}
	    
}
