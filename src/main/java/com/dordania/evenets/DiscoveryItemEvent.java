/*
 * Wraps one discovery Item in a mutable public field.
 */
package com.dordania.evenets;

import com.dordania.protocols.modes.discovery.Item;

public class DiscoveryItemEvent {
	
	public Item item  ;
	
	public DiscoveryItemEvent(Item item){
		this.item = item ;
	}
	
}
