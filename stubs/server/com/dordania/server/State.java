package com.dordania.server;

import com.google.protobuf.ByteString;
import com.dordania.proto.IMProtos;
import com.dordania.proto.OfficialProtos;
import com.dordania.proto.SettingsProtos;
import com.dordania.proto.UserProtos;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Server stand-in (stubs/server): the company's data, seeded from data.properties, and what the
 * server keeps while it runs (sessions, SMS codes, OAuth codes, settings). Held in memory only.
 */
public class State {

	public final String companyKey;
	public final int versionCode;
	public final String versionName;
	public final String versionFeature;
	public final Map<String, String> dynamic = new TreeMap<String, String>();

	private final Map<Integer, UserProtos.Team> teams = new TreeMap<Integer, UserProtos.Team>();
	private final Map<Integer, UserProtos.Position> positions = new TreeMap<Integer, UserProtos.Position>();
	private final Map<Integer, UserProtos.Level> levels = new TreeMap<Integer, UserProtos.Level>();
	private final Map<Long, UserProtos.User> users = new LinkedHashMap<Long, UserProtos.User>();
	private final Map<Long, String> passwords = new HashMap<Long, String>();
	/** CRM and CSS accounts by login name (crm_<account>, css_<account>): user id, password. */
	private final Map<String, String[]> accounts = new HashMap<String, String[]>();

	private final SecureRandom random = new SecureRandom();
	private final Map<ByteString, Long> sessions = new HashMap<ByteString, Long>();
	private final Map<String, Integer> smsCodes = new HashMap<String, Integer>();
	private final Map<String, long[]> oauthCodes = new HashMap<String, long[]>();
	private final Map<Long, SettingsProtos.Settings> settings = new HashMap<Long, SettingsProtos.Settings>();

	public State(String dataFile) throws IOException {
		Properties p = new Properties();
		Reader reader = new InputStreamReader(new FileInputStream(dataFile), "UTF-8");
		try {
			p.load(reader);
		} finally {
			reader.close();
		}
		companyKey = p.getProperty("company.key");
		versionCode = Integer.parseInt(p.getProperty("version.code"));
		versionName = p.getProperty("version.name");
		versionFeature = p.getProperty("version.feature");
		for (String key : p.stringPropertyNames()) {
			String value = p.getProperty(key);
			String[] f = value.split(",");
			String id = key.substring(key.indexOf('.') + 1);
			if (key.startsWith("dynamic.")) {
				dynamic.put(id, value);
			} else if (key.startsWith("crm.") || key.startsWith("css.")) {
				accounts.put(key.substring(0, 3) + "_" + id, f);
			} else if (key.startsWith("team.")) {
				teams.put(Integer.valueOf(id), UserProtos.Team.newBuilder().setTeamId(Integer.parseInt(id))
						.setTeamName(f[0]).setParentTeamId(Integer.parseInt(f[1])).build());
			} else if (key.startsWith("position.")) {
				positions.put(Integer.valueOf(id), UserProtos.Position.newBuilder().setPositionId(Integer.parseInt(id)).setPositionName(value).build());
			} else if (key.startsWith("level.")) {
				levels.put(Integer.valueOf(id), UserProtos.Level.newBuilder().setLevelId(Integer.parseInt(id)).setLevelName(value).build());
			} else if (key.startsWith("user.")) {
				long userId = Long.parseLong(id);
				UserProtos.User.Builder user = UserProtos.User.newBuilder();
				user.setBase(UserProtos.UserBase.newBuilder().setUserId(userId).setRawId(f[0]).setUserName(f[1])
						.addMobileNo(f[2]).setGender(UserProtos.UserBase.Gender.valueOf(f[4]))
						.setLevelId(Integer.parseInt(f[5])).setState(UserProtos.UserBase.State.NORMAL));
				for (String team : f[6].split(";")) {
					String[] t = team.split(":");
					user.addTeam(UserProtos.UserTeam.newBuilder().setUserId(userId)
							.setTeamId(Integer.parseInt(t[0])).setPositionId(Integer.parseInt(t[1])));
				}
				users.put(userId, user.build());
				passwords.put(userId, f[3]);
			}
		}
		seedMessages(p);
	}

	public synchronized UserProtos.User user(long userId) {
		return users.get(userId);
	}

	/** The user whose staff id or mobile number is loginName, or null. */
	public synchronized UserProtos.User userByLoginName(String loginName) {
		for (UserProtos.User user : users.values()) {
			if (user.getBase().getRawId().equals(loginName) || user.getBase().getMobileNoList().contains(loginName)) {
				return user;
			}
		}
		return null;
	}

