/*
 * Holds either a user or a team and reports which one through getType.
 */
package com.dordania.models;

import com.dordania.database.realmmodels.Team;
import com.dordania.database.realmmodels.User;

public class DOrganization {
	public static final int TYPE_USER = 0;
	public static final int TYPE_TEAM = 1;
	public static final int TYPE_INVALID = 2;
	
	public Team team = null;
	public User user = null;
	
	/**
	 * A set user wins over a set team; with neither set, the result is TYPE_INVALID.
	 */
	public int getType() {
		if(user != null) {
			return TYPE_USER;
		}
		else if(team != null) {
			return TYPE_TEAM;
		}
		else {		
			return TYPE_INVALID;
		}
	}
}
