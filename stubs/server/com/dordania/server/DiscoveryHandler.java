package com.dordania.server;

import com.google.protobuf.ByteString;
import com.dordania.proto.DiscoverV2Protos;
import com.dordania.proto.DiscoverV2Protos.Item;
import com.dordania.proto.DiscoverV2Protos.Module;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * Server stand-in: DiscoverV2Service, over the modules, categories, items, item packages and banners
 * seeded from data.properties (dmodule., dcategory., ditem., dpackage., dbanner.) and each user's
 * learn logs, likes, scores, comments and shares kept in State. It writes the items' content itself
 * and serves it under /discover/: a web page, a PDF, a short MJPEG video (AVI) and a short tone
 * (WAV), each item's page (share-<id>.html) and its quiz page (quiz-<id>.html), the page of a
 * module that opens one (module-<id>.html); the covers are
 * solid-colour PNGs kept with the uploaded images (Uploads). A prompt index is
 * "module:category:newest item id seen" (category 0: the whole module).
 */
public class DiscoveryHandler implements HttpHandler {

	public static final String PATH = "/discover/";

	private final StandInServer server;
	private final State state;
	private final Map<Integer, Module> modules = new TreeMap<Integer, Module>();
	/** Category id: its item ids, oldest first. */
	private final Map<Integer, List<Long>> categoryItems = new HashMap<Integer, List<Long>>();
	private final Map<Long, Item.Base> items = new TreeMap<Long, Item.Base>();
	private final Map<Integer, DiscoverV2Protos.ItemPackage> packages = new TreeMap<Integer, DiscoverV2Protos.ItemPackage>();
	private final Map<Integer, List<Long>> packageItems = new HashMap<Integer, List<Long>>();
	private final Map<Integer, Integer> packageCategories = new HashMap<Integer, Integer>();
	private final List<DiscoverV2Protos.Banner> banners = new ArrayList<DiscoverV2Protos.Banner>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();

	public DiscoveryHandler(StandInServer server, String dataFile) throws IOException {
		this.server = server;
		this.state = server.state;
		Properties p = new Properties();
		Reader reader = new InputStreamReader(new FileInputStream(dataFile), "UTF-8");
		try {
			p.load(reader);
		} finally {
			reader.close();
		}
		Map<Integer, String[]> categories = new TreeMap<Integer, String[]>();
		for (String key : new TreeMap<Object, Object>(p).keySet().toArray(new String[0])) {
			String[] f = p.getProperty(key).split(",");
			String id = key.substring(key.indexOf('.') + 1);
			if (key.startsWith("dmodule.")) {
				Module.Builder module = Module.newBuilder().setModuleId(Integer.parseInt(id)).setModuleName(f[0])
						.setImageName(cover(key)).setState(DiscoverV2Protos.State.NORMAL).setCreateTime(State.now());
				if (!"-".equals(f[1])) {
					module.addGroupName(f[1]);
				}
				if (f.length > 2) {
					files.put("module-" + id + ".html", page(f[0], "<p>" + f[0] + "</p>"));
					module.setWebUrl(DiscoverV2Protos.WebUrl.newBuilder().setWebUrl(server.baseUrl() + PATH + "module-" + id + ".html").setIsDordania(true));
				}
				modules.put(module.getModuleId(), module.build());
			} else if (key.startsWith("dcategory.")) {
				categories.put(Integer.valueOf(id), f);
				categoryItems.put(Integer.valueOf(id), new ArrayList<Long>());
			} else if (key.startsWith("ditem.")) {
				long itemId = Long.parseLong(id);
				categoryItems.get(Integer.valueOf(f[0])).add(itemId);
				items.put(itemId, itemBase(itemId, f));
			} else if (key.startsWith("dpackage.")) {
				DiscoverV2Protos.ItemPackage pack = DiscoverV2Protos.ItemPackage.newBuilder().setItemPackageId(Integer.parseInt(id))
						.setItemPackageName(f[1]).setImageName(cover(key)).setModuleId(Integer.parseInt(categories.get(Integer.valueOf(f[0]))[0]))
						.setCreateTime(State.now()).build();
				packages.put(pack.getItemPackageId(), pack);
				List<Long> ids = new ArrayList<Long>();
				for (String itemId : f[2].split(";")) {
					ids.add(Long.valueOf(itemId));
				}
				packageItems.put(pack.getItemPackageId(), ids);
				packageCategories.put(pack.getItemPackageId(), Integer.valueOf(f[0]));
			} else if (key.startsWith("dbanner.")) {
				banners.add(DiscoverV2Protos.Banner.newBuilder().setBannerId(Integer.parseInt(id)).setBannerName(f[0])
						.setImageName(cover(key)).setCreateTime(State.now()).setItemId(Long.parseLong(f[1])).build());
			}
		}
		for (Map.Entry<Integer, String[]> c : categories.entrySet()) {
			String[] f = c.getValue();
			Module module = modules.get(Integer.valueOf(f[0]));
			modules.put(module.getModuleId(), module.toBuilder().setCategoryList(module.getCategoryList().toBuilder()
					.addCategory(Module.Category.newBuilder().setCategoryId(c.getKey()).setCategoryName(f[1])
							.setItemType(Integer.parseInt(f[2])).setModuleId(module.getModuleId()))).build());
		}
	}

