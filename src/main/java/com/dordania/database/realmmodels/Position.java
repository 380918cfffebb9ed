package com.dordania.database.realmmodels;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Position lookup row keyed by positionId, so one row is kept per id.
 */
public class Position extends RealmObject {

	@PrimaryKey
	public int positionId;
	
	public String positionName;
	
	public void setPositionId(int positionId) {
		this.positionId = positionId;
	}
	
	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}
}
