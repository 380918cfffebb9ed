package com.dordania.server;

import com.dordania.proto.DordaniaProtos;
import com.dordania.proto.UserProtos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in: UserService, over the seeded users, teams, positions and levels, with each
 * user's marks of others (star, marked name), own profile fields and ability tags kept in State.
 * Users are answered as the caller sees them (with the caller's mark of them).
 */
public class UserHandler {

	private final State state;

	public UserHandler(State state) {
		this.state = state;
	}

	/** The users asked for that exist, with their levels, positions and teams. */
	public UserProtos.GetUserResponse getUserById(UserProtos.GetUserByIdRequest request, StandInServer.Call call) throws StandInServer.Failure {
		Refs refs = new Refs(call.userId());
		for (long userId : request.getUserIdList()) {
			refs.add(userId);
		}
		return UserProtos.GetUserResponse.newBuilder().addAllUser(refs.users).addAllRefLevel(refs.levels)
				.addAllRefPosition(refs.positions).addAllRefTeam(refs.teams).build();
	}

	/** Users whose name, staff id or mobile number holds the keyword; an empty keyword finds none. */
	public UserProtos.SearchUserResponse searchUser(UserProtos.SearchUserRequest request, StandInServer.Call call) throws StandInServer.Failure {
		Refs refs = new Refs(call.userId());
		String keyword = request.getKeyword().trim();
		if (!keyword.isEmpty()) {
			for (UserProtos.User user : state.users()) {
				UserProtos.UserBase base = user.getBase();
				if (base.getUserName().contains(keyword) || base.getRawId().contains(keyword) || base.getMobileNoList().contains(keyword)) {
					refs.add(base.getUserId());
				}
			}
		}
		return UserProtos.SearchUserResponse.newBuilder().addAllUser(refs.users).addAllRefLevel(refs.levels)
				.addAllRefPosition(refs.positions).addAllRefTeam(refs.teams).build();
	}

	/** The sub-teams and members of a team (no team id: the top teams). */
	public UserProtos.GetTeamResponse getTeam(UserProtos.GetTeamRequest request, StandInServer.Call call) throws StandInServer.Failure {
		Refs refs = new Refs(call.userId());
		int teamId = request.getTeamId();
		UserProtos.GetTeamResponse.Builder answer = UserProtos.GetTeamResponse.newBuilder();
		if (state.team(teamId) != null) {
			refs.team(state.team(teamId));
		}
		for (UserProtos.Team team : state.teams()) {
			if (team.getParentTeamId() == teamId) {
				answer.addSubTeamId(team.getTeamId());
				refs.team(team);
			}
		}
		for (UserProtos.User user : state.users()) {
			for (UserProtos.UserTeam userTeam : user.getTeamList()) {
				if (userTeam.getTeamId() == teamId) {
					answer.addSubUserTeam(userTeam);
					refs.add(user.getBase().getUserId());
				}
			}
		}
		return answer.addAllRefUser(refs.users).addAllRefLevel(refs.levels).addAllRefPosition(refs.positions)
				.addAllRefTeam(refs.teams).build();
	}

	public UserProtos.UpdateUserSignatureResponse updateUserSignature(UserProtos.UpdateUserSignatureRequest request, StandInServer.Call call) throws StandInServer.Failure {
		state.updateProfile(call.userId(), UserProtos.UserBase.newBuilder().setSignature(request.getSignature()).build());
		return UserProtos.UpdateUserSignatureResponse.newBuilder().setResult(UserProtos.UpdateUserSignatureResponse.Result.SUCC).build();
	}

	public UserProtos.UpdateUserInterestResponse updateUserInterest(UserProtos.UpdateUserInterestRequest request, StandInServer.Call call) throws StandInServer.Failure {
		state.updateProfile(call.userId(), UserProtos.UserBase.newBuilder().setInterest(request.getInterest()).build());
		return UserProtos.UpdateUserInterestResponse.newBuilder().setResult(UserProtos.UpdateUserInterestResponse.Result.SUCC).build();
	}

	public UserProtos.UpdateUserAvatarResponse updateUserAvatar(UserProtos.UpdateUserAvatarRequest request, StandInServer.Call call) throws StandInServer.Failure {
		state.updateProfile(call.userId(), UserProtos.UserBase.newBuilder().setAvatar(request.getAvatar()).build());
		return UserProtos.UpdateUserAvatarResponse.newBuilder().setResult(UserProtos.UpdateUserAvatarResponse.Result.SUCC).build();
	}

	public UserProtos.MarkUserNameResponse markUserName(UserProtos.MarkUserNameRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long viewerId = call.userId();
		if (state.user(request.getUserId()) == null) {
			return UserProtos.MarkUserNameResponse.newBuilder().setResult(UserProtos.MarkUserNameResponse.Result.FAIL_UNKNOWN).setFailText(NO_USER).build();
		}
		state.mark(viewerId, request.getUserId(), null, request.getMarkName());
		return UserProtos.MarkUserNameResponse.newBuilder().setResult(UserProtos.MarkUserNameResponse.Result.SUCC).build();
	}

	public UserProtos.MarkUserStarResponse markUserStar(UserProtos.MarkUserStarRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long viewerId = call.userId();
		if (state.user(request.getUserId()) == null) {
			return UserProtos.MarkUserStarResponse.newBuilder().setResult(UserProtos.MarkUserStarResponse.Result.FAIL_UNKNOWN).setFailText(NO_USER).build();
		}
		state.mark(viewerId, request.getUserId(), request.getIsStar(), null);
		return UserProtos.MarkUserStarResponse.newBuilder().setResult(UserProtos.MarkUserStarResponse.Result.SUCC).build();
	}

	/** The users whom the caller has starred. */
	public UserProtos.GetMarkStarUserResponse getMarkStarUser(DordaniaProtos.EmptyRequest request, StandInServer.Call call) throws StandInServer.Failure {
		Refs refs = new Refs(call.userId());
		for (long userId : state.starredBy(refs.viewerId)) {
			refs.add(userId);
		}
		return UserProtos.GetMarkStarUserResponse.newBuilder().addAllUser(refs.users).addAllRefLevel(refs.levels)
				.addAllRefPosition(refs.positions).addAllRefTeam(refs.teams).build();
	}

	/** A new tag on the user, tagged by its creator; a name the user already has is refused. */
	public UserProtos.CreateAbilityTagResponse createAbilityTag(UserProtos.CreateAbilityTagRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long callerId = call.userId();
		String name = request.getTagName().trim();
		synchronized (state) {
			Map<String, State.AbilityTag> tags = state.abilityTags(request.getUserId());
			String refusal = state.user(request.getUserId()) == null ? NO_USER : name.isEmpty() ? "标签名称不能为空" : tags.containsKey(name) ? "标签已存在" : null;
			if (refusal != null) {
				return UserProtos.CreateAbilityTagResponse.newBuilder().setResult(UserProtos.CreateAbilityTagResponse.Result.FAIL_UNKNOWN).setFailText(refusal).build();
			}
			State.AbilityTag tag = new State.AbilityTag();
			tag.createUserId = callerId;
			tag.createTime = now();
			tag.taggedBy.put(callerId, tag.createTime);
			tags.put(name, tag);
		}
		return UserProtos.CreateAbilityTagResponse.newBuilder().setResult(UserProtos.CreateAbilityTagResponse.Result.SUCC).build();
	}

	/** The user's tags, each with how many have tagged it and whether the caller has. */
	public UserProtos.GetUserAbilityTagResponse getUserAbilityTag(UserProtos.GetUserAbilityTagRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long callerId = call.userId();
		UserProtos.GetUserAbilityTagResponse.Builder answer = UserProtos.GetUserAbilityTagResponse.newBuilder();
		synchronized (state) {
			for (Map.Entry<String, State.AbilityTag> tag : state.abilityTags(request.getUserId()).entrySet()) {
				answer.addAbilityTag(tag(request.getUserId(), tag.getKey(), tag.getValue(), callerId));
			}
		}
		return answer.build();
	}

	/** The caller tags the user with an existing tag, or takes the tag back. */
	public UserProtos.TagUserAbilityResponse tagUserAbility(UserProtos.TagUserAbilityRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long callerId = call.userId();
		synchronized (state) {
			State.AbilityTag tag = state.abilityTags(request.getUserId()).get(request.getTagName());
			if (tag == null) {
				return UserProtos.TagUserAbilityResponse.newBuilder().setResult(UserProtos.TagUserAbilityResponse.Result.FAIL_UNKNOWN).setFailText("标签不存在").build();
			}
			if (request.getIsTag()) {
				tag.taggedBy.put(callerId, now());
			} else {
				tag.taggedBy.remove(callerId);
			}
		}
		return UserProtos.TagUserAbilityResponse.newBuilder().setResult(UserProtos.TagUserAbilityResponse.Result.SUCC).build();
	}

	/** Deletes the named tags from the caller's own tags. */
	public DordaniaProtos.EmptyResponse deleteAbilityTag(UserProtos.DeleteAbilityTagRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long callerId = call.userId();
		synchronized (state) {
			state.abilityTags(callerId).keySet().removeAll(request.getTagNameList());
		}
		return DordaniaProtos.EmptyResponse.getDefaultInstance();
	}

	/**
	 * Up to size users (no size: all), in random order, who carry any of the tags (no tags: any tag), experts or
	 * not as is_expert asks; with those tags of theirs.
	 */
	public UserProtos.GetRandomAbilityTagUserResponse getRandomAbilityTagUser(UserProtos.GetRandomAbilityTagUserRequest request, StandInServer.Call call) throws StandInServer.Failure {
		Refs refs = new Refs(call.userId());
		List<UserProtos.UserAbilityTag> found = new ArrayList<UserProtos.UserAbilityTag>();
		List<UserProtos.User> users = state.users();
		Collections.shuffle(users);
		synchronized (state) {
			for (UserProtos.User user : users) {
				long userId = user.getBase().getUserId();
				if (request.getSize() > 0 && refs.users.size() == request.getSize() || request.hasIsExpert() && user.getBase().getIsExpert() != request.getIsExpert()) {
					continue;
				}
				boolean carries = false;
				for (Map.Entry<String, State.AbilityTag> tag : state.abilityTags(userId).entrySet()) {
					if (request.getTagNameCount() == 0 || request.getTagNameList().contains(tag.getKey())) {
						found.add(tag(userId, tag.getKey(), tag.getValue(), refs.viewerId));
						carries = true;
					}
				}
				if (carries) {
					refs.add(userId);
				}
			}
		}
		return UserProtos.GetRandomAbilityTagUserResponse.newBuilder().addAllUser(refs.users).addAllRefLevel(refs.levels)
				.addAllRefPosition(refs.positions).addAllRefTeam(refs.teams).addAllRefAbilityTag(found).build();
	}

	private static final String NO_USER = "用户不存在";

	private static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	private static UserProtos.UserAbilityTag tag(long userId, String name, State.AbilityTag tag, long callerId) {
		int tagTime = 0;
		for (int time : tag.taggedBy.values()) {
			tagTime = Math.max(tagTime, time);
		}
		return UserProtos.UserAbilityTag.newBuilder().setUserId(userId).setTagName(name).setTagTime(tagTime)
				.setTagCount(tag.taggedBy.size()).setCreateUserId(tag.createUserId).setCreateTime(tag.createTime)
				.setIsTag(tag.taggedBy.containsKey(callerId)).build();
	}

	/** The users of an answer as the viewer sees them, and the levels, positions and teams they refer to, each once. */
	private class Refs {
		final long viewerId;
		final List<UserProtos.User> users = new ArrayList<UserProtos.User>();
		final List<UserProtos.Level> levels = new ArrayList<UserProtos.Level>();
		final List<UserProtos.Position> positions = new ArrayList<UserProtos.Position>();
		final List<UserProtos.Team> teams = new ArrayList<UserProtos.Team>();

		Refs(long viewerId) {
			this.viewerId = viewerId;
		}

		/** Adds the user (once; none when it doesn't exist) with its level, positions and teams. */
		void add(long userId) {
			UserProtos.User user = state.userFor(viewerId, userId);
			if (user == null || users.contains(user)) {
				return;
			}
			users.add(user);
			if (!levels.contains(state.levelOf(user))) {
				levels.add(state.levelOf(user));
			}
			for (UserProtos.Position position : state.positionsOf(user)) {
				if (!positions.contains(position)) {
					positions.add(position);
				}
			}
			for (UserProtos.Team team : state.teamsOf(user)) {
				team(team);
			}
		}

		/** Adds the team and the teams above it. */
		void team(UserProtos.Team team) {
			if (!teams.contains(team)) {
				teams.add(team);
				if (state.team(team.getParentTeamId()) != null) {
					team(state.team(team.getParentTeamId()));
				}
			}
		}
	}
}