	/** An item's base: its content written and kept under /discover/, with its size and MD5. */
	private Item.Base itemBase(long itemId, String[] f) {
		String base = server.baseUrl() + PATH;
		Item.Base.Builder b = Item.Base.newBuilder().setItemId(itemId).setItemName(f[2]).setItemDesc(f[3]).setAuthor(f[4])
				.setImageName(cover("ditem." + itemId)).setEnableComment(true).setEnableScore(true).setEnableRemind(true)
				.setEnableLike(true).setEnableShare(true).setEnableExternalShare(true).setEnableQuiz(true)
				.setQuizUrl(base + "quiz-" + itemId + ".html").setEnableWatermark(true)
				.setCreateTime(State.now() - Integer.parseInt(f[5]) * 86400).setUpdateTime(State.now() - Integer.parseInt(f[5]) * 86400);
		files.put("share-" + itemId + ".html", page(f[2], f[3] + "<p>作者：" + f[4] + "</p>"));
		files.put("quiz-" + itemId + ".html", page(f[2] + " · 测验", "<p>1. 本课的主题是什么？</p><p>A. " + f[2] + "</p><p>B. 其他</p>"));
		if ("page".equals(f[1])) {
			files.put("page-" + itemId + ".html", page(f[2], "<p>" + f[3] + "</p><p>本页由" + f[4] + "提供。</p>"));
			b.setWebUrl(DiscoverV2Protos.WebUrl.newBuilder().setWebUrl(base + "page-" + itemId + ".html").setIsDordania(true));
		} else if ("pdf".equals(f[1])) {
			byte[] data = pdf("Dordania " + itemId);
			files.put("doc-" + itemId + ".pdf", data);
			b.setDocument(DiscoverV2Protos.Document.newBuilder().setDocumentUrl(base + "doc-" + itemId + ".pdf").setDocumentType("pdf")
					.setDocumentSize(data.length).setCheckMd5(md5(data)).setIsDownload(true).setIsAuthUrl(false));
		} else if ("video".equals(f[1])) {
			byte[] data = video((int) itemId, 10);
			files.put("video-" + itemId + ".avi", data);
			b.setVideo(DiscoverV2Protos.Video.newBuilder().setVideoUrl(base + "video-" + itemId + ".avi").setVideoType("avi")
					.setVideoSize(data.length).setVideoTime(2).setCheckMd5(md5(data)).setIsDownload(true).setIsAuthUrl(false));
		} else {
			byte[] data = tone(2);
			files.put("audio-" + itemId + ".wav", data);
			b.setAudio(DiscoverV2Protos.Audio.newBuilder().setAudioUrl(base + "audio-" + itemId + ".wav").setAudioType("wav")
					.setAudioSize(data.length).setAudioTime(2).setCheckMd5(md5(data)).setIsDownload(true).setIsAuthUrl(false));
		}
		return b.build();
	}

	// ---- the calls ----

	public DiscoverV2Protos.GetDiscoverHomeResponse getDiscoverHome(DiscoverV2Protos.GetDiscoverHomeRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		Map<String, Long> seen = new HashMap<String, Long>();
		for (ByteString index : request.getPromptIndexList()) {
			String[] f = index.toStringUtf8().split(":");
			if (f.length == 3) {
				seen.put(f[0] + ":" + f[1], Long.valueOf(f[2]));
			}
		}
		DiscoverV2Protos.GetDiscoverHomeResponse.Builder answer = DiscoverV2Protos.GetDiscoverHomeResponse.newBuilder().addAllBanner(banners);
		for (DiscoverV2Protos.Banner banner : banners) {
			answer.addRefItem(item(banner.getItemId(), userId));
		}
		for (Module module : modules.values()) {
			Module.Builder m = module.toBuilder();
			int moduleCount = 0;
			for (Module.Category.Builder c : module.hasCategoryList() ? m.getCategoryListBuilder().getCategoryBuilderList() : new ArrayList<Module.Category.Builder>()) {
				Long moduleSeen = seen.get(module.getModuleId() + ":0");
				Long categorySeen = seen.get(module.getModuleId() + ":" + c.getCategoryId());
				long after = Math.max(moduleSeen == null ? 0 : moduleSeen, categorySeen == null ? 0 : categorySeen);
				int count = 0;
				for (long itemId : categoryItems.get(c.getCategoryId())) {
					count += itemId > after ? 1 : 0;
				}
				c.setPromptCnt(count).setPromptDot(count > 0);
				moduleCount += count;
			}
			answer.addModule(m.setPromptCnt(moduleCount).setPromptDot(moduleCount > 0));
		}
		return answer.build();
	}