	/**
	 * The user whom the login name and password let in: a staff id or mobile number with the
	 * user's password, or crm_<account> / css_<account> with that CRM or CSS account's; else null.
	 */
	public synchronized Long passwordLogin(String loginName, String password) {
		String[] account = accounts.get(loginName);
		if (account != null) {
			return account[1].equals(password) ? Long.valueOf(account[0]) : null;
		}
		UserProtos.User user = userByLoginName(loginName);
		return user != null && checkPassword(user.getBase().getUserId(), password) ? user.getBase().getUserId() : null;
	}

	public synchronized UserProtos.User userByMobile(String mobile) {
		for (UserProtos.User user : users.values()) {
			if (user.getBase().getMobileNoList().contains(mobile)) {
				return user;
			}
		}
		return null;
	}

	public synchronized UserProtos.User userByRawIdAndName(String rawId, String userName) {
		for (UserProtos.User user : users.values()) {
			if (user.getBase().getRawId().equals(rawId) && user.getBase().getUserName().equals(userName)) {
				return user;
			}
		}
		return null;
	}

	public synchronized boolean checkPassword(long userId, String password) {
		return password.equals(passwords.get(userId));
	}

	public synchronized UserProtos.Level levelOf(UserProtos.User user) {
		return levels.get(user.getBase().getLevelId());
	}

	public synchronized List<UserProtos.Position> positionsOf(UserProtos.User user) {
		List<UserProtos.Position> list = new ArrayList<UserProtos.Position>();
		for (UserProtos.UserTeam team : user.getTeamList()) {
			UserProtos.Position position = positions.get(team.getPositionId());
			if (!list.contains(position)) {
				list.add(position);
			}
		}
		return list;
	}

	public synchronized List<UserProtos.Team> teamsOf(UserProtos.User user) {
		List<UserProtos.Team> list = new ArrayList<UserProtos.Team>();
		for (UserProtos.UserTeam team : user.getTeamList()) {
			list.add(teams.get(team.getTeamId()));
		}
		return list;
	}

	/** A new session of the user; its key is what the client sends back. */
	public synchronized ByteString openSession(long userId) {
		byte[] key = new byte[16];
		random.nextBytes(key);
		ByteString sessionKey = ByteString.copyFrom(key);
		sessions.put(sessionKey, userId);
		return sessionKey;
	}

	/** The user of a session, or null when the key opens none. */
	public synchronized Long sessionUser(ByteString sessionKey) {
		return sessions.get(sessionKey);
	}

	public synchronized void closeSession(ByteString sessionKey) {
		sessions.remove(sessionKey);
	}

	/** A new six-digit code for the mobile number, replacing any earlier one. */
	public synchronized int newSmsCode(String mobile) {
		int code = 100000 + random.nextInt(900000);
		smsCodes.put(mobile, code);
		return code;
	}

	/** The code last sent to the mobile number and not used yet (what its phone shows), or null. */
	public synchronized Integer smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	/** Whether the code is the one sent to the mobile number; a right code is used up. */
	public synchronized boolean useSmsCode(String mobile, int code) {
		Integer sent = smsCodes.get(mobile);
		if (sent == null || sent != code) {
			return false;
		}
		smsCodes.remove(mobile);
		return true;
	}

	/** A code that the OAuth provider oauthId hands the app for the user (the OAuth web flow). */
	public synchronized String issueOAuthCode(int oauthId, long userId) {
		String code = Long.toHexString(random.nextLong());
		oauthCodes.put(code, new long[] { oauthId, userId });
		return code;
	}

	/** The user an OAuth code was issued for, or null; a code serves once. */
	public synchronized Long useOAuthCode(int oauthId, String code) {
		long[] grant = oauthCodes.get(code);
		if (grant == null || grant[0] != oauthId) {
			return null;
		}
		oauthCodes.remove(code);
		return grant[1];
	}

	public synchronized SettingsProtos.Settings settings(long userId) {
		SettingsProtos.Settings s = settings.get(userId);
		return s != null ? s : SettingsProtos.Settings.getDefaultInstance();
	}

	public synchronized SettingsProtos.Settings setDoNotDisturb(long userId, SettingsProtos.Settings.DoNotDisturb doNotDisturb) {
		SettingsProtos.Settings s = settings(userId).toBuilder().setDoNotDisturb(doNotDisturb).build();
		settings.put(userId, s);
		return s;
	}

