package com.dordania.server;

import com.google.protobuf.ByteString;
import com.dordania.proto.CommunityV2Protos;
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
		loadCommunity(p);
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

	private void loadCommunity(Properties p) {
		communityName = p.getProperty("community.name");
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
						.setCreateUserId(Long.parseLong(f[2])).setCreateTime(Integer.parseInt(f[3]))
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
						.setPostId(Integer.parseInt(f[0])).setCreateUserId(Long.parseLong(f[1])).setCreateTime(Integer.parseInt(f[2]))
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
						.setCreateTime(Integer.parseInt(f[3])).setText(f[4])).build());
			} else if (key.startsWith("helpful.post.") || key.startsWith("helpful.comment.")) {
				Map<Integer, LinkedHashMap<Long, Integer>> marks = key.startsWith("helpful.post.") ? postHelpful : commentHelpful;
				LinkedHashMap<Long, Integer> users = new LinkedHashMap<Long, Integer>();
				for (String mark : list(value)) {
					String[] m = mark.split(":");
					users.put(Long.valueOf(m[0]), Integer.valueOf(m[1]));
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
}
