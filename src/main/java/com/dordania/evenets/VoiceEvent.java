/*
 * Immutable event pairing a voice file path with a START or STOP type; getTypeValue gives their
 * numeric codes, 1 and 2.
 */
package com.dordania.evenets;

public class VoiceEvent {
    
    private final String voicePath ;
    
    private final EventType type ;
    
    public static enum EventType {
        START(1),
        STOP(2) ; 
        /**
         * This field is package-private and not final, so code in this package can read or change
         * it directly as well as through the getter.
         */
        int typeValue  ;
        EventType(int value){
            typeValue = value ;
        }
        public int getTypeValue() {
            return typeValue;
        }
    }

    public EventType getType() {
        return type;
    }

    public VoiceEvent(String voicePath, EventType type){
        this.voicePath = voicePath ;
        this.type = type ;
    }
    
    public String getVoicePath(){
        return voicePath ;
    }
    
}
