package com.dordania.database.realmmodels;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Named counter. The name is the primary key, so each name has exactly one stored count.
 */
public class MsgCounter extends RealmObject {

	@PrimaryKey
	public String name;
	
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
}