	// ---- contacts (issue 15): marks, profile fields and ability tags, kept per user ----

	/** Marks by the user who made them: marked user id -> mark (star, marked name). */
	private final Map<Long, Map<Long, UserProtos.UserMark>> marks = new HashMap<Long, Map<Long, UserProtos.UserMark>>();
	/** Ability tags by the tagged user, in the order they were created: tag name -> tag. */
	private final Map<Long, Map<String, AbilityTag>> abilityTags = new HashMap<Long, Map<String, AbilityTag>>();

	/** One ability tag on a user: who created it, when, and who tagged the user with it, when. */
	public static class AbilityTag {
		public long createUserId;
		public int createTime;
		public final Map<Long, Integer> taggedBy = new LinkedHashMap<Long, Integer>();
	}

	public synchronized List<UserProtos.Team> teams() {
		return new ArrayList<UserProtos.Team>(teams.values());
	}

	public synchronized UserProtos.Team team(int teamId) {
		return teams.get(teamId);
	}

	public synchronized List<UserProtos.User> users() {
		return new ArrayList<UserProtos.User>(users.values());
	}

	/** The user as the viewer sees it: with the viewer's mark of them. */
	public synchronized UserProtos.User userFor(long viewerId, long userId) {
		UserProtos.User user = users.get(userId);
		if (user == null) {
			return null;
		}
		Map<Long, UserProtos.UserMark> own = marks.get(viewerId);
		UserProtos.UserMark mark = own == null ? null : own.get(userId);
		return user.toBuilder().setMark(mark != null ? mark : UserProtos.UserMark.newBuilder().setUserId(userId).setIsStar(false).build()).build();
	}

	/** The users the viewer has starred, in the order they were marked. */
	public synchronized List<Long> starredBy(long viewerId) {
		List<Long> list = new ArrayList<Long>();
		if (marks.containsKey(viewerId)) {
			for (UserProtos.UserMark mark : marks.get(viewerId).values()) {
				if (mark.getIsStar()) {
					list.add(mark.getUserId());
				}
			}
		}
		return list;
	}

	/** Sets the viewer's star or marked name (whichever is not null) of the user. */
	public synchronized void mark(long viewerId, long userId, Boolean star, String markName) {
		if (!marks.containsKey(viewerId)) {
			marks.put(viewerId, new LinkedHashMap<Long, UserProtos.UserMark>());
		}
		UserProtos.UserMark old = marks.get(viewerId).get(userId);
		UserProtos.UserMark.Builder mark = old != null ? old.toBuilder() : UserProtos.UserMark.newBuilder().setUserId(userId).setIsStar(false);
		if (star != null) {
			mark.setIsStar(star);
		}
		if (markName != null) {
			mark.setMarkName(markName);
		}
		marks.get(viewerId).put(userId, mark.build());
	}

	/** Changes the user's own profile fields: the base with those set that the change sets. */
	public synchronized void updateProfile(long userId, UserProtos.UserBase change) {
		UserProtos.User user = users.get(userId);
		users.put(userId, user.toBuilder().setBase(user.getBase().toBuilder().mergeFrom(change)).build());
	}

	/** The user's ability tags (live map, to be used under this State's lock). */
	public synchronized Map<String, AbilityTag> abilityTags(long userId) {
		if (!abilityTags.containsKey(userId)) {
			abilityTags.put(userId, new LinkedHashMap<String, AbilityTag>());
		}
		return abilityTags.get(userId);
	}

	// ---- messages (issue 14): one-to-one and group chats, official accounts ----

	/** One-to-one messages by the pair's key (lower user id "_" higher), numbered from 1. */
	private final Map<String, List<IMProtos.InstantMessage>> p2pMessages = new HashMap<String, List<IMProtos.InstantMessage>>();
	/** Group chats (members, name; no latest message) and their messages, numbered from 1. */
	private final Map<Long, IMProtos.GroupChat> groups = new TreeMap<Long, IMProtos.GroupChat>();
	private final Map<Long, List<IMProtos.InstantMessage>> groupMessages = new HashMap<Long, List<IMProtos.InstantMessage>>();
	private final Map<Long, OfficialProtos.Official> officials = new TreeMap<Long, OfficialProtos.Official>();
	/** What each official sends a user who first lists the accounts, and its reply to a message. */
	private final Map<Long, List<String>> officialGreetings = new TreeMap<Long, List<String>>();
	private final Map<Long, String> officialReplies = new HashMap<Long, String>();
	/** Each user's messages with an official by officialId "_" userId, numbered from 1. */
	private final Map<String, List<OfficialProtos.OfficialMessage>> officialMessages = new HashMap<String, List<OfficialProtos.OfficialMessage>>();

