/*
 * Declares accessor pairs tying a user, by long userId, to a team and a position, each stored both
 * as a linked object (Team, Position) and as an int id, plus a String key.
 */
package io.realm;

import com.dordania.database.realmmodels.Position;
import com.dordania.database.realmmodels.Team;

public interface UserTeamRealmProxyInterface {
    public Team realmGet$team();
    public void realmSet$team(Team value);
    public Position realmGet$position();
    public void realmSet$position(Position value);
    public int realmGet$teamId();
    public void realmSet$teamId(int value);
    public int realmGet$positionId();
    public void realmSet$positionId(int value);
    public long realmGet$userId();
    public void realmSet$userId(long value);
    public String realmGet$key();
    public void realmSet$key(String value);
}
