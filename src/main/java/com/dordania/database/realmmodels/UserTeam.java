/*
 * Realm-persisted link between a user and a team, holding the team and the position both as ids
 * and as object references. setKey builds the primary key from the two ids. getDes walks from the
 * linked team up through parentTeam to the root, joins the names root-first with hyphens, then
 * appends the position name.
 */
package com.dordania.database.realmmodels;

import android.text.TextUtils;

import io.realm.UserTeamRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UserTeam extends RealmObject implements UserTeamRealmProxyInterface {

    /**
     * Has the form userId + "_" + teamId, so user 42 in team 7 gives "42_7". Realm keeps primary
     * keys unique, so each user-team pair has at most one row.
     */
    @PrimaryKey
    public String key;

    public long userId;

    public int teamId;

    public Team team;

    public int positionId;

    public Position position;

    /**
     * Sets the key and both ids together; writing userId or teamId alone, directly or through
     * realmSet$, leaves key out of step with them.
     */
    public void setKey(long userId, int teamId) {
        this.key = userId+"_"+teamId;
        this.userId = userId;
        this.teamId = teamId;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    /**
     * positionId and position are set independently, and neither setter updates the other.
     */
    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public Position getPosition() {
        return position;
    }

    /**
     * 组织描述，如 X企业-产品经理（X企业-产品中心-产品经理）
     */
    public String getDes() {
        StringBuilder des = new StringBuilder();
        boolean flag = true;
        Team loopTeam = this.team;
        if (loopTeam != null) {
            // Each step up puts the next name in front, so for Product under Center under Company
            // the loop builds "Center-Product" and stops at Company, whose parentTeam is null.
            while (loopTeam.parentTeam != null) {
                if (flag) {
                    flag = false;
                    des.append(loopTeam.teamName);
                } else {
                    des.insert(0, "-");
                    des.insert(0, loopTeam.teamName);
                }
                loopTeam = loopTeam.parentTeam;
            }
            // The root is added after the loop: a team with no parent gives just its own name,
            // otherwise "Company-Center-Product".
            if (flag) {
                des.append(loopTeam.teamName);
            } else {
                des.insert(0, "-");
                des.insert(0, loopTeam.teamName);
            }
        }

        // The hyphen goes in only after team text, so a null team with a position gives just the
        // position name, and with neither the result is "".
        if (this.position != null) {
            if (!TextUtils.isEmpty(des)) {
                des.append("-");
            }
            des.append(this.position.positionName);
        }

        return des.toString();
    }

    @Override
    public String toString() {
        return "UserTeam{" +
                "key='" + key + '\'' +
                ", userId=" + userId +
                ", teamId=" + teamId +
                ", team=" + team +
                ", positionId=" + positionId +
                ", position=" + position +
                '}';
    }

    // Accessors as Realm's bytecode transformer leaves them; callers use this form.
    public Team realmGet$team() { return team; }
    public void realmSet$team(Team value) { this.team = value; }
    public Position realmGet$position() { return position; }
    public void realmSet$position(Position value) { this.position = value; }
    public int realmGet$teamId() { return teamId; }
    public void realmSet$teamId(int value) { this.teamId = value; }
    public int realmGet$positionId() { return positionId; }
    public void realmSet$positionId(int value) { this.positionId = value; }
    public long realmGet$userId() { return userId; }
    public void realmSet$userId(long value) { this.userId = value; }
    public String realmGet$key() { return key; }
    public void realmSet$key(String value) { this.key = value; }
}
