package com.dordania.server;

import com.dordania.proto.DordaniaProtos;
import com.dordania.proto.SettingsProtos;

/**
 * Server stand-in: SettingsService, each user's settings kept in State.
 */
public class SettingsHandler {

	private final State state;

	public SettingsHandler(State state) {
		this.state = state;
	}

	public SettingsProtos.SettingsResponse getSettings(DordaniaProtos.EmptyRequest request, StandInServer.Call call) throws StandInServer.Failure {
		return SettingsProtos.SettingsResponse.newBuilder().setSettings(state.settings(call.userId())).build();
	}

	public SettingsProtos.SettingsResponse setDoNotDisturb(SettingsProtos.SetDoNotDisturbRequest request, StandInServer.Call call) throws StandInServer.Failure {
		return SettingsProtos.SettingsResponse.newBuilder().setSettings(state.setDoNotDisturb(call.userId(), request.getDoNotDisturb())).build();
	}
}
