/*
 * Declares accessor pairs for a team: an int teamId and a String teamName, plus its parent as both
 * a linked Team object and an int parentTeamId.
 */
package io.realm;

import com.dordania.database.realmmodels.Team;

public interface TeamRealmProxyInterface {
    public Team realmGet$parentTeam();
    public void realmSet$parentTeam(Team value);
    public int realmGet$parentTeamId();
    public void realmSet$parentTeamId(int value);
    public int realmGet$teamId();
    public void realmSet$teamId(int value);
    public String realmGet$teamName();
    public void realmSet$teamName(String value);
}
