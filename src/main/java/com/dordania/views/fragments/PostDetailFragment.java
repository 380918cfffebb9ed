/*
 * Shows one community post in full: author, time, text with an optional reward badge, mentioned
 * users, images, video, tags, and the view, helpful and comment counters. The data comes either
 * from a PostCompose passed in the arguments or from a fetch by post id, and fillInVal then
 * spreads it across the per-section setters. The fragment stays on the EventBus from onCreate to
 * onDestroy, and PostEvents for its own post id cause either a refetch of the helpful section or a
 * full reload. Tapping the helpful counter sends a request whose result is posted as a PostEvent,
 * which this same fragment then receives.
 */
package com.dordania.views.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CommunityCallback;
import com.dordania.callbacks.UploadCallback;
import com.dordania.callbacks.UserCallback;
import com.dordania.evenets.PostEvent;
import com.dordania.managers.AccountConfig;
import com.dordania.managers.UploadManager;
import com.dordania.models.DUser;
import com.dordania.protocols.modes.community.Post;
import com.dordania.protocols.modes.community.PostComment;
import com.dordania.protocols.modes.community.PostHelpful;
import com.dordania.protocols.modes.community.PostHelpfulUser;
import com.dordania.protocols.modes.community.PostViewCount;
import com.dordania.protocols.modes.upload.UrlPrefix;
import com.dordania.protocols.modes.upload.Video;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.TimeUtils;
import com.dordania.utils.UIUtils;
import com.dordania.utils.WZLog;
import com.dordania.views.activitys.HelpfulUserListActivity;
import com.dordania.views.activitys.ProfileActivity;
import com.dordania.views.bbs.model.PostCompose;
import com.dordania.views.components.FlowLayout;
import com.dordania.views.components.PostUserView;
import com.dordania.views.components.TagItemAutoView;
import com.dordania.views.components.arsenal.MultiImageLayout;
import com.dordania.views.dialogs.PostMoreDialog;
import com.dordania.views.imagepreview.ImagePreviewActivity;
import com.dordania.views.imagepreview.model.ImageModel;
import com.dordania.views.wzplayer.HorizontalFullPlayerActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostDetailFragment extends BaseFragment {

	@BindView(R.id.fragment_post_detail_user_view)
	PostUserView userView;
	@BindView(R.id.fragment_post_detail_create_time)
	TextView createTime;
	@BindView(R.id.fragment_post_detail_more_icon)
	ImageView moreIcon;

	@BindView(R.id.fragment_post_detail_post_content)
	TextView postContent;
	@BindView(R.id.fragment_post_detail_atuserlistpanel)
	FlowLayout mAtUserListPanel;
	@BindView(R.id.fragment_post_detail_post_image)
	MultiImageLayout mPostImage;
	@BindView(R.id.fragment_post_detail_videopanel)
	View mVideoPanel;
	@BindView(R.id.fragment_post_detail_videocover)
	SimpleDraweeView mVideoCover;
	@BindView(R.id.fragment_post_detail_videoplay)
	View mVideoPlay;
	@BindView(R.id.fragment_post_detail_post_browse)
	TextView mPostBrowse;
	@BindView(R.id.fragment_post_detail_post_help)
	TextView mPostHelp;
	@BindView(R.id.fragment_post_detail_post_comment)
	TextView mPostComment;
	@BindView(R.id.fragment_post_detail_post_tagview)
	TagItemAutoView mPostTagView;
	@BindView(R.id.fragment_post_detail_helpfuluserlistpanel)
	FlowLayout mHelpfulUserListPanel;

	/**
	 * Helpful icon shown when the current user has not marked the post; `help` below is the marked
	 * state, chosen in setPostHelpfulIconState.
	 */
	@BindDrawable(R.drawable.wz_bbs_post_icon_help)
	Drawable unHelp;
	@BindDrawable(R.drawable.wz_bbs_post_icon_help_press)
	Drawable help;

	/**
	 * Author id of the displayed post, set in setPostData and compared with the current user to
	 * decide whether the more menu appears.
	 */
	private long mUserId;
	/**
	 * Read from the arguments in init; onPostEvent ignores every event whose postId differs from
	 * this value.
	 */
	private int mPostId;
	/**
	 * Cached post data; while it is null, init fetches the post by id instead.
	 */
	private PostCompose postCompose;

	/**
	 * postCompose is optional; without it init loads the post over the network. The "postId" and
	 * "postCompose" keys must match init and the REWARD_ACCEPT branch, which removes
	 * "postCompose".
	 */
	public static Fragment newInstance(int postId, PostCompose postCompose) {
		Bundle bundle = new Bundle();
		bundle.putInt("postId", postId);
		if (null != postCompose) {
			bundle.putParcelable("postCompose", postCompose);
		}
		Fragment instance = new PostDetailFragment();
		instance.setArguments(bundle);
		return instance;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registration lasts from here until the unregister in onDestroy, so events can arrive at
		// any point between those two callbacks.
		EventBus.getDefault().register(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_post_detail, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// Binding must come before init, because every setter that init reaches writes to these
		// bound fields.
		ButterKnife.bind(this, view);
		init();
	}

	/**
	 * Called from onViewCreated and again on REWARD_ACCEPT once the cached compose is cleared, so
	 * it must cope with running twice.
	 */
	protected void init() {

		Bundle bundle = getArguments();
		// A missing id falls back to 0, which also keeps the more dialog from opening (see the
		// product check in setPostData).
		mPostId = bundle.getInt("postId", 0);

		if (bundle.containsKey("postCompose")) {
			postCompose = bundle.getParcelable("postCompose");
		}

		if (null != postCompose) {
			fillInVal(postCompose);
		} else {
			// Only the first PostCompose in the result is used.
			DordaNiaApplication.getSelf().getCommunityManager().getPostByIds(mPostId).register(new CommunityCallback.Stub() {
				@Override
				public void onGetPostById(List<PostCompose> postComposeList) {
					postCompose = postComposeList.get(0);
					fillInVal(postCompose);
				}

				@Override
				public void onFail(String failMsg) {
					Toast.makeText(getContext(), failMsg, Toast.LENGTH_SHORT).show();
				}
			});
		}

	}

	/**
	 * Fills each section from one PostCompose; each setter handles its own empty or zero case.
	 */
	private void fillInVal(PostCompose postCompose) {
		setPostData(postCompose.post);
		setPostViewCount(postCompose.viewCount);
		setHelpful(postCompose.helpful, postCompose.helpfulUser);
		setPostComment(postCompose.postComment);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void setPostData(final Post post) {
		WZLog.d("jdoe", "post:" + post);

		mUserId = post.getCreateUserId();
		userView.setUser(post.getCreateUserId());

		createTime.setText(TimeUtils.getChatTimeDesc(post.getCreateTime(), true));

		onSetContent(postContent, post.getText(), post.rewardCredits, post.isRewardResolved);

		if (post.getAtUserList().isEmpty()) {
			mAtUserListPanel.setVisibility(View.GONE);
		} else {
			// The panel is cleared first so that a reload after REWARD_ACCEPT does not append the
			// names a second time.
			mAtUserListPanel.removeAllViews();
			mAtUserListPanel.setVisibility(View.VISIBLE);
			//加载此贴所@的人的名字
			HashSet<Long> userIdSet = new HashSet<>();
			for (Long userId : post.getAtUserList()) {
				userIdSet.add(userId);
			}

			DordaNiaApplication.getSelf().getUserManager().requestUser(userIdSet).register(new UserCallback.Stub() {
				@Override
				public void getUserListSucc(int requestId, List<DUser> userList) {
					for (DUser user : userList) {
						// Each name becomes a clickable "@name" label that opens that user's
						// profile.
						mAtUserListPanel.addView(onBindUserView(user, "@" + user.userName));
					}
				}

				@Override
				public void onFail(String failMsg) {
					Toast.makeText(getActivity().getApplicationContext(), "request:" + failMsg, Toast.LENGTH_SHORT).show();
				}
			});
		}

		if (post.getImageList().isEmpty()) {
			mPostImage.setVisibility(View.GONE);
		} else {
			mPostImage.setVisibility(View.VISIBLE);
			mPostImage.setBorder((int) UIUtils.dp2pxValue(getActivity().getApplicationContext(), 1));
			mPostImage.setVerticalBorder((int) UIUtils.dp2pxValue(getActivity().getApplicationContext(), 1));
			// The span count and image load size both come from the number of images, so the grid
			// shape adapts to the post.
			MultiImageLayout.MultiImageOptions imageOptions = MultiImageLayout.computeImageSpanStrategy(post.getImageList().size());
			mPostImage.setSpanCount(imageOptions.spanCount);
			mPostImage.setImageLoadSize(imageOptions.imageLoadSize);
			mPostImage.setDatas(post.getImageList());

			mPostImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ArrayList<ImageModel> imageList = new ArrayList<ImageModel>();
					// The preview list is built from the layout's current dataset when the click
					// happens, not from the post captured here.
					for (String imageName : mPostImage.getDataset()) {
						imageList.add(ImageModel.generateImageModel(imageName, ImageModel.Type.IMAGE_URL));
					}
					ImagePreviewActivity.startImagePreView(getActivity().getApplicationContext(), 1, imageList.toArray(new ImageModel[imageList.size()]));
				}
			});
		}

		if (TextUtils.isEmpty(post.videoName)) {
			mVideoPanel.setVisibility(View.GONE);
		} else {
			mVideoPanel.setVisibility(View.VISIBLE);
			mVideoPlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The playable URL is the account-wide video prefix plus the post's video
					// name; the post text is passed along as well.
					HorizontalFullPlayerActivity.intentTo(DordaNiaApplication.getSelf(), AccountConfig.getVideoUrlPrefix() + post.getVideoName(), post.getText());
				}
			});
			// The cover is filled in asynchronously; until it arrives, the panel shows without an
			// image.
			loadVideoCover(post.videoName);
		}

		if (post.getTagList().isEmpty()) {
			mPostTagView.setVisibility(View.GONE);
		} else {
			mPostTagView.setVisibility(View.VISIBLE);
			int border = (int) UIUtils.dp2pxValue(getActivity().getApplicationContext(), 3);
			mPostTagView.setBorder(border, border);
			mPostTagView.setDatas(post.getTagList());
		}

		// The more menu is offered only to the post's author.
		if (mUserId == DordaNiaApplication.getSelf().getCurrentUserId()) {
			moreIcon.setVisibility(View.VISIBLE);
			moreIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The product is positive only when both ids share a sign, so a zero id on
					// either side, such as the default post id 0, gives 0 and no dialog. Because
					// mUserId is a long, the multiplication happens in long arithmetic.
					if (mPostId * mUserId > 0) {
						PostMoreDialog.newInstance(mPostId, mUserId).show(getFragmentManager(), "postMoreDialog", v);
					}
				}
			});
		} else {
			moreIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Asks for one video resource and shows its cover at the 240 size; a failure is ignored and
	 * leaves the cover empty.
	 */
	private void loadVideoCover(String videoName) {
		//查询视频封面url
		List<Pair<UploadManager.ResourceType, String>> requestPara = new ArrayList<>();
		requestPara.add(new Pair<>(UploadManager.ResourceType.VIDEO, videoName));
		UploadManager.getResource(requestPara).register(new UploadCallback.Stub() {
					@Override
					public void onVideo(UrlPrefix urlPrefix, List<Video> videoList) {
						// An empty result leaves the cover unset.
						if (!videoList.isEmpty()) {
							Video video = videoList.get(0);
							Uri uri = ImageFetcher.getImageURL(video.imageName, ImageFetcher.ImageLoadSize.IMAGE_240_URL_PREFIX);
							mVideoCover.setImageURI(uri);
						}
					}

					@Override
					public void onFail(String failMsg) {
					}
				}
		);
	}

	private void setPostViewCount(PostViewCount viewCount) {
		// A zero count shows the generic label rather than the digit "0"; setHelpful and
		// setPostComment follow the same rule.
		if (viewCount.getViewCount() == 0) {
			mPostBrowse.setText(R.string.browse);
		} else {
			mPostBrowse.setText(String.valueOf(viewCount.getViewCount()));
		}
	}

	/**
	 * A non-null helpfulUser means the current user has already marked the post helpful, and it
	 * drives both the icon state and which way a tap toggles. The method runs again on each
	 * HELPFUL_POST event.
	 */
	private void setHelpful(final PostHelpful helpful, final PostHelpfulUser helpfulUser) {
		if (helpful.getHelpfulCount() == 0) {
			mPostHelp.setText(R.string.help);
			mHelpfulUserListPanel.setVisibility(View.GONE);
		} else {
			// Cleared before rebuilding, because every HELPFUL_POST event calls this method again.
			mHelpfulUserListPanel.removeAllViews();
			mPostHelp.setText(String.valueOf(helpful.getHelpfulCount()));
			mHelpfulUserListPanel.setVisibility(View.VISIBLE);
			//加载点赞者的名字
			HashSet<Long> userIds = new HashSet<>();
			// Kept in a final copy so the async callback can compare the number of fetched names
			// against the full count.
			final int helpfulTotalCount = helpful.getHelpfulCount();
			for (PostHelpfulUser postHelpfulUser : helpful.getPostHelpfulUserList()) {
				userIds.add(postHelpfulUser.getHelpFulUserId());
			}
			DordaNiaApplication.getSelf().getUserManager().fetcherUser(userIds).register(new UserCallback.Stub() {
				@Override
				public void getUserListSucc(int requestId, List<DUser> userList) {
					// Only the first name has no separator; later ones get a leading comma, e.g.
					// users A and B give the labels "A" and ",B".
					boolean isFirst = true;
					for (DUser user : userList) {
						if (isFirst) {
							mHelpfulUserListPanel.addView(onBindUserView(user, user.userName));
							isFirst = false;
						} else {
							mHelpfulUserListPanel.addView(onBindUserView(user, "," + user.userName));
						}
					}
					if (!userList.isEmpty()) {
						View lastView;
						// If fewer names come back than the total count, the trailing label
						// includes the total. For example, 3 names out of 10 produce a label
						// containing 10.
						if (userList.size() < helpfulTotalCount) {
							lastView = onBindUserView(null, " 等" + helpfulTotalCount + "人觉得有用");
						} else {
							lastView = onBindUserView(null, " 觉得有用");
						}
						// The trailing label opens the full helpful-user list, passing along the
						// post id and count.
						lastView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent iHelpfulUserList = new Intent(getActivity().getApplicationContext(), HelpfulUserListActivity.class);
								iHelpfulUserList.putExtra("postId", mPostId);
								iHelpfulUserList.putExtra("helpfulCount", helpful.getHelpfulCount());
								startActivity(iHelpfulUserList);
							}
						});
						mHelpfulUserListPanel.addView(lastView);
					}
				}

				@Override
				public void onFail(String failMsg) {
				}
			});
		}

		// The icon shows the marked state exactly when helpfulUser is present.
		setPostHelpfulIconState(null == helpfulUser ? false : true);
		mPostHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request flips the current state: with no helpfulUser it marks the post
				// helpful, otherwise it unmarks it.
				boolean isHelpful = (null == helpfulUser) ? true : false;
				DordaNiaApplication.getSelf()
						.getCommunityManager()
						.helpfulPost(helpful.getPostId(), isHelpful)
						.register(new CommunityCallback.Stub() {
							@Override
							public void onHelpfulPost(int postId, boolean isHelpful) {
								// The result is broadcast rather than applied here; onPostEvent in
								// this fragment picks it up and refetches, so the counter only
								// changes after a server round trip.
								PostEvent postEvent = PostEvent.generateEvent(postId, PostEvent.EventType.HELPFUL_POST);
								postEvent.setHelpful(isHelpful);
								EventBus.getDefault().post(postEvent);
							}

							@Override
							public void onFail(String failMsg) {
								Toast.makeText(getActivity().getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
							}
						});
			}
		});

	}

	private void setPostHelpfulIconState(boolean isHelpful) {
		if (isHelpful) {
			// Both bounds use the intrinsic width, so the icon is drawn square; the unHelp branch
			// does the same.
			help.setBounds(0, 0, help.getIntrinsicWidth(), help.getIntrinsicWidth());
			mPostHelp.setCompoundDrawables(help, null, null, null);
		} else {
			unHelp.setBounds(0, 0, unHelp.getIntrinsicWidth(), unHelp.getIntrinsicWidth());
			mPostHelp.setCompoundDrawables(unHelp, null, null, null);
		}
	}

	private void setPostComment(PostComment postComment) {
		if (postComment.getCommentCount() == 0) {
			mPostComment.setText(R.string.comment);
		} else {
			mPostComment.setText(String.valueOf(postComment.getCommentCount()));
		}
	}

	/**
	 * Handled on the main thread because both branches touch views.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPostEvent(PostEvent event) {
		if (event.postId != mPostId) {
			return;
		}
		switch (event.eventType) {
			case HELPFUL_POST:
				// Only the helpful section is refetched and rebuilt; an empty result leaves it
				// unchanged.
				DordaNiaApplication.getSelf().getCommunityManager().getPostByIds(event.postId).register(new CommunityCallback.Stub() {
					@Override
					public void onGetPostById(List<PostCompose> postComposeList) {
						if (!postComposeList.isEmpty()) {
							PostCompose postCompose = postComposeList.get(0);
							setHelpful(postCompose.helpful, postCompose.helpfulUser);
						}
					}

					@Override
					public void onFail(String failMsg) {
					}
				});
				break;
			case REWARD_ACCEPT:
				// Both the field and the argument must be cleared, because init reads the argument
				// first and would otherwise redisplay the cached data instead of fetching it
				// again.
				postCompose = null;
				getArguments().remove("postCompose");
				init();
				break;
		}
	}


	/**
	 * With a null user the label is plain text with no click action, as used for the trailing
	 * helpful label. Otherwise the user is stored as the view's tag and read back when the label
	 * is clicked.
	 */
	View onBindUserView(@Nullable final DUser user, String userContent) {
		TextView userView = onCreateLinkUserTextView();
		userView.setText(userContent);
		if (user != null) {
			userView.setTag(user);
			userView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DUser user = (DUser) v.getTag();
					if (user != null)  {
						Intent inProfileIntent = new Intent(getActivity().getApplicationContext(), ProfileActivity.class);
						inProfileIntent.putExtra("userId", user.userId);
						startActivity(inProfileIntent);
					}
				}
			});
		}
		return userView;
	}

	/**
	 * Builds the shared label style for the flow panels: wrap-content size, a 5dp right margin as
	 * spacing between names, 14sp text and the theme colour.
	 */
	TextView onCreateLinkUserTextView() {
		TextView linkUserView = new TextView(getActivity().getApplicationContext());
		// 设置外边距
		FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, (int) UIUtils.dp2pxValue(getActivity().getApplicationContext(), 5), 0);
		linkUserView.setLayoutParams(layoutParams);
		linkUserView.setTextSize(14);
		linkUserView.setTextColor(getActivity().getResources().getColor(R.color.theme_main));
		return linkUserView;
	}


	/**
	 * When rewardCredits is positive, the text is prefixed with a coin image and the credit
	 * amount. For 50 credits the result is "icon " + "50  " + content: the ImageSpan replaces
	 * characters 0 to 4 ("icon"), and the colour span covers only "50". A resolved reward uses the
	 * default coin and gray text, an unresolved one uses the active coin and orange text. Zero or
	 * negative credits show the content alone.
	 */
	private void onSetContent(TextView contentView, final String content, int rewardCredits, final boolean isResolve) {
		SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
		if (rewardCredits > 0) {
			SpannableString rewardIconSpannable = new SpannableString("icon ");
			String rewardCreditStr = String.valueOf(rewardCredits);
			SpannableString rewardCreditsSpannable = new SpannableString(rewardCreditStr + "  ");

			if (isResolve) {
				Drawable drawable = getResources().getDrawable(R.drawable.bbs_icon_gold_default);
				int drawableWidth = drawable.getIntrinsicWidth();
				int drawableHeight = drawable.getIntrinsicHeight();
				drawable.setBounds(0, 0, drawableWidth, drawableHeight);
				rewardIconSpannable.setSpan(new ImageSpan(drawable), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				rewardCreditsSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_text)),
						0,
						rewardCreditStr.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				Drawable drawable = getResources().getDrawable(R.drawable.bbs_gold_icon_active);
				int drawableWidth = drawable.getIntrinsicWidth();
				int drawableHeight = drawable.getIntrinsicHeight();
				drawable.setBounds(0, 0, drawableWidth, drawableHeight);
				rewardIconSpannable.setSpan(new ImageSpan(drawable), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				rewardCreditsSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_text)),
						0,
						rewardCreditStr.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			contentBuilder.append(rewardIconSpannable);
			contentBuilder.append(rewardCreditsSpannable);
		}

		contentBuilder.append(content);
		contentView.setText(contentBuilder);
	}
}