	public DiscoverV2Protos.GetModulePromptIndexResponse getModulePromptIndex(DiscoverV2Protos.GetModulePromptIndexRequest request, StandInServer.Call call) throws StandInServer.Failure {
		call.userId();
		Module module = module(request.getModuleId());
		long newest = 0;
		for (Module.Category c : module.getCategoryList().getCategoryList()) {
			for (long itemId : categoryItems.get(c.getCategoryId())) {
				newest = Math.max(newest, itemId);
			}
		}
		return DiscoverV2Protos.GetModulePromptIndexResponse.newBuilder()
				.setPromptIndex(ByteString.copyFromUtf8(module.getModuleId() + ":0:" + newest)).build();
	}

	/** A page of the category's items, newest first; the first page tells the prompt index. */
	public DiscoverV2Protos.GetModuleCategoryItemListResponse getModuleCategoryItemList(DiscoverV2Protos.GetModuleCategoryItemListRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		List<Long> ids = newestFirst(categoryItems(request.getModuleId(), request.getCategoryId()));
		int start = start(request.getOffsetIndex());
		int end = end(start, request.getItemSize(), ids.size());
		DiscoverV2Protos.GetModuleCategoryItemListResponse.Builder answer = DiscoverV2Protos.GetModuleCategoryItemListResponse.newBuilder()
				.setHasMore(end < ids.size()).setOffsetIndex(index(end));
		for (long itemId : ids.subList(start, end)) {
			answer.addItem(item(itemId, userId));
		}
		if (start == 0) {
			answer.setPromptIndex(ByteString.copyFromUtf8(request.getModuleId() + ":" + request.getCategoryId() + ":" + (ids.isEmpty() ? 0 : ids.get(0))));
		}
		return answer.build();
	}

	public DiscoverV2Protos.GetModuleCategoryItemPackageListResponse getModuleCategoryItemPackageList(DiscoverV2Protos.GetModuleCategoryItemPackageListRequest request, StandInServer.Call call) throws StandInServer.Failure {
		call.userId();
		categoryItems(request.getModuleId(), request.getCategoryId());
		List<DiscoverV2Protos.ItemPackage> list = new ArrayList<DiscoverV2Protos.ItemPackage>();
		for (DiscoverV2Protos.ItemPackage pack : packages.values()) {
			if (pack.getModuleId() == request.getModuleId() && packageCategories.get(pack.getItemPackageId()) == request.getCategoryId()) {
				list.add(pack);
			}
		}
		int start = start(request.getOffsetIndex());
		int end = end(start, request.getPackageSize(), list.size());
		return DiscoverV2Protos.GetModuleCategoryItemPackageListResponse.newBuilder().addAllItemPackage(list.subList(start, end))
				.setHasMore(end < list.size()).setOffsetIndex(index(end)).build();
	}

	public DiscoverV2Protos.GetItemFromItemPackageResponse getItemFromItemPackage(DiscoverV2Protos.GetItemFromItemPackageRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		List<Long> ids = packageItems.get(request.getItemPackageId());
		if (ids == null) {
			throw new StandInServer.Failure(404, "课程包不存在");
		}
		DiscoverV2Protos.GetItemFromItemPackageResponse.Builder answer = DiscoverV2Protos.GetItemFromItemPackageResponse.newBuilder();
		for (long itemId : ids) {
			answer.addItem(item(itemId, userId));
		}
		return answer.build();
	}

	/** The items asked for that exist. */
	public DiscoverV2Protos.GetItemByIdResponse getItemById(DiscoverV2Protos.GetItemByIdRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		DiscoverV2Protos.GetItemByIdResponse.Builder answer = DiscoverV2Protos.GetItemByIdResponse.newBuilder();
		for (long itemId : request.getItemIdList()) {
			if (items.containsKey(itemId)) {
				answer.addItem(item(itemId, userId));
			}
		}
		return answer.build();
	}

	public DiscoverV2Protos.GetItemLearnListResponse getItemLearnList(DiscoverV2Protos.GetItemLearnListRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		checkItem(request.getItemId());
		List<DiscoverV2Protos.ItemLearn> list = state.learns(0, request.getItemId());
		int start = start(request.getOffsetIndex());
		int end = end(start, request.getSize(), list.size());
		DiscoverV2Protos.GetItemLearnListResponse.Builder answer = DiscoverV2Protos.GetItemLearnListResponse.newBuilder()
				.addAllItemLearn(list.subList(start, end)).setItemLearnUserCnt(list.size())
				.setItemLearnCnt(item(request.getItemId(), userId).getCount().getLearnCnt())
				.setHasMore(end < list.size()).setOffsetIndex(index(end));
		DiscoverV2Protos.ItemLearn mine = state.learnOf(userId, request.getItemId());
		if (mine != null) {
			answer.setUserItemLearn(mine);
		}
		return answer.build();
	}

