/*
 * Represents a team in a hierarchy as a Realm object keyed by teamId, storing both the parent's id
 * and a link to the parent Team. It can also travel between Android components as a Parcelable.
 * writeToParcel writes the fields, and the Parcel constructor, reached through CREATOR, reads them
 * back in the same order.
 */
package com.dordania.database.realmmodels;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.TeamRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Team extends RealmObject implements Parcelable, TeamRealmProxyInterface {

    @PrimaryKey
    public int teamId;
    public String teamName;
    public int parentTeamId;
    /**
     * Held alongside parentTeamId; the setters update each one on its own, so the two agree only
     * when callers set both.
     */
    public Team parentTeam;

    protected Team(Parcel in) {
        teamId = in.readInt();
        teamName = in.readString();
        parentTeamId = in.readInt();
        // Reads must follow the write order in writeToParcel exactly: int, string, int, then the
        // nested parent, rebuilt with Team's class loader. A null parent written there reads back
        // as null.
        parentTeam = in.readParcelable(Team.class.getClassLoader());
    }

    public static final Creator<Team> CREATOR = new Creator<Team>() {
        @Override
        public Team createFromParcel(Parcel in) {
            return new Team(in);
        }

        @Override
        public Team[] newArray(int size) {
            return new Team[size];
        }
    };

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public Team() {

    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setParentTeamId(int parentTeamId) {
        this.parentTeamId = parentTeamId;
    }

    public void setParentTeam(Team parentTeam) {
        this.parentTeam = parentTeam;
    }




    @Override
    public String toString() {
        return "Team{" +
                "teamId=" + teamId +
                ", teamName='" + teamName + '\'' +
                ", parentTeamId=" + parentTeamId +
                ", parentTeam=" + parentTeam +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(teamId);
        dest.writeString(teamName);
        dest.writeInt(parentTeamId);
        // Writing the parent also writes that parent's own parent, so the whole chain up to a team
        // with no parent goes into the parcel.
        dest.writeParcelable(parentTeam, flags);
    }

    // Accessors as Realm's bytecode transformer leaves them; callers use this form.
    public Team realmGet$parentTeam() { return parentTeam; }
    public void realmSet$parentTeam(Team value) { this.parentTeam = value; }
    public int realmGet$parentTeamId() { return parentTeamId; }
    public void realmSet$parentTeamId(int value) { this.parentTeamId = value; }
    public int realmGet$teamId() { return teamId; }
    public void realmSet$teamId(int value) { this.teamId = value; }
    public String realmGet$teamName() { return teamName; }
    public void realmSet$teamName(String value) { this.teamName = value; }
}
