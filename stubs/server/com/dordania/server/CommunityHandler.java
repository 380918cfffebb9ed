package com.dordania.server;

import com.google.protobuf.ByteString;
import com.dordania.proto.CommunityV2Protos.*;
import com.dordania.proto.DordaniaProtos;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Server stand-in: CommunityV2Service, over the boards, posts, comments, replies, helpful marks,
 * views and feeds that State keeps (seeded from data.properties). Lists are paged with the
 * request's size from its offset_index (the position as text); a post list's prompt_index
 * ("board id:newest post id") comes back in the home page's and board list's requests, and the
 * posts newer than it are the board's new ones. Comments, replies and helpful marks push a
 * community notice on the socket to the owner of the post or comment concerned. Deleting is
 * refused unless the user wrote it; adopting unless the user wrote the unresolved reward post.
 */
public class CommunityHandler {

	private static final int DAY = 24 * 3600;

	private final State state;
	private final StandInServer server;

	public CommunityHandler(StandInServer server) {
		this.server = server;
		this.state = server.state;
		// the seed's pictures, drawn as small solid squares of their colour
		for (Map.Entry<String, String> image : state.seedImages.entrySet()) {
			try {
				BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
				java.awt.Graphics g = picture.getGraphics();
				g.setColor(Color.decode(image.getValue()));
				g.fillRect(0, 0, 64, 64);
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(picture, "png", png);
				server.uploads.storeAs(image.getKey(), png.toByteArray());
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	private static int offset(ByteString offsetIndex) {
		return offsetIndex.isEmpty() ? 0 : Integer.parseInt(offsetIndex.toStringUtf8());
	}

	/** The page of list from offset, size long (30 if unset); next is the offset after it. */
	private static <T> List<T> page(List<T> list, ByteString offsetIndex, int size, int[] next) {
		int from = Math.min(offset(offsetIndex), list.size());
		int to = Math.min(from + (size > 0 ? size : 30), list.size());
		next[0] = to;
		return new ArrayList<T>(list.subList(from, to));
	}

	private static ByteString index(int next) {
		return ByteString.copyFromUtf8(String.valueOf(next));
	}

	// ---- what is shown with a post

	private int helpfulCount(int postId) {
		LinkedHashMap<Long, Integer> marks = state.postHelpful.get(postId);
		return marks == null ? 0 : marks.size();
	}

	private PostViewCount viewCount(Post post) {
		Integer views = state.postViews.get(post.getPostId());
		return PostViewCount.newBuilder().setPostId(post.getPostId()).setViewCount(views == null ? 0 : views).build();
	}

	private PostHelpful helpful(Post post) {
		PostHelpful.Builder b = PostHelpful.newBuilder().setPostId(post.getPostId()).setHelpfulCount(helpfulCount(post.getPostId()));
		for (PostHelpfulUser user : helpfulUsers(post.getPostId())) {
			b.addPostHelpfulUser(user);
		}
		return b.build();
	}

	/** The users who marked the post, the latest first. */
	private List<PostHelpfulUser> helpfulUsers(int postId) {
		List<PostHelpfulUser> list = new ArrayList<PostHelpfulUser>();
		LinkedHashMap<Long, Integer> marks = state.postHelpful.get(postId);
		if (marks != null) {
			for (Map.Entry<Long, Integer> mark : marks.entrySet()) {
				list.add(0, PostHelpfulUser.newBuilder().setPostId(postId).setHelpfulUserId(mark.getKey()).setHelpfulTime(mark.getValue()).build());
			}
		}
		return list;
	}

	/** The user's own mark on the post, or null. */
	private PostHelpfulUser helpfulUser(Post post, long userId) {
		LinkedHashMap<Long, Integer> marks = state.postHelpful.get(post.getPostId());
		if (marks == null || !marks.containsKey(userId)) {
			return null;
		}
		return PostHelpfulUser.newBuilder().setPostId(post.getPostId()).setHelpfulUserId(userId).setHelpfulTime(marks.get(userId)).build();
	}

	private List<Comment> commentsOf(int postId) {
		List<Comment> list = new ArrayList<Comment>();
		for (Comment comment : state.comments.values()) {
			if (comment.getPostId() == postId) {
				list.add(comment);
			}
		}
		return list;
	}

	/** Comment and reply counts, with the latest two comments. */
	private PostComment postComment(Post post) {
		List<Comment> list = commentsOf(post.getPostId());
		int replies = 0;
		for (Comment comment : list) {
			replies += comment.getReplyCount();
		}
		PostComment.Builder b = PostComment.newBuilder().setPostId(post.getPostId()).setCommentCount(list.size()).setCommentReplyCount(replies);
		for (int i = list.size() - 1; i >= 0 && i >= list.size() - 2; i--) {
			b.addRefComment(list.get(i));
		}
		return b.build();
	}

	private CommentHelpfulCount commentHelpfulCount(Comment comment) {
		LinkedHashMap<Long, Integer> marks = state.commentHelpful.get(comment.getCommentId());
		return CommentHelpfulCount.newBuilder().setPostId(comment.getPostId()).setCommentId(comment.getCommentId())
				.setHelpfulCount(marks == null ? 0 : marks.size()).build();
	}

	private CommentHelpfulUser commentHelpfulUser(Comment comment, long userId) {
		LinkedHashMap<Long, Integer> marks = state.commentHelpful.get(comment.getCommentId());
		if (marks == null || !marks.containsKey(userId)) {
			return null;
		}
		return CommentHelpfulUser.newBuilder().setPostId(comment.getPostId()).setCommentId(comment.getCommentId())
				.setHelpfulUserId(userId).setHelpfulTime(marks.get(userId)).build();
	}

	private void sort(List<Post> list, PostOrderType order) {
		Comparator<Post> byOrder;
		if (order == PostOrderType.HELPFUL_COUNT_DESC) {
			byOrder = new Comparator<Post>() {
				@Override
				public int compare(Post a, Post b) {
					int c = helpfulCount(b.getPostId()) - helpfulCount(a.getPostId());
					return c != 0 ? c : b.getCreateTime() - a.getCreateTime();
				}
			};
		} else if (order == PostOrderType.REWARD_CREDITS_DESC) {
			byOrder = new Comparator<Post>() {
				@Override
				public int compare(Post a, Post b) {
					int c = b.getRewardCredits() - a.getRewardCredits();
					return c != 0 ? c : b.getCreateTime() - a.getCreateTime();
				}
			};
		} else {
			byOrder = new Comparator<Post>() {
				@Override
				public int compare(Post a, Post b) {
					return b.getCreateTime() != a.getCreateTime() ? b.getCreateTime() - a.getCreateTime() : b.getPostId() - a.getPostId();
				}
			};
		}
		Collections.sort(list, byOrder);
	}

	private List<Post> postsWhere(Integer boardId, Long userId, Post.Type type, String keyword) {
		List<Post> list = new ArrayList<Post>();
		for (Post post : state.posts.values()) {
			if ((boardId == null || post.getBoardId() == boardId) && (userId == null || post.getCreateUserId() == userId)
					&& (type == null || post.getType() == type)
					&& (keyword == null || post.getText().contains(keyword) || post.getTagList().contains(keyword))) {
				list.add(post);
			}
		}
		return list;
	}

	private BoardPostCount boardPostCount(Board board, List<ByteString> promptIndex) {
		int seen = 0;
		for (ByteString prompt : promptIndex) {
			String[] p = prompt.toStringUtf8().split(":");
			if (p.length == 2 && Integer.parseInt(p[0]) == board.getBoardId()) {
				seen = Integer.parseInt(p[1]);
			}
		}
		int normal = 0;
		int fresh = 0;
		for (Post post : postsWhere(board.getBoardId(), null, null, null)) {
			normal++;
			if (post.getPostId() > seen) {
				fresh++;
			}
		}
		int deleted = 0;
		for (Post post : state.deletedPosts.values()) {
			if (post.getBoardId() == board.getBoardId()) {
				deleted++;
			}
		}
		return BoardPostCount.newBuilder().setBoardId(board.getBoardId()).setPostNormalCount(normal)
				.setPostDeleteCount(deleted).setPostNewCount(fresh).build();
	}

	/** Users by their count of posts written in the period, most first. */
	private List<UserRank> userRanks(RankPeriod period) {
		final Map<Long, Integer> counts = new LinkedHashMap<Long, Integer>();
		int since = since(period);
		for (Post post : state.posts.values()) {
			if (post.getCreateTime() >= since) {
				Integer c = counts.get(post.getCreateUserId());
				counts.put(post.getCreateUserId(), c == null ? 1 : c + 1);
			}
		}
		List<Long> users = new ArrayList<Long>(counts.keySet());
		Collections.sort(users, new Comparator<Long>() {
			@Override
			public int compare(Long a, Long b) {
				int c = counts.get(b) - counts.get(a);
				return c != 0 ? c : a.compareTo(b);
			}
		});
		List<UserRank> list = new ArrayList<UserRank>();
		for (Long userId : users) {
			list.add(UserRank.newBuilder().setUserId(userId).setPostCount(counts.get(userId)).setRank(list.size() + 1).build());
		}
		return list;
	}

	/** Posts written in the period, the most marked helpful first. */
	private List<Post> postRanks(RankPeriod period) {
		List<Post> list = new ArrayList<Post>();
		for (Post post : state.posts.values()) {
			if (post.getCreateTime() >= since(period)) {
				list.add(post);
			}
		}
		sort(list, PostOrderType.HELPFUL_COUNT_DESC);
		return list;
	}

	private static int since(RankPeriod period) {
		return period == RankPeriod.WEEK ? now() - 7 * DAY : period == RankPeriod.MONTH ? now() - 30 * DAY : 0;
	}

	// ---- notices and feeds

	private void notice(long toUserId, long fromUserId, CommunityMessagePush push) {
		if (toUserId != fromUserId) {
			server.pushServer.push(toUserId, DordaniaProtos.SocketPush.Type.COMMUNITY_MESSAGE, push);
		}
	}

	private String nameOf(long userId) {
		return state.user(userId) == null ? "" : state.user(userId).getBase().getUserName();
	}

	private void feed(long userId, Feed.Type type, int postId, int commentId, int replyId) {
		state.feeds.add(0, Feed.newBuilder().setUserId(userId).setFeedId(state.nextCommunityId()).setFeedType(type)
				.setPostId(postId).setCommentId(commentId).setReplyId(replyId).setFeedTime(now()).build());
	}

	// ---- the service's calls

	public GetCommunityHomeResponse getCommunityHome(GetCommunityHomeRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long me = call.userId();
		synchronized (state) {
			GetCommunityHomeResponse.Builder b = GetCommunityHomeResponse.newBuilder().setCommunityName(state.communityName)
					.addAllBanner(state.banners);
			List<UserRank> ranks = userRanks(RankPeriod.WEEK);
			b.addAllUserRank(ranks.subList(0, Math.min(3, ranks.size())));
			for (Board board : state.boards.values()) {
				if (board.getParentBoardId() == 0) {
					b.addBoard(board).addRefBoardPostCount(boardPostCount(board, request.getPromptIndexList()));
				}
			}
			List<Post> refs = new ArrayList<Post>();
			List<Post> recommended = new ArrayList<Post>();
			for (Post post : state.posts.values()) {
				if (post.getIsRecommend()) {
					recommended.add(post);
				}
			}
			sort(recommended, PostOrderType.CREATE_TIME_DESC);
			for (Post post : recommended) {
				b.addRecommendPostId(post.getPostId());
				refs.add(post);
			}
			List<Post> hot = postRanks(RankPeriod.TOTAL);
			for (Post post : hot.subList(0, Math.min(3, hot.size()))) {
				b.addHotPostId(post.getPostId());
				if (!refs.contains(post)) {
					refs.add(post);
				}
			}
			for (Post post : refs) {
				b.addRefPost(post).addRefPostViewCount(viewCount(post)).addRefPostHelpful(helpful(post)).addRefPostComment(postComment(post));
				if (helpfulUser(post, me) != null) {
					b.addRefPostHelpfulUser(helpfulUser(post, me));
				}
			}
			return b.build();
		}
	}

	public GetBoardListResponse getBoardList(GetBoardListRequest request, StandInServer.Call call) throws StandInServer.Failure {
		call.userId();
		synchronized (state) {
			GetBoardListResponse.Builder b = GetBoardListResponse.newBuilder();
			for (Board board : state.boards.values()) {
				if (board.getParentBoardId() == request.getParentBoardId()) {
					b.addBoard(board).addRefBoardPostCount(boardPostCount(board, request.getPromptIndexList()));
				}
			}
			return b.build();
		}
	}

	public GetBoardPostListResponse getBoardPostList(GetBoardPostListRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long me = call.userId();
		synchronized (state) {
			List<Post> all = postsWhere(request.getBoardId(), null, null, null);
			int newest = 0;
			for (Post post : all) {
				newest = Math.max(newest, post.getPostId());
			}
			sort(all, request.getPostOrderType());
			int[] next = new int[1];
			GetBoardPostListResponse.Builder b = GetBoardPostListResponse.newBuilder()
					.setPromptIndex(ByteString.copyFromUtf8(request.getBoardId() + ":" + newest));
			for (Post post : page(all, request.getOffsetIndex(), request.getSize(), next)) {
				b.addPost(post).addRefPostViewCount(viewCount(post)).addRefPostHelpful(helpful(post)).addRefPostComment(postComment(post));
				if (helpfulUser(post, me) != null) {
					b.addRefPostHelpfulUser(helpfulUser(post, me));
				}
			}
			return b.setHasMore(next[0] < all.size()).setOffsetIndex(index(next[0])).build();
		}
	}

	public SearchPostResponse searchPost(SearchPostRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long me = call.userId();
		synchronized (state) {
			List<Post> all = postsWhere(null, null, null, request.getKeyword());
			sort(all, PostOrderType.CREATE_TIME_DESC);
			int[] next = new int[1];
			SearchPostResponse.Builder b = SearchPostResponse.newBuilder();
			for (Post post : page(all, request.getOffsetIndex(), request.getSize(), next)) {
				b.addPost(post).addRefPostViewCount(viewCount(post)).addRefPostHelpful(helpful(post)).addRefPostComment(postComment(post));
				if (helpfulUser(post, me) != null) {
					b.addRefPostHelpfulUser(helpfulUser(post, me));
				}
			}
			return b.setHasMore(next[0] < all.size()).setOffsetIndex(index(next[0])).build();
		}
	}

	public GetRewardPostListResponse getRewardPostList(GetRewardPostListRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long me = call.userId();
		synchronized (state) {
			List<Post> all = new ArrayList<Post>();
			for (Post post : postsWhere(null, null, Post.Type.REWARD, null)) {
				if (!request.hasIsRewardResolved() || post.getIsRewardResolved() == request.getIsRewardResolved()) {
					all.add(post);
				}
			}
			sort(all, request.getPostOrderType());
			int[] next = new int[1];
			GetRewardPostListResponse.Builder b = GetRewardPostListResponse.newBuilder();
			for (Post post : page(all, request.getOffsetIndex(), request.getSize(), next)) {
				b.addPost(post).addRefPostViewCount(viewCount(post)).addRefPostHelpful(helpful(post)).addRefPostComment(postComment(post));
				if (helpfulUser(post, me) != null) {
					b.addRefPostHelpfulUser(helpfulUser(post, me));
				}
			}
			return b.setHasMore(next[0] < all.size()).setOffsetIndex(index(next[0])).build();
		}
	}

	public GetUserPostListResponse getUserPostList(GetUserPostListRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long me = call.userId();
		synchronized (state) {
			List<Post> all = postsWhere(null, request.getUserId(), null, null);
			sort(all, PostOrderType.CREATE_TIME_DESC);
			int[] next = new int[1];
			GetUserPostListResponse.Builder b = GetUserPostListResponse.newBuilder();
			for (Post post : page(all, request.getOffsetIndex(), request.getSize(), next)) {
				b.addPost(post).addRefPostViewCount(viewCount(post)).addRefPostHelpful(helpful(post)).addRefPostComment(postComment(post));
				if (helpfulUser(post, me) != null) {
					b.addRefPostHelpfulUser(helpfulUser(post, me));
				}
			}
			return b.setHasMore(next[0] < all.size()).setOffsetIndex(index(next[0])).build();
		}
	}

	public GetPostByIdResponse getPostById(GetPostByIdRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long me = call.userId();
		synchronized (state) {
			GetPostByIdResponse.Builder b = GetPostByIdResponse.newBuilder();
			for (int postId : request.getPostIdList()) {
				Post post = state.posts.get(postId);
				if (post != null) {
					b.addPost(post).addRefPostViewCount(viewCount(post)).addRefPostHelpful(helpful(post)).addRefPostComment(postComment(post));
					if (helpfulUser(post, me) != null) {
						b.addRefPostHelpfulUser(helpfulUser(post, me));
					}
				}
			}
			return b.build();
		}
	}

	public ViewPostResponse viewPost(ViewPostRequest request, StandInServer.Call call) throws StandInServer.Failure {
		call.userId();
		synchronized (state) {
			for (int postId : request.getPostIdList()) {
				if (state.posts.containsKey(postId)) {
					Integer views = state.postViews.get(postId);
					state.postViews.put(postId, views == null ? 1 : views + 1);
				}
			}
		}
		return ViewPostResponse.getDefaultInstance();
	}

	public GetTemplateByIdResponse getTemplateById(GetTemplateByIdRequest request, StandInServer.Call call) throws StandInServer.Failure {
		call.userId();
		synchronized (state) {
			GetTemplateByIdResponse.Builder b = GetTemplateByIdResponse.newBuilder();
			for (int templateId : request.getTemplateIdList()) {
				Template template = state.templates.get(templateId);
				if (template != null) {
					b.addTemplate(template.toBuilder().setEditUrlPrefix(server.baseUrl() + template.getEditUrlPrefix())
							.setDetailUrlPrefix(server.baseUrl() + template.getDetailUrlPrefix()));
				}
			}
			return b.build();
		}
	}

	public CreatePostResponse createPost(CreatePostRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long me = call.userId();
		synchronized (state) {
			if (request.getText().trim().isEmpty()) {
				return CreatePostResponse.newBuilder().setResult(CreatePostResponse.Result.FAIL_UNKNOWN).setFailText("帖子内容不能为空").build();
			}
			if (!state.boards.containsKey(request.getBoardId())) {
				return CreatePostResponse.newBuilder().setResult(CreatePostResponse.Result.FAIL_UNKNOWN).setFailText("板块不存在").build();
			}
			Post.Builder post = Post.newBuilder().setPostId(state.nextCommunityId()).setBoardId(request.getBoardId())
					.setType(request.hasType() ? request.getType() : Post.Type.ORDINARY).setText(request.getText())
					.addAllImageName(request.getImageNameList()).addAllTag(request.getTagList()).addAllAtUserId(request.getAtUserIdList())
					.setIsRecommend(false).setCreateUserId(me).setCreateTime(now());
			if (request.hasVideoName()) {
				post.setVideoName(request.getVideoName());
			}
			if (request.getRewardCredits() > 0) {
				post.setRewardCredits(request.getRewardCredits()).setIsRewardResolved(false);
			}
			state.posts.put(post.getPostId(), post.build());
			for (long atUserId : request.getAtUserIdList()) {
				notice(atUserId, me, CommunityMessagePush.newBuilder().setPushType(CommunityMessagePush.Type.POST_AT_USER)
						.setPostId(post.getPostId()).setPostCreateUserId(me).setAlert(nameOf(me) + "在帖子中提到了你").build());
			}
			return CreatePostResponse.newBuilder().setResult(CreatePostResponse.Result.SUCC).setPostId(post.getPostId()).build();
		}
	}

	public DeletePostResponse deletePost(DeletePostRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long me = call.userId();
		synchronized (state) {
			Post post = state.posts.get(request.getPostId());
			if (post == null || post.getCreateUserId() != me) {
				return DeletePostResponse.newBuilder().setResult(DeletePostResponse.Result.FAIL_UNKNOWN).setFailText("只能删除自己的帖子").build();
			}
			state.posts.remove(post.getPostId());
			state.deletedPosts.put(post.getPostId(), post);
			return DeletePostResponse.newBuilder().setResult(DeletePostResponse.Result.SUCC).build();
		}
	}

	public HelpfulPostResponse helpfulPost(HelpfulPostRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long me = call.userId();
		synchronized (state) {
			Post post = state.posts.get(request.getPostId());
			if (post == null) {
				return HelpfulPostResponse.newBuilder().setResult(HelpfulPostResponse.Result.FAIL_UNKNOWN).setFailText("帖子不存在").build();
			}
			LinkedHashMap<Long, Integer> marks = state.postHelpful.get(post.getPostId());
			if (marks == null) {
				marks = new LinkedHashMap<Long, Integer>();
				state.postHelpful.put(post.getPostId(), marks);
			}
			if (!request.getIsHelpful()) {
				marks.remove(me);
			} else if (!marks.containsKey(me)) {
				marks.put(me, now());
				feed(me, Feed.Type.HELPFUL_POST, post.getPostId(), 0, 0);
				notice(post.getCreateUserId(), me, CommunityMessagePush.newBuilder().setPushType(CommunityMessagePush.Type.POST_HELPFUL)
						.setPostId(post.getPostId()).setPostCreateUserId(post.getCreateUserId()).setPostHelpfulUserId(me)
						.setAlert(nameOf(me) + "觉得你的帖子有用").build());
			}
			return HelpfulPostResponse.newBuilder().setResult(HelpfulPostResponse.Result.SUCC).build();
		}
	}

	public GetPostHelpfulUserListResponse getPostHelpfulUserList(GetPostHelpfulUserListRequest request, StandInServer.Call call) throws StandInServer.Failure {
		call.userId();
		synchronized (state) {
			List<PostHelpfulUser> all = helpfulUsers(request.getPostId());
			int[] next = new int[1];
			return GetPostHelpfulUserListResponse.newBuilder().addAllPostHelpfulUser(page(all, request.getOffsetIndex(), request.getSize(), next))
					.setHasMore(next[0] < all.size()).setOffsetIndex(index(next[0])).build();
		}
	}

	public GetPostCommentListResponse getPostCommentList(GetPostCommentListRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long me = call.userId();
		synchronized (state) {
			List<Comment> all = commentsOf(request.getPostId());
			int[] next = new int[1];
			GetPostCommentListResponse.Builder b = GetPostCommentListResponse.newBuilder();
			for (Comment comment : page(all, request.getOffsetIndex(), request.getSize(), next)) {
				b.addComment(comment).addRefCommentHelpfulCount(commentHelpfulCount(comment));
				if (commentHelpfulUser(comment, me) != null) {
					b.addRefCommentHelpfulUser(commentHelpfulUser(comment, me));
				}
			}
			return b.setHasMore(next[0] < all.size()).setOffsetIndex(index(next[0])).build();
		}
	}

	public GetPostCommentByIdResponse getPostCommentById(GetPostCommentByIdRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long me = call.userId();
		synchronized (state) {
			GetPostCommentByIdResponse.Builder b = GetPostCommentByIdResponse.newBuilder();
			for (PostCommentId id : request.getPostCommentIdList()) {
				Comment comment = state.comments.get(id.getCommentId());
				if (comment == null || comment.getPostId() != id.getPostId()) {
					continue;
				}
				b.addComment(comment).addRefCommentHelpfulCount(commentHelpfulCount(comment));
				if (commentHelpfulUser(comment, me) != null) {
					b.addRefCommentHelpfulUser(commentHelpfulUser(comment, me));
				}
				Post post = state.posts.get(comment.getPostId());
				if (post != null && !b.getRefPostList().contains(post)) {
					b.addRefPost(post);
				}
			}
			return b.build();
		}
	}

	public GetUserCommentListResponse getUserCommentList(GetUserCommentListRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long me = call.userId();
		synchronized (state) {
			List<Comment> all = new ArrayList<Comment>();
			for (Comment comment : state.comments.values()) {
				if (comment.getCreateUserId() == request.getUserId() && state.posts.containsKey(comment.getPostId())) {
					all.add(0, comment);
				}
			}
			int[] next = new int[1];
			GetUserCommentListResponse.Builder b = GetUserCommentListResponse.newBuilder();
			for (Comment comment : page(all, request.getOffsetIndex(), request.getSize(), next)) {
				b.addComment(comment).addRefCommentHelpfulCount(commentHelpfulCount(comment));
				if (commentHelpfulUser(comment, me) != null) {
					b.addRefCommentHelpfulUser(commentHelpfulUser(comment, me));
				}
				Post post = state.posts.get(comment.getPostId());
				if (!b.getRefPostList().contains(post)) {
					b.addRefPost(post);
				}
			}
			return b.setHasMore(next[0] < all.size()).setOffsetIndex(index(next[0])).build();
		}
	}

	public GetUserFeedListResponse getUserFeedList(GetUserFeedListRequest request, StandInServer.Call call) throws StandInServer.Failure {
		call.userId();
		synchronized (state) {
			List<Feed> all = new ArrayList<Feed>();
			for (Feed feed : state.feeds) {
				if (feed.getUserId() == request.getUserId() && state.posts.containsKey(feed.getPostId())
						&& (feed.getCommentId() == 0 || state.comments.containsKey(feed.getCommentId()))) {
					all.add(feed);
				}
			}
			int[] next = new int[1];
			GetUserFeedListResponse.Builder b = GetUserFeedListResponse.newBuilder();
			for (Feed feed : page(all, request.getOffsetIndex(), request.getSize(), next)) {
				b.addFeed(feed);
				Post post = state.posts.get(feed.getPostId());
				if (!b.getRefPostList().contains(post)) {
					b.addRefPost(post);
				}
				Comment comment = state.comments.get(feed.getCommentId());
				if (comment != null && !b.getRefCommentList().contains(comment)) {
					b.addRefComment(comment);
				}
			}
			return b.setHasMore(next[0] < all.size()).setOffsetIndex(index(next[0])).build();
		}
	}

	public CreateCommentResponse createComment(CreateCommentRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long me = call.userId();
		synchronized (state) {
			Post post = state.posts.get(request.getPostId());
			if (post == null || request.getText().trim().isEmpty()) {
				return CreateCommentResponse.newBuilder().setResult(CreateCommentResponse.Result.FAIL_UNKNOWN)
						.setFailText(post == null ? "帖子不存在" : "评论内容不能为空").build();
			}
			Comment comment = Comment.newBuilder().setPostId(post.getPostId()).setCommentId(state.nextCommunityId())
					.setText(request.getText()).setIsRewardAdopt(false).setCreateUserId(me).setCreateTime(now()).build();
			state.comments.put(comment.getCommentId(), comment);
			feed(me, Feed.Type.COMMENT, post.getPostId(), comment.getCommentId(), 0);
			notice(post.getCreateUserId(), me, CommunityMessagePush.newBuilder().setPushType(CommunityMessagePush.Type.COMMENT_CREATE)
					.setPostId(post.getPostId()).setCommentId(comment.getCommentId()).setPostCreateUserId(post.getCreateUserId())
					.setCommentCreateUserId(me).setAlert(nameOf(me) + "评论了你的帖子").build());
			return CreateCommentResponse.newBuilder().setResult(CreateCommentResponse.Result.SUCC).setCommentId(comment.getCommentId()).build();
		}
	}

	public HelpfulCommentResponse helpfulComment(HelpfulCommentRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long me = call.userId();
		synchronized (state) {
			Comment comment = state.comments.get(request.getCommentId());
			if (comment == null || comment.getPostId() != request.getPostId()) {
				return HelpfulCommentResponse.newBuilder().setResult(HelpfulCommentResponse.Result.FAIL_UNKNOWN).setFailText("评论不存在").build();
			}
			LinkedHashMap<Long, Integer> marks = state.commentHelpful.get(comment.getCommentId());
			if (marks == null) {
				marks = new LinkedHashMap<Long, Integer>();
				state.commentHelpful.put(comment.getCommentId(), marks);
			}
			if (!request.getIsHelpful()) {
				marks.remove(me);
			} else if (!marks.containsKey(me)) {
				marks.put(me, now());
				feed(me, Feed.Type.HELPFUL_COMMENT, comment.getPostId(), comment.getCommentId(), 0);
				notice(comment.getCreateUserId(), me, CommunityMessagePush.newBuilder().setPushType(CommunityMessagePush.Type.COMMENT_HELPFUL)
						.setPostId(comment.getPostId()).setCommentId(comment.getCommentId()).setCommentCreateUserId(comment.getCreateUserId())
						.setCommentHelpfulUserId(me).setAlert(nameOf(me) + "觉得你的评论有用").build());
			}
			return HelpfulCommentResponse.newBuilder().setResult(HelpfulCommentResponse.Result.SUCC).build();
		}
	}

	public DeleteCommentResponse deleteComment(DeleteCommentRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long me = call.userId();
		synchronized (state) {
			Comment comment = state.comments.get(request.getCommentId());
			if (comment == null || comment.getPostId() != request.getPostId() || comment.getCreateUserId() != me) {
				return DeleteCommentResponse.newBuilder().setResult(DeleteCommentResponse.Result.FAIL_UNKNOWN).setFailText("只能删除自己的评论").build();
			}
			state.comments.remove(comment.getCommentId());
			return DeleteCommentResponse.newBuilder().setResult(DeleteCommentResponse.Result.SUCC).build();
		}
	}

	public CreateReplyResponse createReply(CreateReplyRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long me = call.userId();
		synchronized (state) {
			Comment comment = state.comments.get(request.getCommentId());
			if (comment == null || comment.getPostId() != request.getPostId() || request.getText().trim().isEmpty()) {
				return CreateReplyResponse.newBuilder().setResult(CreateReplyResponse.Result.FAIL_UNKNOWN)
						.setFailText(comment == null ? "评论不存在" : "回复内容不能为空").build();
			}
			Comment.Reply reply = Comment.Reply.newBuilder().setReplyId(state.nextCommunityId()).setReplyUserId(request.getReplyUserId())
					.setText(request.getText()).setCreateUserId(me).setCreateTime(now()).build();
			state.comments.put(comment.getCommentId(), comment.toBuilder().addReply(reply).build());
			feed(me, Feed.Type.REPLY, comment.getPostId(), comment.getCommentId(), reply.getReplyId());
			CommunityMessagePush push = CommunityMessagePush.newBuilder().setPushType(CommunityMessagePush.Type.REPLY_CREATE)
					.setPostId(comment.getPostId()).setCommentId(comment.getCommentId()).setReplyId(reply.getReplyId())
					.setCommentCreateUserId(comment.getCreateUserId()).setReplyCreateUserId(me).setAlert(nameOf(me) + "回复了你").build();
			notice(comment.getCreateUserId(), me, push);
			if (request.getReplyUserId() != comment.getCreateUserId()) {
				notice(request.getReplyUserId(), me, push);
			}
			return CreateReplyResponse.newBuilder().setResult(CreateReplyResponse.Result.SUCC).setReplyId(reply.getReplyId()).build();
		}
	}

	public DeleteReplyResponse deleteReply(DeleteReplyRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long me = call.userId();
		synchronized (state) {
			Comment comment = state.comments.get(request.getCommentId());
			if (comment != null && comment.getPostId() == request.getPostId()) {
				for (int i = 0; i < comment.getReplyCount(); i++) {
					Comment.Reply reply = comment.getReply(i);
					if (reply.getReplyId() == request.getReplyId() && reply.getCreateUserId() == me) {
						state.comments.put(comment.getCommentId(), comment.toBuilder().removeReply(i).build());
						return DeleteReplyResponse.newBuilder().setResult(DeleteReplyResponse.Result.SUCC).build();
					}
				}
			}
			return DeleteReplyResponse.newBuilder().setResult(DeleteReplyResponse.Result.FAIL_UNKNOWN).setFailText("只能删除自己的回复").build();
		}
	}

	public AdoptRewardPostCommentResponse adoptRewardPostComment(AdoptRewardPostCommentRequest request, StandInServer.Call call) throws StandInServer.Failure {
		long me = call.userId();
		synchronized (state) {
			Post post = state.posts.get(request.getPostId());
			Comment comment = state.comments.get(request.getCommentId());
			String fail = post == null || post.getType() != Post.Type.REWARD ? "不是悬赏帖"
					: post.getCreateUserId() != me ? "只有楼主可以采纳" : post.getIsRewardResolved() ? "已采纳过答案"
					: comment == null || comment.getPostId() != post.getPostId() ? "评论不存在" : null;
			if (fail != null) {
				return AdoptRewardPostCommentResponse.newBuilder().setResult(AdoptRewardPostCommentResponse.Result.FAIL_UNKNOWN).setFailText(fail).build();
			}
			state.posts.put(post.getPostId(), post.toBuilder().setIsRewardResolved(true).build());
			state.comments.put(comment.getCommentId(), comment.toBuilder().setIsRewardAdopt(true).build());
			notice(comment.getCreateUserId(), me, CommunityMessagePush.newBuilder().setPushType(CommunityMessagePush.Type.COMMENT_ADOPT)
					.setPostId(post.getPostId()).setCommentId(comment.getCommentId()).setPostCreateUserId(me)
					.setCommentCreateUserId(comment.getCreateUserId()).setCommentAdoptUserId(me).setAlert(nameOf(me) + "采纳了你的评论").build());
			return AdoptRewardPostCommentResponse.newBuilder().setResult(AdoptRewardPostCommentResponse.Result.SUCC).build();
		}
	}

	public GetPostRankListResponse getPostRankList(GetPostRankListRequest request, StandInServer.Call call) throws StandInServer.Failure {
		call.userId();
		synchronized (state) {
			List<Post> all = postRanks(request.getPeriod());
			int[] next = new int[1];
			GetPostRankListResponse.Builder b = GetPostRankListResponse.newBuilder();
			for (Post post : page(all, request.getOffsetIndex(), request.getSize(), next)) {
				b.addPostRank(PostRank.newBuilder().setPostId(post.getPostId()).setHelpfulCount(helpfulCount(post.getPostId()))).addRefPost(post);
			}
			return b.setHasMore(next[0] < all.size()).setOffsetIndex(index(next[0])).build();
		}
	}

	public GetUserRankListResponse getUserRankList(GetUserRankListRequest request, StandInServer.Call call) throws StandInServer.Failure {
		call.userId();
		synchronized (state) {
			List<UserRank> all = userRanks(request.getPeriod());
			int[] next = new int[1];
			return GetUserRankListResponse.newBuilder().addAllUserRank(page(all, request.getOffsetIndex(), request.getSize(), next))
					.setHasMore(next[0] < all.size()).setOffsetIndex(index(next[0]))
					.setRankStartTime(since(request.getPeriod())).setRankEndTime(now()).build();
		}
	}

	public GetUserRankResponse getUserRank(GetUserRankRequest request, StandInServer.Call call) throws StandInServer.Failure {
		call.userId();
		synchronized (state) {
			UserRank rank = UserRank.newBuilder().setUserId(request.getUserId()).setPostCount(0).setRank(0).build();
			for (UserRank r : userRanks(request.getPeriod())) {
				if (r.getUserId() == request.getUserId()) {
					rank = r;
				}
			}
			return GetUserRankResponse.newBuilder().setUserRank(rank).setRankStartTime(since(request.getPeriod())).setRankEndTime(now()).build();
		}
	}
}