	public DiscoverV2Protos.CreateLearnItemLogResponse createLearnItemLog(DiscoverV2Protos.CreateLearnItemLogRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		if (!items.containsKey(request.getItemId())) {
			return DiscoverV2Protos.CreateLearnItemLogResponse.newBuilder()
					.setResult(DiscoverV2Protos.CreateLearnItemLogResponse.Result.FAIL_UNKNOWN).setFailText("内容不存在").build();
		}
		return DiscoverV2Protos.CreateLearnItemLogResponse.newBuilder().setResult(DiscoverV2Protos.CreateLearnItemLogResponse.Result.SUCC)
				.setLogId(state.createLearnLog(userId, request.getItemId())).build();
	}

	public DiscoverV2Protos.UpdateLearnItemLogResponse updateLearnItemLog(DiscoverV2Protos.UpdateLearnItemLogRequest request, StandInServer.Call call) throws StandInServer.Failure {
		Integer duration = state.updateLearnLog(call.userId(), request.getItemId(), request.getLogId());
		if (duration == null) {
			return DiscoverV2Protos.UpdateLearnItemLogResponse.newBuilder()
					.setResult(DiscoverV2Protos.UpdateLearnItemLogResponse.Result.FAIL_UNKNOWN).setFailText("学习记录不存在").build();
		}
		return DiscoverV2Protos.UpdateLearnItemLogResponse.newBuilder().setResult(DiscoverV2Protos.UpdateLearnItemLogResponse.Result.SUCC)
				.setLearnDuration(duration).build();
	}

	public DiscoverV2Protos.RecordPlayResponse recordPlay(DiscoverV2Protos.RecordPlayRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		checkItem(request.getItemId());
		state.recordPlay(userId, request.getItemId(), request.getPlayProgress());
		return DiscoverV2Protos.RecordPlayResponse.newBuilder().setResult(DiscoverV2Protos.RecordPlayResponse.Result.SUCC).build();
	}

	/** What a share shows of the item (its page here), counted as a share of the user. */
	public DiscoverV2Protos.ShareItemResponse shareItem(DiscoverV2Protos.ShareItemRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		Item.Base base = items.get(request.getItemId());
		if (base == null || !base.getEnableShare()) {
			return DiscoverV2Protos.ShareItemResponse.newBuilder().setResult(DiscoverV2Protos.ShareItemResponse.Result.FAIL_UNKNOWN)
					.setFailText("该内容不能分享").build();
		}
		state.share(userId, base.getItemId());
		return DiscoverV2Protos.ShareItemResponse.newBuilder().setResult(DiscoverV2Protos.ShareItemResponse.Result.SUCC)
				.setItemShareContent(DiscoverV2Protos.ShareItemResponse.ItemShareContent.newBuilder().setItemName(base.getItemName())
						.setItemDesc(base.getItemDesc()).setImageName(base.getImageName())
						.setWebUrl(server.baseUrl() + PATH + "share-" + base.getItemId() + ".html")).build();
	}

	public DiscoverV2Protos.GetItemCommentListResponse getItemCommentList(DiscoverV2Protos.GetItemCommentListRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		checkItem(request.getItemId());
		List<DiscoverV2Protos.ItemComment> list = state.comments(0, request.getItemId());
		int start = start(request.getOffsetIndex());
		int end = end(start, request.getSize(), list.size());
		Item.Count count = item(request.getItemId(), userId).getCount();
		return DiscoverV2Protos.GetItemCommentListResponse.newBuilder().addAllItemComment(list.subList(start, end))
				.setItemCommentCnt(count.getCommentCnt()).setItemCommentUserCnt(count.getCommentUserCnt())
				.setHasMore(end < list.size()).setOffsetIndex(index(end)).build();
	}

	public DiscoverV2Protos.GetItemScoreListResponse getItemScoreList(DiscoverV2Protos.GetItemScoreListRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		checkItem(request.getItemId());
		List<DiscoverV2Protos.ItemScore> list = state.scores(0, request.getItemId());
		int start = start(request.getOffsetIndex());
		int end = end(start, request.getSize(), list.size());
		DiscoverV2Protos.GetItemScoreListResponse.Builder answer = DiscoverV2Protos.GetItemScoreListResponse.newBuilder()
				.addAllItemScore(list.subList(start, end)).setItemScoreNumber(average(list)).setItemScoreUserCnt(list.size())
				.setHasMore(end < list.size()).setOffsetIndex(index(end));
		DiscoverV2Protos.ItemScore mine = state.scoreOf(userId, request.getItemId());
		if (mine != null) {
			answer.setUserItemScore(mine);
		}
		return answer.build();
	}

