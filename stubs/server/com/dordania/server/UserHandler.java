package com.dordania.server;

import com.dordania.proto.UserProtos;

/**
 * Server stand-in: UserService, over the seeded users, teams, positions and levels.
 */
public class UserHandler {

	private final State state;

	public UserHandler(State state) {
		this.state = state;
	}

	/** The users asked for that exist, with their levels, positions and teams. */
	public UserProtos.GetUserResponse getUserById(UserProtos.GetUserByIdRequest request, StandInServer.Call call) throws StandInServer.Failure {
		call.userId();
		UserProtos.GetUserResponse.Builder answer = UserProtos.GetUserResponse.newBuilder();
		for (long userId : request.getUserIdList()) {
			UserProtos.User user = state.user(userId);
			if (user == null) {
				continue;
			}
			answer.addUser(user);
			if (!answer.getRefLevelList().contains(state.levelOf(user))) {
				answer.addRefLevel(state.levelOf(user));
			}
			for (UserProtos.Position position : state.positionsOf(user)) {
				if (!answer.getRefPositionList().contains(position)) {
					answer.addRefPosition(position);
				}
			}
			for (UserProtos.Team team : state.teamsOf(user)) {
				if (!answer.getRefTeamList().contains(team)) {
					answer.addRefTeam(team);
				}
			}
		}
		return answer.build();
	}
}
