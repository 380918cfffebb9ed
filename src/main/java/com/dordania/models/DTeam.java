/*
 * Holds one team record that Android can pass between components as a Parcel. Equality and hashing
 * use teamId alone, so two instances with the same id count as one in sets and maps.
 */
package com.dordania.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DTeam implements Parcelable {

	public int teamId = 0;
	public String teamName = "";
	public int parentTeamId = 0;
	public String orgDes = "";

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(teamId);
		dest.writeString(teamName);
		dest.writeInt(parentTeamId);
		dest.writeString(orgDes);

	}

	public static final Creator<DTeam> CREATOR = new Creator<DTeam>() {

		@Override
		public DTeam createFromParcel(Parcel source) {
			DTeam team = new DTeam();

			team.teamId = source.readInt();
			team.teamName = source.readString();
			team.parentTeamId = source.readInt();
			team.orgDes = source.readString();
			return team;
		}

		@Override
		public DTeam[] newArray(int size) {
			return new DTeam[size];
		}
	};

	@Override
	public int hashCode() {
		return teamId;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DTeam && teamId == ((DTeam) o).teamId;
	}
}