	public DiscoverV2Protos.GetItemLikeListResponse getItemLikeList(DiscoverV2Protos.GetItemLikeListRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		checkItem(request.getItemId());
		List<DiscoverV2Protos.ItemLike> list = state.likes(0, request.getItemId());
		int start = start(request.getOffsetIndex());
		int end = end(start, request.getSize(), list.size());
		DiscoverV2Protos.GetItemLikeListResponse.Builder answer = DiscoverV2Protos.GetItemLikeListResponse.newBuilder()
				.addAllItemLike(list.subList(start, end)).setItemLikeCnt(list.size())
				.setHasMore(end < list.size()).setOffsetIndex(index(end));
		DiscoverV2Protos.ItemLike mine = state.likeOf(userId, request.getItemId());
		if (mine != null) {
			answer.setUserItemLike(mine);
		}
		return answer.build();
	}

	/** A score from 0 to 100 (DialogAddDiscoveryScore's range), replacing the user's earlier one. */
	public DiscoverV2Protos.ScoreItemResponse scoreItem(DiscoverV2Protos.ScoreItemRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		checkItem(request.getItemId());
		if (request.getScore() < 0 || request.getScore() > 100) {
			return DiscoverV2Protos.ScoreItemResponse.newBuilder().setResult(DiscoverV2Protos.ScoreItemResponse.Result.FAIL_UNKNOWN)
					.setFailText("评分范围为0到100分").build();
		}
		state.score(userId, request.getItemId(), request.getScore());
		return DiscoverV2Protos.ScoreItemResponse.newBuilder().setResult(DiscoverV2Protos.ScoreItemResponse.Result.SUCC).build();
	}

	public DiscoverV2Protos.LikeItemResponse likeItem(DiscoverV2Protos.LikeItemRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		checkItem(request.getItemId());
		state.like(userId, request.getItemId(), request.getIsLike());
		return DiscoverV2Protos.LikeItemResponse.newBuilder().setResult(DiscoverV2Protos.LikeItemResponse.Result.SUCC).build();
	}

	/** A comment with text; an empty one is refused. */
	public DiscoverV2Protos.CommentItemResponse commentItem(DiscoverV2Protos.CommentItemRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		checkItem(request.getItemId());
		if (request.getCommentText().trim().isEmpty()) {
			return DiscoverV2Protos.CommentItemResponse.newBuilder().setResult(DiscoverV2Protos.CommentItemResponse.Result.FAIL_UNKNOWN)
					.setFailText("评论内容不能为空").build();
		}
		return DiscoverV2Protos.CommentItemResponse.newBuilder().setResult(DiscoverV2Protos.CommentItemResponse.Result.SUCC)
				.setCommentId(state.comment(userId, request.getItemId(), request.getCommentText())).build();
	}

	/** Deletes one's own comment; another's is refused. */
	public DiscoverV2Protos.DeleteCommentResponse deleteComment(DiscoverV2Protos.DeleteCommentRequest request, StandInServer.Call call) throws StandInServer.Failure {
		if (!state.deleteComment(call.userId(), request.getItemId(), request.getCommentId())) {
			return DiscoverV2Protos.DeleteCommentResponse.newBuilder().setResult(DiscoverV2Protos.DeleteCommentResponse.Result.FAIL_UNKNOWN)
					.setFailText("只能删除自己的评论").build();
		}
		return DiscoverV2Protos.DeleteCommentResponse.newBuilder().setResult(DiscoverV2Protos.DeleteCommentResponse.Result.SUCC).build();
	}

	/** The user's learn, comment, score and like counts of the last seven days. */
	public DiscoverV2Protos.GetUserDiscoverResponse getUserDiscover(DiscoverV2Protos.GetUserDiscoverRequest request, StandInServer.Call call) throws StandInServer.Failure {
		call.userId();
		long userId = request.getUserId();
		int weekAgo = State.now() - 7 * 86400;
		int learnCount = 0;
		int learnDuration = 0;
		int learnItems = 0;
		for (DiscoverV2Protos.ItemLearn learn : state.learns(userId, 0)) {
			if (learn.getLearnTime() >= weekAgo) {
				learnCount += learn.getLearnCnt();
				learnDuration += learn.getLearnDuration();
				learnItems++;
			}
		}
		int comments = 0;
		Set<Long> commented = new HashSet<Long>();
		for (DiscoverV2Protos.ItemComment comment : state.comments(userId, 0)) {
			if (comment.getCommentTime() >= weekAgo) {
				comments++;
				commented.add(comment.getItemId());
			}
		}
		int scored = 0;
		for (DiscoverV2Protos.ItemScore score : state.scores(userId, 0)) {
			scored += score.getScoreTime() >= weekAgo ? 1 : 0;
		}
		int liked = 0;
		for (DiscoverV2Protos.ItemLike like : state.likes(userId, 0)) {
			liked += like.getLikeTime() >= weekAgo ? 1 : 0;
		}
		return DiscoverV2Protos.GetUserDiscoverResponse.newBuilder().setWeekLearnCnt(learnCount).setWeekLearnDuration(learnDuration)
				.setWeekLearnItemCnt(learnItems).setWeekCommentCnt(comments).setWeekCommentItemCnt(commented.size())
				.setWeekScoreItemCnt(scored).setWeekLikeItemCnt(liked).build();
	}

