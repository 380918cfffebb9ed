package com.dordania.server;

import com.google.protobuf.ByteString;
import com.dordania.proto.CommunityV2Protos;
import com.dordania.proto.CreditsProtos;
import com.dordania.proto.DiscoverV2Protos;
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
		for (String key : p.stringPropertyNames()) {
			if (key.startsWith("expert.")) {
				long userId = Long.parseLong(key.substring(7));
				UserProtos.User user = users.get(userId);
				users.put(userId, user.toBuilder().setBase(user.getBase().toBuilder().setIsExpert(true)).build());
				for (String name : p.getProperty(key).split(";")) {
					AbilityTag tag = new AbilityTag();
					tag.createUserId = userId;
					tag.taggedBy.put(userId, 0);
					abilityTags(userId).put(name, tag);
				}
			}
		}
		loadMine(p);
		seedMessages(p);
		loadCommunity(p);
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

	// ---- discovery: each user's learn records, likes, scores, comments, shares and
	// play progress of the discovery items (the items themselves are DiscoveryHandler's) ----

	private final List<DiscoverV2Protos.ItemLearn> itemLearns = new ArrayList<DiscoverV2Protos.ItemLearn>();
	/** Learn log id: item id, user id, the time it was last updated. */
	private final Map<Long, long[]> learnLogs = new HashMap<Long, long[]>();
	private final List<DiscoverV2Protos.ItemLike> itemLikes = new ArrayList<DiscoverV2Protos.ItemLike>();
	private final List<DiscoverV2Protos.ItemScore> itemScores = new ArrayList<DiscoverV2Protos.ItemScore>();
	private final List<DiscoverV2Protos.ItemComment> itemComments = new ArrayList<DiscoverV2Protos.ItemComment>();
	/** "user:item": shares made, last and furthest play progress. */
	private final Map<String, int[]> itemUse = new HashMap<String, int[]>();

	public static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	private static <T> List<T> newestFirst(List<T> list) {
		List<T> copy = new ArrayList<T>(list);
		java.util.Collections.reverse(copy);
		return copy;
	}

	private int[] itemUse(long userId, long itemId) {
		int[] use = itemUse.get(userId + ":" + itemId);
		if (use == null) {
			use = new int[3];
			itemUse.put(userId + ":" + itemId, use);
		}
		return use;
	}

	/** A learn log of the user on the item: one more learn of it. */
	public synchronized long createLearnLog(long userId, long itemId) {
		DiscoverV2Protos.ItemLearn learn = learnOf(userId, itemId);
		DiscoverV2Protos.ItemLearn.Builder b = learn != null ? learn.toBuilder()
				: DiscoverV2Protos.ItemLearn.newBuilder().setItemId(itemId).setUserId(userId);
		itemLearns.remove(learn);
		itemLearns.add(b.setLearnTime(now()).setLearnCnt(b.getLearnCnt() + 1).build());
		long logId = learnLogs.size() + 1;
		learnLogs.put(logId, new long[] { itemId, userId, System.currentTimeMillis() });
		return logId;
	}

	/** Adds the time since the log's last update to the user's learn duration; null for another's log. */
	public synchronized Integer updateLearnLog(long userId, long itemId, long logId) {
		long[] log = learnLogs.get(logId);
		DiscoverV2Protos.ItemLearn learn = learnOf(userId, itemId);
		if (log == null || log[0] != itemId || log[1] != userId || learn == null) {
			return null;
		}
		int seconds = (int) ((System.currentTimeMillis() - log[2]) / 1000);
		int duration = learn.getLearnDuration() + seconds;
		log[2] += seconds * 1000L;
		itemLearns.set(itemLearns.indexOf(learn), learn.toBuilder().setLearnDuration(duration).build());
		return duration;
	}

	public synchronized DiscoverV2Protos.ItemLearn learnOf(long userId, long itemId) {
		for (DiscoverV2Protos.ItemLearn learn : itemLearns) {
			if (learn.getUserId() == userId && learn.getItemId() == itemId) {
				return learn;
			}
		}
		return null;
	}

	/** The learns (userId 0: of everyone; else the user's) of the item (itemId 0: of every item), newest first. */
	public synchronized List<DiscoverV2Protos.ItemLearn> learns(long userId, long itemId) {
		List<DiscoverV2Protos.ItemLearn> list = new ArrayList<DiscoverV2Protos.ItemLearn>();
		for (DiscoverV2Protos.ItemLearn learn : itemLearns) {
			if ((userId == 0 || learn.getUserId() == userId) && (itemId == 0 || learn.getItemId() == itemId)) {
				list.add(learn);
			}
		}
		return newestFirst(list);
	}

	public synchronized void like(long userId, long itemId, boolean isLike) {
		DiscoverV2Protos.ItemLike like = likeOf(userId, itemId);
		itemLikes.remove(like);
		if (isLike) {
			itemLikes.add(DiscoverV2Protos.ItemLike.newBuilder().setItemId(itemId).setUserId(userId).setLikeTime(now()).build());
		}
	}

	public synchronized DiscoverV2Protos.ItemLike likeOf(long userId, long itemId) {
		for (DiscoverV2Protos.ItemLike like : itemLikes) {
			if (like.getUserId() == userId && like.getItemId() == itemId) {
				return like;
			}
		}
		return null;
	}

	public synchronized List<DiscoverV2Protos.ItemLike> likes(long userId, long itemId) {
		List<DiscoverV2Protos.ItemLike> list = new ArrayList<DiscoverV2Protos.ItemLike>();
		for (DiscoverV2Protos.ItemLike like : itemLikes) {
			if ((userId == 0 || like.getUserId() == userId) && (itemId == 0 || like.getItemId() == itemId)) {
				list.add(like);
			}
		}
		return newestFirst(list);
	}

	/** The user's score of the item, replacing an earlier one. */
	public synchronized void score(long userId, long itemId, int score) {
		itemScores.remove(scoreOf(userId, itemId));
		itemScores.add(DiscoverV2Protos.ItemScore.newBuilder().setItemId(itemId).setUserId(userId).setScoreTime(now()).setScoreNumber(score).build());
	}

	public synchronized DiscoverV2Protos.ItemScore scoreOf(long userId, long itemId) {
		for (DiscoverV2Protos.ItemScore score : itemScores) {
			if (score.getUserId() == userId && score.getItemId() == itemId) {
				return score;
			}
		}
		return null;
	}

	public synchronized List<DiscoverV2Protos.ItemScore> scores(long userId, long itemId) {
		List<DiscoverV2Protos.ItemScore> list = new ArrayList<DiscoverV2Protos.ItemScore>();
		for (DiscoverV2Protos.ItemScore score : itemScores) {
			if ((userId == 0 || score.getUserId() == userId) && (itemId == 0 || score.getItemId() == itemId)) {
				list.add(score);
			}
		}
		return newestFirst(list);
	}

	public synchronized long comment(long userId, long itemId, String text) {
		long commentId = itemComments.size() + 1;
		itemComments.add(DiscoverV2Protos.ItemComment.newBuilder().setCommentId(commentId).setItemId(itemId)
				.setUserId(userId).setCommentTime(now()).setCommentText(text).setIsDelete(false).build());
		return commentId;
	}

	/** Deletes the user's own comment on the item; false for another's or none. */
	public synchronized boolean deleteComment(long userId, long itemId, long commentId) {
		for (int i = 0; i < itemComments.size(); i++) {
			DiscoverV2Protos.ItemComment c = itemComments.get(i);
			if (c.getCommentId() == commentId && c.getItemId() == itemId && c.getUserId() == userId && !c.getIsDelete()) {
				itemComments.set(i, c.toBuilder().setIsDelete(true).build());
				return true;
			}
		}
		return false;
	}

	/** The comments not deleted, newest first. */
	public synchronized List<DiscoverV2Protos.ItemComment> comments(long userId, long itemId) {
		List<DiscoverV2Protos.ItemComment> list = new ArrayList<DiscoverV2Protos.ItemComment>();
		for (DiscoverV2Protos.ItemComment c : itemComments) {
			if (!c.getIsDelete() && (userId == 0 || c.getUserId() == userId) && (itemId == 0 || c.getItemId() == itemId)) {
				list.add(c);
			}
		}
		return newestFirst(list);
	}

	/** Shares of the item by the user (userId 0: by everyone). */
	public synchronized int shares(long userId, long itemId) {
		if (userId != 0) {
			return itemUse(userId, itemId)[0];
		}
		int count = 0;
		for (Map.Entry<String, int[]> use : itemUse.entrySet()) {
			count += use.getKey().endsWith(":" + itemId) ? use.getValue()[0] : 0;
		}
		return count;
	}

	public synchronized void share(long userId, long itemId) {
		itemUse(userId, itemId)[0]++;
	}

	public synchronized void recordPlay(long userId, long itemId, int progress) {
		int[] use = itemUse(userId, itemId);
		use[1] = progress;
		use[2] = Math.max(use[2], progress);
	}

	/** The user's last and furthest play progress of the item. */
	public synchronized int[] playProgress(long userId, long itemId) {
		int[] use = itemUse(userId, itemId);
		return new int[] { use[1], use[2] };
	}

	// ---- Mine (credits, the credits shop, daily sign-in, feedback) ----

	public String creditsRule;
	/** Credits a sign-in earns. */
	public int signinCredits;
	private final Map<Long, Long> credits = new HashMap<Long, Long>();
	/** Each user's credits orders (income and expense), newest first. */
	private final Map<Long, List<CreditsProtos.CreditsOrder>> creditsOrders = new HashMap<Long, List<CreditsProtos.CreditsOrder>>();
	private int nextOrderId = 1;
	/** Shop items by id: name, price. */
	public final Map<Integer, String[]> shopItems = new TreeMap<Integer, String[]>();
	private final Map<String, Long> shopTokens = new HashMap<String, Long>();
	/** Each user's sign-in days (yyyyMMdd). */
	private final Map<Long, java.util.TreeSet<Integer>> signins = new HashMap<Long, java.util.TreeSet<Integer>>();
	/** Monthly prizes by id: yyyyMM, name; accumulated prizes by id: days signed in the month, credits. */
	private final Map<Integer, String[]> monthlyPrizes = new TreeMap<Integer, String[]>();
	private final Map<Integer, int[]> accumuPrizes = new TreeMap<Integer, int[]>();
	private final Map<Long, List<String>> accumuTaken = new HashMap<Long, List<String>>();
	public final List<String[]> feedbacks = new ArrayList<String[]>();

	private void loadMine(Properties p) {
		creditsRule = p.getProperty("credits.rule");
		signinCredits = Integer.parseInt(p.getProperty("signin.credits"));
		for (String key : p.stringPropertyNames()) {
			String[] f = p.getProperty(key).split(",");
			String id = key.substring(key.lastIndexOf('.') + 1);
			if (key.startsWith("credits.user.")) {
				credits.put(Long.valueOf(id), Long.valueOf(f[0]));
			} else if (key.startsWith("shop.item.")) {
				shopItems.put(Integer.valueOf(id), f);
			} else if (key.startsWith("signin.monthly.")) {
				monthlyPrizes.put(Integer.valueOf(id), f);
			} else if (key.startsWith("signin.accumu.")) {
				accumuPrizes.put(Integer.valueOf(id), new int[] { Integer.parseInt(f[0]), Integer.parseInt(f[1]) });
			}
		}
		// credits.order.<n>=user id,type,delta,description,state,days ago: in the order of n
		int now = (int) (System.currentTimeMillis() / 1000);
		for (int n = 1; p.getProperty("credits.order." + n) != null; n++) {
			String[] f = p.getProperty("credits.order." + n).split(",");
			addOrder(Long.parseLong(f[0]), CreditsProtos.CreditsOrder.Type.valueOf(f[1]), Long.parseLong(f[2]), f[3],
					CreditsProtos.CreditsOrder.State.valueOf(f[4]), now - Integer.parseInt(f[5]) * 86400);
		}
	}

	public synchronized long credits(long userId) {
		Long c = credits.get(userId);
		return c != null ? c : 0;
	}

	/** Records the order and moves the user's credits by its delta. */
	public synchronized void addOrder(long userId, CreditsProtos.CreditsOrder.Type type, long delta, String desc,
			CreditsProtos.CreditsOrder.State orderState, int time) {
		CreditsProtos.CreditsOrder order = CreditsProtos.CreditsOrder.newBuilder().setOrderId(nextOrderId++).setUserId(userId)
				.setType(type).setCreditsDelta(delta).setDesc(desc).setState(orderState).setCreateTime(time).build();
		List<CreditsProtos.CreditsOrder> list = creditsOrders.get(userId);
		if (list == null) {
			list = new ArrayList<CreditsProtos.CreditsOrder>();
			creditsOrders.put(userId, list);
		}
		list.add(0, order);
		credits.put(userId, credits(userId) + delta);
	}

	/** The user's orders, newest first: only the expense ones (exchanges) or all. */
	public synchronized List<CreditsProtos.CreditsOrder> creditsOrders(long userId, boolean expense) {
		List<CreditsProtos.CreditsOrder> list = new ArrayList<CreditsProtos.CreditsOrder>();
		if (creditsOrders.containsKey(userId)) {
			for (CreditsProtos.CreditsOrder order : creditsOrders.get(userId)) {
				if (!expense || order.getType() == CreditsProtos.CreditsOrder.Type.EXPENSE) {
					list.add(order);
				}
			}
		}
		return list;
	}

	/** All users' credits, most first (ties by user id). */
	public synchronized List<CreditsProtos.Credits> creditsRank() {
		List<CreditsProtos.Credits> list = new ArrayList<CreditsProtos.Credits>();
		for (Long userId : users.keySet()) {
			list.add(CreditsProtos.Credits.newBuilder().setUserId(userId).setCredits(credits(userId)).build());
		}
		java.util.Collections.sort(list, new java.util.Comparator<CreditsProtos.Credits>() {
			@Override
			public int compare(CreditsProtos.Credits a, CreditsProtos.Credits b) {
				return a.getCredits() != b.getCredits() ? Long.compare(b.getCredits(), a.getCredits()) : Long.compare(a.getUserId(), b.getUserId());
			}
		});
		return list;
	}

	/** A token that opens the shop for the user, as the shop's auto-login address carries it. */
	public synchronized String issueShopToken(long userId) {
		String token = Long.toHexString(random.nextLong());
		shopTokens.put(token, userId);
		return token;
	}

	public synchronized Long shopUser(String token) {
		return token == null ? null : shopTokens.get(token);
	}

	/** The user's sign-in days, ascending. */
	public synchronized java.util.TreeSet<Integer> signinDays(long userId) {
		java.util.TreeSet<Integer> days = signins.get(userId);
		if (days == null) {
			days = new java.util.TreeSet<Integer>();
			signins.put(userId, days);
		}
		return days;
	}

	/** Signs the user in for the day, earning the sign-in credits; false when signed in that day already. */
	public synchronized boolean signin(long userId, int day) {
		if (!signinDays(userId).add(day)) {
			return false;
		}
		addOrder(userId, CreditsProtos.CreditsOrder.Type.DORDANIA_INCOME, signinCredits, "每日签到",
				CreditsProtos.CreditsOrder.State.SUCCESS, (int) (System.currentTimeMillis() / 1000));
		return true;
	}

	public synchronized String[] monthlyPrize(int monthlyPrizeId) {
		return monthlyPrizes.get(monthlyPrizeId);
	}

	public synchronized boolean hasMonthlyPrize(int yearMonth) {
		for (String[] prize : monthlyPrizes.values()) {
			if (Integer.parseInt(prize[0]) == yearMonth) {
				return true;
			}
		}
		return false;
	}

	public synchronized int[] accumuPrize(int accumuPrizeId) {
		return accumuPrizes.get(accumuPrizeId);
	}

	public synchronized int accumuTakenCount(long userId) {
		return accumuTaken.containsKey(userId) ? accumuTaken.get(userId).size() : 0;
	}

	/** Marks the accumulated prize of the monthly prize taken; false when taken already. */
	public synchronized boolean takeAccumuPrize(long userId, int monthlyPrizeId, int accumuPrizeId) {
		if (!accumuTaken.containsKey(userId)) {
			accumuTaken.put(userId, new ArrayList<String>());
		}
		String key = monthlyPrizeId + ":" + accumuPrizeId;
		if (accumuTaken.get(userId).contains(key)) {
			return false;
		}
		accumuTaken.get(userId).add(key);
		addOrder(userId, CreditsProtos.CreditsOrder.Type.DORDANIA_INCOME, accumuPrizes.get(accumuPrizeId)[1], "累计签到奖励",
				CreditsProtos.CreditsOrder.State.SUCCESS, (int) (System.currentTimeMillis() / 1000));
		return true;
	}

	public synchronized void addFeedback(long userId, String content) {
		feedbacks.add(new String[] { String.valueOf(userId), content });
	}

	// ---- messages: one-to-one and group chats, official accounts ----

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

	// ---- community (CommunityV2Service, CommunityHandler): boards, posts, comments with their
	// replies, helpful marks, views, feeds, banners and templates, seeded from the community.*,
	// board.*, post.*, comment.*, reply.*, helpful.*, view.*, banner.* and template.* keys. The
	// handler works on these under the State's lock.
	public String communityName;
	public final Map<Integer, CommunityV2Protos.Board> boards = new LinkedHashMap<Integer, CommunityV2Protos.Board>();
	public final Map<Integer, CommunityV2Protos.Post> posts = new TreeMap<Integer, CommunityV2Protos.Post>();
	public final Map<Integer, CommunityV2Protos.Comment> comments = new TreeMap<Integer, CommunityV2Protos.Comment>();
	/** Deleted posts, counted per board. */
	public final Map<Integer, CommunityV2Protos.Post> deletedPosts = new HashMap<Integer, CommunityV2Protos.Post>();
	/** Helpful marks of a post and of a comment: user id to the time of the mark, in order. */
	public final Map<Integer, LinkedHashMap<Long, Integer>> postHelpful = new HashMap<Integer, LinkedHashMap<Long, Integer>>();
	public final Map<Integer, LinkedHashMap<Long, Integer>> commentHelpful = new HashMap<Integer, LinkedHashMap<Long, Integer>>();
	public final Map<Integer, Integer> postViews = new HashMap<Integer, Integer>();
	public final List<CommunityV2Protos.Feed> feeds = new ArrayList<CommunityV2Protos.Feed>();
	public final List<CommunityV2Protos.Banner> banners = new ArrayList<CommunityV2Protos.Banner>();
	public final Map<Integer, CommunityV2Protos.Template> templates = new TreeMap<Integer, CommunityV2Protos.Template>();
	/** Pictures the stand-in draws for the seed (post, board, banner pictures): name to colour. */
	public final Map<String, String> seedImages = new LinkedHashMap<String, String>();
	private int nextCommunityId = 1000;

	public synchronized int nextCommunityId() {
		return ++nextCommunityId;
	}

	private String seedImage(String colour) {
		String name = "seed_" + colour.substring(1) + ".png";
		seedImages.put(name, colour);
		return name;
	}

	/** How far the clock has gone past community.seeded, by which the seeded community times move on. */
	private int seedShift;

	/** A seeded community time, moved on so that it keeps its age. */
	private int seededTime(String time) {
		return Integer.parseInt(time) + seedShift;
	}

	private void loadCommunity(Properties p) {
		communityName = p.getProperty("community.name");
		seedShift = (int) (System.currentTimeMillis() / 1000) - Integer.parseInt(p.getProperty("community.seeded"));
		for (String key : new TreeMap<Object, Object>(p).keySet().toArray(new String[0])) {
			String value = p.getProperty(key);
			String id = key.substring(key.indexOf('.') + 1);
			if (key.startsWith("board.")) {
				String[] f = value.split(",", -1);
				CommunityV2Protos.Board.Builder b = CommunityV2Protos.Board.newBuilder().setBoardId(Integer.parseInt(id))
						.setBoardName(f[0]).setParentBoardId(Integer.parseInt(f[1])).setBoardDesc(f[2]).setImageName(seedImage(f[3]))
						.setIsLeafBoard(Boolean.parseBoolean(f[4]));
				for (String type : list(f[5])) {
					b.addAllowPostType(CommunityV2Protos.Post.Type.valueOf(type));
				}
				b.addAllTag(list(f[6]));
				for (String template : list(f[7])) {
					b.addTemplateId(Integer.parseInt(template));
				}
				boards.put(b.getBoardId(), b.build());
			} else if (key.startsWith("post.")) {
				String[] f = value.split(",", 9);
				CommunityV2Protos.Post.Builder b = CommunityV2Protos.Post.newBuilder().setPostId(Integer.parseInt(id))
						.setBoardId(Integer.parseInt(f[0])).setType(CommunityV2Protos.Post.Type.valueOf(f[1]))
						.setCreateUserId(Long.parseLong(f[2])).setCreateTime(seededTime(f[3]))
						.setIsRecommend(Boolean.parseBoolean(f[4])).setText(f[8]);
				if (b.getIsRecommend()) {
					b.setRecommendTime(b.getCreateTime());
				}
				if (Integer.parseInt(f[5]) > 0) {
					b.setRewardCredits(Integer.parseInt(f[5])).setIsRewardResolved(false);
				}
				for (String colour : list(f[6])) {
					b.addImageName(seedImage(colour));
				}
				b.addAllTag(list(f[7]));
				posts.put(b.getPostId(), b.build());
			} else if (key.startsWith("comment.")) {
				String[] f = value.split(",", 4);
				comments.put(Integer.valueOf(id), CommunityV2Protos.Comment.newBuilder().setCommentId(Integer.parseInt(id))
						.setPostId(Integer.parseInt(f[0])).setCreateUserId(Long.parseLong(f[1])).setCreateTime(seededTime(f[2]))
						.setText(f[3]).build());
			} else if (key.startsWith("banner.")) {
				String[] f = value.split(",");
				banners.add(CommunityV2Protos.Banner.newBuilder().setBannerId(Integer.parseInt(id)).setBannerName(f[0])
						.setImageName(seedImage(f[1])).setPostId(Integer.parseInt(f[2])).build());
			} else if (key.startsWith("template.")) {
				String[] f = value.split(",");
				templates.put(Integer.valueOf(id), CommunityV2Protos.Template.newBuilder().setTemplateId(Integer.parseInt(id))
						.setTemplateName(f[0]).setEditUrlPrefix(f[1]).setDetailUrlPrefix(f[2]).build());
			} else if (key.startsWith("view.")) {
				postViews.put(Integer.valueOf(id), Integer.valueOf(value));
			}
		}
		// replies and marks after the comments and posts they belong to
		for (String key : new TreeMap<Object, Object>(p).keySet().toArray(new String[0])) {
			String value = p.getProperty(key);
			String id = key.substring(key.indexOf('.') + 1);
			if (key.startsWith("reply.")) {
				String[] f = value.split(",", 5);
				int commentId = Integer.parseInt(f[0]);
				comments.put(commentId, comments.get(commentId).toBuilder().addReply(CommunityV2Protos.Comment.Reply.newBuilder()
						.setReplyId(Integer.parseInt(id)).setCreateUserId(Long.parseLong(f[1])).setReplyUserId(Long.parseLong(f[2]))
						.setCreateTime(seededTime(f[3])).setText(f[4])).build());
			} else if (key.startsWith("helpful.post.") || key.startsWith("helpful.comment.")) {
				Map<Integer, LinkedHashMap<Long, Integer>> marks = key.startsWith("helpful.post.") ? postHelpful : commentHelpful;
				LinkedHashMap<Long, Integer> users = new LinkedHashMap<Long, Integer>();
				for (String mark : list(value)) {
					String[] m = mark.split(":");
					users.put(Long.valueOf(m[0]), seededTime(m[1]));
				}
				marks.put(Integer.valueOf(key.substring(key.lastIndexOf('.') + 1)), users);
			}
		}
	}

	private static List<String> list(String value) {
		List<String> list = new ArrayList<String>();
		for (String item : value.split(";")) {
			if (!item.isEmpty()) {
				list.add(item);
			}
		}
		return list;
	}

	// ---- contacts: marks, profile fields and ability tags, kept per user ----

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