	private void seedMessages(Properties p) {
		int time = (int) (System.currentTimeMillis() / 1000) - 3600;
		for (String key : new TreeMap<Object, Object>(p).keySet().toArray(new String[0])) {
			String[] k = key.split("\\.");
			String[] f = p.getProperty(key).split(",");
			if (k[0].equals("official") && k.length == 2) {
				officials.put(Long.valueOf(k[1]), OfficialProtos.Official.newBuilder().setOfficialId(Long.parseLong(k[1]))
						.setOfficialName(f[0]).setOfficialDesc(f[1]).setFunctionDesc(f[2]).build());
			} else if (k[0].equals("official") && k[2].equals("reply")) {
				officialReplies.put(Long.valueOf(k[1]), f[0]);
			} else if (k[0].equals("official")) {
				if (!officialGreetings.containsKey(Long.valueOf(k[1]))) {
					officialGreetings.put(Long.valueOf(k[1]), new ArrayList<String>());
				}
				officialGreetings.get(Long.valueOf(k[1])).add(p.getProperty(key));
			} else if (k[0].equals("group") && k.length == 2) {
				IMProtos.GroupChat.Builder group = IMProtos.GroupChat.newBuilder().setGroupId(Long.parseLong(k[1])).setGroupName(f[0]);
				for (String member : f[1].split(";")) {
					group.addMember(IMProtos.GroupChat.Member.newBuilder().setUserId(Long.parseLong(member)));
				}
				groups.put(group.getGroupId(), group.build());
				groupMessages.put(group.getGroupId(), new ArrayList<IMProtos.InstantMessage>());
			} else if (k[0].equals("group")) {
				addGroupMessage(Long.parseLong(f[0]), Long.parseLong(k[1]), text(f[1]), time++);
			} else if (k[0].equals("p2p")) {
				addP2PMessage(Long.parseLong(f[0]), Long.parseLong(f[1]), text(f[2]), time++);
			}
		}
	}

	private static IMProtos.InstantMessage.Builder text(String content) {
		return IMProtos.InstantMessage.newBuilder().setText(IMProtos.InstantMessage.Text.newBuilder().setContent(content));
	}

	private static String pairKey(long a, long b) {
		return Math.min(a, b) + "_" + Math.max(a, b);
	}

	private static <T> List<T> listOf(Map<String, List<T>> map, String key) {
		List<T> list = map.get(key);
		if (list == null) {
			list = new ArrayList<T>();
			map.put(key, list);
		}
		return list;
	}

	/** Stores a message from one user to another with the next number of their conversation. */
	public synchronized IMProtos.InstantMessage addP2PMessage(long from, long to, IMProtos.InstantMessage.Builder msg, int time) {
		List<IMProtos.InstantMessage> list = listOf(p2pMessages, pairKey(from, to));
		IMProtos.InstantMessage stored = msg.setFromUserId(from).setMsgSeq(list.size() + 1).setMsgTime(time).build();
		list.add(stored);
		return stored;
	}

	/** The user's one-to-one conversations: the other user's id and the last message, newest first. */
	public synchronized List<IMProtos.P2PChat> p2pChats(long userId) {
		List<IMProtos.P2PChat> chats = new ArrayList<IMProtos.P2PChat>();
		for (Map.Entry<String, List<IMProtos.InstantMessage>> e : p2pMessages.entrySet()) {
			String[] pair = e.getKey().split("_");
			long other = Long.parseLong(pair[0]) == userId ? Long.parseLong(pair[1]) : Long.parseLong(pair[1]) == userId ? Long.parseLong(pair[0]) : 0;
			if (other != 0) {
				chats.add(IMProtos.P2PChat.newBuilder().setUserId(other).setLatestMsg(e.getValue().get(e.getValue().size() - 1)).build());
			}
		}
		java.util.Collections.sort(chats, new java.util.Comparator<IMProtos.P2PChat>() {
			@Override
			public int compare(IMProtos.P2PChat a, IMProtos.P2PChat b) {
				return b.getLatestMsg().getMsgTime() - a.getLatestMsg().getMsgTime();
			}
		});
		return chats;
	}

	public synchronized List<IMProtos.InstantMessage> p2pMessages(long a, long b) {
		return new ArrayList<IMProtos.InstantMessage>(listOf(p2pMessages, pairKey(a, b)));
	}