	public DiscoverV2Protos.GetUserLearnListResponse getUserLearnList(DiscoverV2Protos.GetUserLearnListRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		List<DiscoverV2Protos.ItemLearn> list = state.learns(request.getUserId(), 0);
		int start = start(request.getOffsetIndex());
		int end = end(start, request.getSize(), list.size());
		DiscoverV2Protos.GetUserLearnListResponse.Builder answer = DiscoverV2Protos.GetUserLearnListResponse.newBuilder()
				.addAllItemLearn(list.subList(start, end)).setHasMore(end < list.size()).setOffsetIndex(index(end));
		for (DiscoverV2Protos.ItemLearn learn : list.subList(start, end)) {
			answer.addRefItem(item(learn.getItemId(), userId));
		}
		return answer.build();
	}

	public DiscoverV2Protos.GetUserCommentListResponse getUserCommentList(DiscoverV2Protos.GetUserCommentListRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		List<DiscoverV2Protos.ItemComment> list = state.comments(request.getUserId(), 0);
		int start = start(request.getOffsetIndex());
		int end = end(start, request.getSize(), list.size());
		DiscoverV2Protos.GetUserCommentListResponse.Builder answer = DiscoverV2Protos.GetUserCommentListResponse.newBuilder()
				.addAllItemComment(list.subList(start, end)).setHasMore(end < list.size()).setOffsetIndex(index(end));
		Set<Long> ref = new HashSet<Long>();
		for (DiscoverV2Protos.ItemComment comment : list.subList(start, end)) {
			if (ref.add(comment.getItemId())) {
				answer.addRefItem(item(comment.getItemId(), userId));
			}
		}
		return answer.build();
	}

	public DiscoverV2Protos.GetUserScoreListResponse getUserScoreList(DiscoverV2Protos.GetUserScoreListRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		List<DiscoverV2Protos.ItemScore> list = state.scores(request.getUserId(), 0);
		int start = start(request.getOffsetIndex());
		int end = end(start, request.getSize(), list.size());
		DiscoverV2Protos.GetUserScoreListResponse.Builder answer = DiscoverV2Protos.GetUserScoreListResponse.newBuilder()
				.addAllItemScore(list.subList(start, end)).setHasMore(end < list.size()).setOffsetIndex(index(end));
		for (DiscoverV2Protos.ItemScore score : list.subList(start, end)) {
			answer.addRefItem(item(score.getItemId(), userId));
		}
		return answer.build();
	}

	public DiscoverV2Protos.GetUserLikeListResponse getUserLikeList(DiscoverV2Protos.GetUserLikeListRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		List<DiscoverV2Protos.ItemLike> list = state.likes(request.getUserId(), 0);
		int start = start(request.getOffsetIndex());
		int end = end(start, request.getSize(), list.size());
		DiscoverV2Protos.GetUserLikeListResponse.Builder answer = DiscoverV2Protos.GetUserLikeListResponse.newBuilder()
				.addAllItemLike(list.subList(start, end)).setHasMore(end < list.size()).setOffsetIndex(index(end));
		for (DiscoverV2Protos.ItemLike like : list.subList(start, end)) {
			answer.addRefItem(item(like.getItemId(), userId));
		}
		return answer.build();
	}

	/** The items whose name, description or author holds the keyword. */
	public DiscoverV2Protos.SearchItemResponse searchItem(DiscoverV2Protos.SearchItemRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long userId = call.userId();
		String keyword = request.getKeyword().trim();
		DiscoverV2Protos.SearchItemResponse.Builder answer = DiscoverV2Protos.SearchItemResponse.newBuilder();
		for (Item.Base base : items.values()) {
			if (!keyword.isEmpty() && (base.getItemName().contains(keyword) || base.getItemDesc().contains(keyword) || base.getAuthor().contains(keyword))) {
				answer.addItem(item(base.getItemId(), userId));
			}
		}
		return answer.build();
	}

