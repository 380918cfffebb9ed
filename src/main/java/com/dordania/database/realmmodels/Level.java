/*
 * Maps a level id to a level name as a Realm record keyed by levelId. The private fields are
 * reached through get/set pairs or the realmGet$/realmSet$ pairs, which touch the same fields.
 */
package com.dordania.database.realmmodels;

import io.realm.LevelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Level extends RealmObject implements LevelRealmProxyInterface {

	/**
	 * As the primary key, levelId allows at most one stored name per id.
	 */
	@PrimaryKey
	private int levelId;
	
	private String levelName;

	public int getLevelId() {
		return levelId;
	}

	public void setLevelId(int levelId) {
		this.levelId = levelId;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	@Override
	public String toString() {
		return "Level{" +
				"levelId=" + levelId +
				", levelName='" + levelName + '\'' +
				'}';
	}

	// Accessors as Realm's bytecode transformer leaves them; callers use this form.
	public int realmGet$levelId() { return levelId; }
	public void realmSet$levelId(int value) { this.levelId = value; }
	public String realmGet$levelName() { return levelName; }
	public void realmSet$levelName(String value) { this.levelName = value; }
}