	/** The group with its latest message, or null. */
	public synchronized IMProtos.GroupChat group(long groupId) {
		IMProtos.GroupChat group = groups.get(groupId);
		if (group == null) {
			return null;
		}
		List<IMProtos.InstantMessage> list = groupMessages.get(groupId);
		return list.isEmpty() ? group : group.toBuilder().setLatestMsg(list.get(list.size() - 1)).build();
	}

	public synchronized boolean isMember(long groupId, long userId) {
		IMProtos.GroupChat group = groups.get(groupId);
		if (group != null) {
			for (IMProtos.GroupChat.Member member : group.getMemberList()) {
				if (member.getUserId() == userId) {
					return true;
				}
			}
		}
		return false;
	}

	/** The groups the user is in, with their latest messages, newest first. */
	public synchronized List<IMProtos.GroupChat> groupsOf(long userId) {
		List<IMProtos.GroupChat> list = new ArrayList<IMProtos.GroupChat>();
		for (long groupId : groups.keySet()) {
			if (isMember(groupId, userId)) {
				list.add(group(groupId));
			}
		}
		java.util.Collections.sort(list, new java.util.Comparator<IMProtos.GroupChat>() {
			@Override
			public int compare(IMProtos.GroupChat a, IMProtos.GroupChat b) {
				return b.getLatestMsg().getMsgTime() - a.getLatestMsg().getMsgTime();
			}
		});
		return list;
	}

	/** A new group of these members under the next free id. */
	public synchronized long addGroup(String name, List<Long> members) {
		long groupId = groups.isEmpty() ? 1 : ((TreeMap<Long, IMProtos.GroupChat>) groups).lastKey() + 1;
		groups.put(groupId, IMProtos.GroupChat.newBuilder().setGroupId(groupId).setGroupName(name).build());
		groupMessages.put(groupId, new ArrayList<IMProtos.InstantMessage>());
		setMembers(groupId, members);
		return groupId;
	}

	public synchronized void setGroupName(long groupId, String name) {
		groups.put(groupId, groups.get(groupId).toBuilder().setGroupName(name).build());
	}

	public synchronized void setMembers(long groupId, List<Long> members) {
		IMProtos.GroupChat.Builder group = groups.get(groupId).toBuilder().clearMember();
		for (long member : members) {
			group.addMember(IMProtos.GroupChat.Member.newBuilder().setUserId(member));
		}
		groups.put(groupId, group.build());
	}

	public synchronized List<Long> members(long groupId) {
		List<Long> list = new ArrayList<Long>();
		for (IMProtos.GroupChat.Member member : groups.get(groupId).getMemberList()) {
			list.add(member.getUserId());
		}
		return list;
	}

	public synchronized IMProtos.InstantMessage addGroupMessage(long from, long groupId, IMProtos.InstantMessage.Builder msg, int time) {
		List<IMProtos.InstantMessage> list = groupMessages.get(groupId);
		IMProtos.InstantMessage stored = msg.setFromUserId(from).setMsgSeq(list.size() + 1).setMsgTime(time).build();
		list.add(stored);
		return stored;
	}

	public synchronized List<IMProtos.InstantMessage> groupMessages(long groupId) {
		return new ArrayList<IMProtos.InstantMessage>(groupMessages.get(groupId));
	}

	public synchronized OfficialProtos.Official official(long officialId) {
		return officials.get(officialId);
	}

	public synchronized List<OfficialProtos.Official> officials() {
		return new ArrayList<OfficialProtos.Official>(officials.values());
	}

	public synchronized Map<Long, List<String>> officialGreetings() {
		return officialGreetings;
	}

	public synchronized String officialReply(long officialId) {
		return officialReplies.get(officialId);
	}

	/** Stores a message between the user and an official with the next number of their chat. */
	public synchronized OfficialProtos.OfficialMessage addOfficialMessage(long officialId, long userId, OfficialProtos.OfficialMessage.Builder msg, int time) {
		List<OfficialProtos.OfficialMessage> list = listOf(officialMessages, officialId + "_" + userId);
		OfficialProtos.OfficialMessage stored = msg.setMsgSeq(list.size() + 1).setMsgTime(time).build();
		list.add(stored);
		return stored;
	}

	/** Whether the user has any messages with the official. */
	public synchronized boolean hasOfficialChat(long officialId, long userId) {
		return officialMessages.containsKey(officialId + "_" + userId);
	}
}
