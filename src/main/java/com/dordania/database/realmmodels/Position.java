/*
 * Maps a position id to a position name as a Realm record keyed by positionId, with plain setters
 * and realmSet$ methods writing the same fields.
 */
package com.dordania.database.realmmodels;

import io.realm.PositionRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Position extends RealmObject implements PositionRealmProxyInterface {

	@PrimaryKey
	public int positionId;
	
	public String positionName;
	
	public void setPositionId(int positionId) {
		this.positionId = positionId;
	}
	
	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	/**
	 * Only the name has a plain getter; the id is read from the public field or through
	 * realmGet$positionId.
	 */
	public String getPositionName() {
		return positionName;
	}

	// Accessors as Realm's bytecode transformer leaves them; callers use this form.
	public int realmGet$positionId() { return positionId; }
	public void realmSet$positionId(int value) { this.positionId = value; }
	public String realmGet$positionName() { return positionName; }
	public void realmSet$positionName(String value) { this.positionName = value; }
}
