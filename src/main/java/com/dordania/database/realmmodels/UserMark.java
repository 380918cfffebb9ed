/*
 * Stores a mark kept about one user, made up of a star flag with its time and a custom name, as a
 * Realm object keyed by that user's id. It has only plain getters and setters, and the
 * realmGet$/realmSet$ pairs touch the same fields.
 */
package com.dordania.database.realmmodels;

import io.realm.UserMarkRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UserMark extends RealmObject implements UserMarkRealmProxyInterface {

    /**
     * As the primary key, userId allows at most one mark row per user. It has the same long type
     * as User's userId, and a User links to its mark through the userMark field.
     */
    @PrimaryKey
    private long userId;
    private boolean isStar;
    /**
     * No method here sets or clears starTime when the star flag changes, so callers must update
     * both together.
     */
    private int starTime;
    private String markName;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean isStar() {
        return isStar;
    }

    public void setStar(boolean star) {
        isStar = star;
    }

    public int getStarTime() {
        return starTime;
    }

    public void setStarTime(int starTime) {
        this.starTime = starTime;
    }

    public String getMarkName() {
        return markName;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    @Override
    public String toString() {
        return "UserMark{" +
                "userId=" + userId +
                ", isStar=" + isStar +
                ", starTime=" + starTime +
                ", markName='" + markName + '\'' +
                '}';
    }

    // Accessors as Realm's bytecode transformer leaves them; callers use this form.
    public String realmGet$markName() { return markName; }
    public void realmSet$markName(String value) { this.markName = value; }
    public boolean realmGet$isStar() { return isStar; }
    public void realmSet$isStar(boolean value) { this.isStar = value; }
    public int realmGet$starTime() { return starTime; }
    public void realmSet$starTime(int value) { this.starTime = value; }
    public long realmGet$userId() { return userId; }
    public void realmSet$userId(long value) { this.userId = value; }
}