	/** The caller's learn time in the year and rank by it, and the top users' ids. */
	public DiscoverV2Protos.GetUserLearnRankListResponse getUserLearnRankList(DiscoverV2Protos.GetUserLearnRankListRequest request, StandInServer.Call call) throws StandInServer.Failure {
		final long userId = call.userId();
		final Map<Long, Integer> time = new HashMap<Long, Integer>();
		Calendar at = Calendar.getInstance();
		for (DiscoverV2Protos.ItemLearn learn : state.learns(0, 0)) {
			at.setTimeInMillis(learn.getLearnTime() * 1000L);
			if (String.valueOf(at.get(Calendar.YEAR)).equals(request.getYear())) {
				Integer sum = time.get(learn.getUserId());
				time.put(learn.getUserId(), (sum == null ? 0 : sum) + learn.getLearnDuration());
			}
		}
		List<Long> rank = new ArrayList<Long>(time.keySet());
		java.util.Collections.sort(rank, new java.util.Comparator<Long>() {
			@Override
			public int compare(Long a, Long b) {
				return time.get(b) - time.get(a);
			}
		});
		DiscoverV2Protos.GetUserLearnRankListResponse.Builder answer = DiscoverV2Protos.GetUserLearnRankListResponse.newBuilder()
				.addAllUserLearnRank(rank.subList(0, Math.min(rank.size(), Math.max(0, request.getTopCount()))));
		if (time.containsKey(userId)) {
			answer.setLearnTime(time.get(userId)).setRanking(rank.indexOf(userId) + 1);
		}
		return answer.build();
	}

	// ---- helpers ----

	/** The item with its counts (its quiz page asks one question) and what the user did with it. */
	public Item item(long itemId, long userId) {
		List<DiscoverV2Protos.ItemLearn> learns = state.learns(0, itemId);
		int learnCount = 0;
		for (DiscoverV2Protos.ItemLearn learn : learns) {
			learnCount += learn.getLearnCnt();
		}
		List<DiscoverV2Protos.ItemComment> comments = state.comments(0, itemId);
		Set<Long> commenters = new HashSet<Long>();
		for (DiscoverV2Protos.ItemComment comment : comments) {
			commenters.add(comment.getUserId());
		}
		List<DiscoverV2Protos.ItemScore> scores = state.scores(0, itemId);
		int[] play = state.playProgress(userId, itemId);
		return Item.newBuilder().setBase(items.get(itemId))
				.setCount(Item.Count.newBuilder().setLearnCnt(learnCount).setLearnUserCnt(learns.size())
						.setCommentCnt(comments.size()).setCommentUserCnt(commenters.size())
						.setScoreNumber(average(scores)).setScoreUserCnt(scores.size())
						.setLikeCnt(state.likes(0, itemId).size()).setShareCnt(state.shares(0, itemId))
						.setQuizQuestionCount(1))
				.setUser(Item.User.newBuilder().setUserId(userId).setIsLearn(state.learnOf(userId, itemId) != null)
						.setIsComment(!state.comments(userId, itemId).isEmpty()).setIsScore(state.scoreOf(userId, itemId) != null)
						.setIsLike(state.likeOf(userId, itemId) != null).setIsShare(state.shares(userId, itemId) > 0)
						.setPlayLastProgress(play[0]).setPlayMaxProgress(play[1]))
				.build();
	}

	/** Whether the item exists (refused with 404 when not). */
	public void checkItem(long itemId) throws StandInServer.Failure {
		if (!items.containsKey(itemId)) {
			throw new StandInServer.Failure(404, "内容不存在");
		}
	}

	private static int average(List<DiscoverV2Protos.ItemScore> scores) {
		int sum = 0;
		for (DiscoverV2Protos.ItemScore score : scores) {
			sum += score.getScoreNumber();
		}
		return scores.isEmpty() ? 0 : Math.round((float) sum / scores.size());
	}

	private Module module(int moduleId) throws StandInServer.Failure {
		Module module = modules.get(moduleId);
		if (module == null) {
			throw new StandInServer.Failure(404, "模块不存在");
		}
		return module;
	}

	private List<Long> categoryItems(int moduleId, int categoryId) throws StandInServer.Failure {
		for (Module.Category c : module(moduleId).getCategoryList().getCategoryList()) {
			if (c.getCategoryId() == categoryId) {
				return categoryItems.get(categoryId);
			}
		}
		throw new StandInServer.Failure(404, "分类不存在");
	}

	private static <T> List<T> newestFirst(List<T> list) {
		List<T> copy = new ArrayList<T>(list);
		java.util.Collections.reverse(copy);
		return copy;
	}

	static int start(ByteString offset) {
		return offset.isEmpty() ? 0 : Integer.parseInt(offset.toStringUtf8());
	}

	static int end(int start, int size, int total) {
		return Math.min(total, Math.max(start, start + (size > 0 ? size : total)));
	}

	static ByteString index(int at) {
		return ByteString.copyFromUtf8(String.valueOf(at));
	}

