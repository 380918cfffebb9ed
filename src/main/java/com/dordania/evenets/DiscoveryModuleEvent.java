/*
 * Event for a module within a category. The ids and the type are fixed through generateEvent,
 * while reduceNum stays mutable and can be set after creation; toString includes all four values.
 */
package com.dordania.evenets;

public class DiscoveryModuleEvent {
    
    public final int moduleId ;
    public final int categoryId ;
    public final EventType eventType ;
    
    /**
     * Holds 0 until setReduceNum is called; it is public, so it can also be written directly.
     */
    public int reduceNum  ;
    
    public static enum EventType {
        UN_KNOW(0),
        UPDATE(1) ;
        /**
         * The constructor always overwrites this 0, so UN_KNOW ends up at 0 and UPDATE at 1.
         */
        private int typeValue = 0 ;
        EventType(int i){
            typeValue = i  ;
        }
    }
    
    private DiscoveryModuleEvent(int moduleId , int categoryId , EventType eventType) {
        this.moduleId = moduleId ;
        this.categoryId = categoryId ;
        this.eventType = eventType ;
    }
    
    public static DiscoveryModuleEvent generateEvent(int moduleId , int categoryId , EventType eventType){
        return new DiscoveryModuleEvent(moduleId, categoryId, eventType) ;
    }
    
    public int getReduceNum() {
        return reduceNum;
    }
    
    public void setReduceNum(int num){
        this.reduceNum = num ; 
    }

    @Override
    public String toString() {
        return "DiscoveryModuleEvent{" +
                "moduleId=" + moduleId +
                ", categoryId=" + categoryId +
                ", eventType=" + eventType +
                ", reduceNum=" + reduceNum +
                '}';
    }
}
