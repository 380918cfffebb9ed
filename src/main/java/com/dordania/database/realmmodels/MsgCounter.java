/*
 * Keeps one named int counter as a Realm record, with the name as primary key, so each name has
 * one stored counter.
 */
package com.dordania.database.realmmodels;

import io.realm.MsgCounterRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MsgCounter extends RealmObject implements MsgCounterRealmProxyInterface {

	@PrimaryKey
	public String name;
	
	/**
	 * Nothing here increments it; it only changes through the constructor, the field or
	 * realmSet$counter.
	 */
	public int counter;
	
	public MsgCounter() {
		
	}

	public MsgCounter(String name, int counter) {
		this.name = name;
		this.counter = counter;
	}

	@Override
	public String toString() {
		return "MsgCounter{" +
				"name='" + name + '\'' +
				", counter=" + counter +
				'}';
	}

	// Accessors as Realm's bytecode transformer leaves them; callers use this form.
	public int realmGet$counter() { return counter; }
	public void realmSet$counter(int value) { this.counter = value; }
	public String realmGet$name() { return name; }
	public void realmSet$name(String value) { this.name = value; }
}
