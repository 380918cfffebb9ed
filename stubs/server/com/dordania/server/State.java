package com.dordania.server;

import com.google.protobuf.ByteString;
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
		loadLives(p);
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

	// Calls (WebRTCHandler): each call's session id with its caller and callee, while it lasts.
	private final Map<Long, long[]> calls = new HashMap<Long, long[]>();
	private long lastCallSession;

	public synchronized long openCall(long caller, long callee) {
		calls.put(++lastCallSession, new long[] { caller, callee });
		return lastCallSession;
	}

	/** Whether the session is a call between the two users, either way round. */
	public synchronized boolean inCall(long sessionId, long userId, long otherId) {
		long[] users = calls.get(sessionId);
		return users != null && (users[0] == userId && users[1] == otherId || users[0] == otherId && users[1] == userId);
	}

	/** The session of a call between the two users, or 0. */
	public synchronized long callBetween(long userId, long otherId) {
		for (Long sessionId : calls.keySet()) {
			if (inCall(sessionId, userId, otherId)) {
				return sessionId;
			}
		}
		return 0;
	}

	/** Ends the call between the two users; false when there is none. */
	public synchronized boolean closeCall(long sessionId, long userId, long otherId) {
		return inCall(sessionId, userId, otherId) && calls.remove(sessionId) != null;
	}

	// Lives (LiveV2Handler, WebPages): the seeded lives (live.<id>=title,host user id,layout), the
	// live-video service's app keys, each user's account password there, and who watches what.
	public String liveAppKey;
	public String liveAppSecret;
	private final Map<Integer, Live> lives = new TreeMap<Integer, Live>();
	private final Map<Long, String> livePasswords = new HashMap<Long, String>();
	private int lastLiveRecord;

	public static class Live {
		public int liveId;
		public String title;
		public long hostId;
		public String layout;
		public String token;
		/** The record now open (0: not live) and the last one closed (0: no replay). */
		public int openRecord;
		public int lastRecord;
		public final List<Long> viewers = new ArrayList<Long>();
	}

	private synchronized void loadLives(Properties p) {
		liveAppKey = p.getProperty("live.app_key");
		liveAppSecret = p.getProperty("live.app_secret");
		for (String key : p.stringPropertyNames()) {
			if (key.matches("live\\.\\d+")) {
				String[] f = p.getProperty(key).split(",");
				Live live = new Live();
				live.liveId = Integer.parseInt(key.substring(5));
				live.title = f[0];
				live.hostId = Long.parseLong(f[1]);
				live.layout = f[2];
				lives.put(live.liveId, live);
			}
		}
	}

	/** The users in the order of their ids. */
	public synchronized List<UserProtos.User> users() {
		return new ArrayList<UserProtos.User>(new TreeMap<Long, UserProtos.User>(users).values());
	}

	public synchronized List<Live> lives() {
		return new ArrayList<Live>(lives.values());
	}

	public synchronized Live live(int liveId) {
		return lives.get(liveId);
	}

	public synchronized String livePassword(long userId) {
		if (!livePasswords.containsKey(userId)) {
			livePasswords.put(userId, Long.toHexString(random.nextLong()));
		}
		return livePasswords.get(userId);
	}

	/** Opens a new record of the live (a live already open keeps its record); its id. */
	public synchronized int startLive(Live live) {
		if (live.openRecord == 0) {
			live.openRecord = ++lastLiveRecord;
			live.token = Long.toHexString(random.nextLong());
			live.viewers.clear();
		}
		return live.openRecord;
	}

	/** The record the user watches: the open one, or for a replay the last closed one; 0 if none. */
	public synchronized int watchLive(Live live, long userId, boolean isLive) {
		int recordId = isLive ? live.openRecord : live.lastRecord;
		if (recordId != 0 && isLive && !live.viewers.contains(userId)) {
			live.viewers.add(userId);
		}
		return recordId;
	}

	public synchronized void leaveLive(int liveId, long userId) {
		Live live = lives.get(liveId);
		if (live != null) {
			live.viewers.remove(userId);
		}
	}

	/** The host closes the open record; false when the live isn't the user's or isn't open. */
	public synchronized boolean endLive(int liveId, int recordId, long userId) {
		Live live = lives.get(liveId);
		if (live == null || live.hostId != userId || live.openRecord == 0 || live.openRecord != recordId) {
			return false;
		}
		live.lastRecord = live.openRecord;
		live.openRecord = 0;
		live.viewers.clear();
		return true;
	}
}
