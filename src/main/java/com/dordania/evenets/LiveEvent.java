/*
 * Immutable event naming which kind of live session ended, created through generateEvent; each
 * type gives its numeric code through getTypeValue.
 */
package com.dordania.evenets;

public class LiveEvent {


    /**
     * The codes are 0 for UN_KNOW and 1 and 2 for the two end types.
     */
    public static enum EventType {
        UN_KNOW(0), 
        LIVE_EDN(1),
        WATCH_EDN(2),
        ;
        private int typeValue ;
        EventType(int typeValue){
            this.typeValue = typeValue ;
        }
		public int getTypeValue() {
			return typeValue;
		}
    }
    
    public final EventType  type ;
    
    private LiveEvent (EventType eventType){
        this.type = eventType ;
    }
    
    public static LiveEvent generateEvent(EventType eventType){
        return new LiveEvent(eventType);
    }

}