	// ---- content ----

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(PATH.length());
		byte[] data = files.get(name);
		String ext = name.substring(name.lastIndexOf('.') + 1);
		String type = "html".equals(ext) ? "text/html; charset=utf-8" : "pdf".equals(ext) ? "application/pdf"
				: "avi".equals(ext) ? "video/x-msvideo" : "audio/wav";
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(data == null ? 404 : 200, data == null ? -1 : data.length);
		OutputStream body = exchange.getResponseBody();
		if (data != null) {
			body.write(data);
		}
		body.close();
	}

	/** A solid-colour PNG (its colour from the key), kept with the uploaded images; its name. */
	private String cover(String key) {
		return server.uploads.store(true, key + ".png", png(new Color(Color.HSBtoRGB((key.hashCode() & 0xff) / 255f, 0.5f, 0.8f)), 240, 160)).name;
	}

	private static byte[] png(Color color, int width, int height) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(solid(color, width, height), "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static BufferedImage solid(Color color, int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		g.dispose();
		return image;
	}

	private static byte[] page(String title, String body) {
		return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
	}

	/** A one-page PDF showing the text (ASCII). */
	static byte[] pdf(String text) {
		String stream = "BT /F1 24 Tf 40 100 Td (" + text + ") Tj ET";
		String[] objects = {
				"<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 400 240] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format("%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int at = pdf.length();
		pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n");
		return pdf.toString().getBytes(StandardCharsets.US_ASCII);
	}

	/** A Motion-JPEG AVI of frames at 5 frames a second, each a colour of its own. */
	static byte[] video(int seed, int frames) {
		int width = 160;
		int height = 120;
		List<byte[]> jpegs = new ArrayList<byte[]>();
		int movi = 4;
		for (int i = 0; i < frames; i++) {
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(solid(new Color(Color.HSBtoRGB(((seed * 7 + i) % 10) / 10f, 0.6f, 0.9f)), width, height), "jpg", out);
				jpegs.add(out.toByteArray());
				movi += 8 + (out.size() + 1) / 2 * 2;
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		ByteBuffer b = ByteBuffer.allocate(12 + 12 + 64 + 12 + 64 + 48 + 8 + movi + 8 + 16 * frames).order(ByteOrder.LITTLE_ENDIAN);
		fourcc(b, "RIFF").putInt(b.capacity() - 8);
		fourcc(b, "AVI ");
		fourcc(b, "LIST").putInt(4 + 64 + 12 + 64 + 48);
		fourcc(b, "hdrl");
		fourcc(b, "avih").putInt(56);
		b.putInt(200000).putInt(0).putInt(0).putInt(0x10).putInt(frames).putInt(0).putInt(1).putInt(0).putInt(width).putInt(height);
		b.putInt(0).putInt(0).putInt(0).putInt(0);
		fourcc(b, "LIST").putInt(4 + 64 + 48);
		fourcc(b, "strl");
		fourcc(b, "strh").putInt(56);
		fourcc(b, "vids");
		fourcc(b, "MJPG").putInt(0).putShort((short) 0).putShort((short) 0).putInt(0).putInt(1).putInt(5).putInt(0).putInt(frames)
				.putInt(0).putInt(-1).putInt(0).putShort((short) 0).putShort((short) 0).putShort((short) width).putShort((short) height);
		fourcc(b, "strf").putInt(40);
		b.putInt(40).putInt(width).putInt(height).putShort((short) 1).putShort((short) 24);
		fourcc(b, "MJPG").putInt(width * height * 3).putInt(0).putInt(0).putInt(0).putInt(0);
		fourcc(b, "LIST").putInt(movi);
		int moviStart = b.position();
		fourcc(b, "movi");
		int[] offsets = new int[frames];
		for (int i = 0; i < frames; i++) {
			offsets[i] = b.position() - moviStart;
			fourcc(b, "00dc").putInt(jpegs.get(i).length);
			b.put(jpegs.get(i));
			if (jpegs.get(i).length % 2 == 1) {
				b.put((byte) 0);
			}
		}
		fourcc(b, "idx1").putInt(16 * frames);
		for (int i = 0; i < frames; i++) {
			fourcc(b, "00dc").putInt(0x10).putInt(offsets[i]).putInt(jpegs.get(i).length);
		}
		return b.array();
	}

	private static ByteBuffer fourcc(ByteBuffer b, String code) {
		return b.put(code.getBytes(StandardCharsets.US_ASCII));
	}

	/** A WAV of a 440 Hz tone, 8 kHz 16-bit mono. */
	static byte[] tone(int seconds) {
		int samples = 8000 * seconds;
		ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
		fourcc(b, "RIFF").putInt(36 + samples * 2);
		fourcc(b, "WAVE");
		fourcc(b, "fmt ").putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
		fourcc(b, "data").putInt(samples * 2);
		for (int i = 0; i < samples; i++) {
			b.putShort((short) (Math.sin(2 * Math.PI * 440 * i / 8000) * 8000));
		}
		return b.array();
	}

	private static String md5(byte[] data) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
