/*
 * Base view holder for one forum post row in a list. The constructor binds the views by annotation
 * and then lets the subclass inflate its type-specific content into a stub. setData fills the
 * author, time, optional reward prefix, mentioned users, helpful users, counters and first
 * comments, and attaches click handlers. The mentioned and helpful user panels are filled
 * asynchronously from the user manager. A helpful tap does not change this view directly: it sends
 * the request and posts a PostEvent on the default EventBus for other code to react to.
 */
package com.dordania.views.bbs.adapter.view_holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CommunityCallback;
import com.dordania.callbacks.UserCallback;
import com.dordania.evenets.PostEvent;
import com.dordania.models.DUser;
import com.dordania.protocols.modes.community.PostHelpfulUser;
import com.dordania.utils.IntentUtils;
import com.dordania.utils.StringUtils;
import com.dordania.utils.TimeUtils;
import com.dordania.utils.UIUtils;
import com.dordania.utils.WZLog;
import com.dordania.views.activitys.ProfileActivity;
import com.dordania.views.bbs.interf.BBSDataCallBack;
import com.dordania.views.bbs.model.PostCompose;
import com.dordania.views.bbs.widget.BBSPostUserView;
import com.dordania.views.bbs.widget.CommentListView;
import com.dordania.views.components.FlowLayout;
import com.dordania.views.dialogs.PostMoreDialog;
import com.dordania.views.viewholders.BaseViewHolder;
import com.dordania.views.viewholders.ViewHolderDataProxy;

import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BBSPostItemViewHolder extends BaseViewHolder implements ViewHolderDataProxy<PostCompose> {

	public static final int layoutId = R.layout.item_bbs_post;

	/**
	 * Row type codes passed by subclasses as viewType; the image subclass passes TYPE_IMAGE.
	 */
	public static final int TYPE_NORMAL = 301;
	public static final int TYPE_IMAGE = 302;
	public static final int TYPE_VIDEO = 303;

	@BindView(R.id.bbs_post_user_view)
	BBSPostUserView postUser;

	@BindView(R.id.bbs_post_item_date)
	TextView postTime;



	@BindView(R.id.item_bbs_post_more)
	View mMore;//更多

	@BindView(R.id.item_bbs_post_content)
	TextView mContent;//帖子内容

    @BindView(R.id.item_bbs_post_atuselistpanel)  //评论 的贴("@")人
    FlowLayout mAtUserListPanel;


	/**
	 * Placeholder for the per-type content; initSubView inflates it exactly once, from the
	 * constructor.
	 */
	@BindView(R.id.bbs_post_item_content_panel)
	ViewStub viewStub;

	//#帖子浏览次数，评论次数，被赞次数
	@BindView(R.id.item_bbs_post_browse)
	TextView mBrowse;//浏览

	@BindView(R.id.item_bbs_post_helpful)
	TextView mHelpful;//赞

	@BindView(R.id.item_bbs_post_comment)
	TextView mComment;//评论

    @BindView(R.id.item_bbs_post_helpfuluselistpanel)  //用户列表（显示点“赞”的用户）
	FlowLayout mHelpfulUserListPanel;

	//#帖子下默认的“说点什么”
	@BindView(R.id.item_bbs_post_commentinput)
	TextView commentInput;

    @BindView(R.id.bbs_post_item_comment_panel)
	CommentListView commentPanel;//评论的列表


	/**
	 * Context of the item view, used to start the profile and detail screens and to load span
	 * resources.
	 */
	private Context mContext;
	public int viewType;
	private FragmentManager fragmentManager;
	/**
	 * Optional; while null, tapping the comment input does nothing.
	 */
	private BBSDataCallBack.View commentCallback;


	public void setDataCallback(BBSDataCallBack.View commentCallback){
		this.commentCallback = commentCallback;
	}

	BBSPostItemViewHolder(View itemView, int viewType, FragmentManager fragmentManager) {
		super(itemView);
		// Binding must come before initSubView, otherwise viewStub would still be null when handed
		// over.
		ButterKnife.bind(this,itemView);
		mContext = itemView.getContext();
		this.viewType = viewType;
		this.fragmentManager = fragmentManager;
		// Runs inside the base constructor, before the subclass's own field initializers; a
		// subclass field with an explicit initializer would be reset after this call assigns it.
		initSubView(viewType, viewStub);
	}

	@Override
	public void setData(final PostCompose data, int postPosition) {
		postUser.setUser(data.post.getCreateUserId());
		// Only the post's author gets the more button; the else branch hides it again on recycled
		// rows.
		if(data.post.getCreateUserId() == DordaNiaApplication.getSelf().getCurrentUserId()){//自己的贴
			mMore.setVisibility(View.VISIBLE);
			mMore.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int postId = data.post.getPostId();
					long userId = data.post.getCreateUserId();
					// int times long is computed in long; a zero id gives 0 and returns, as does a
					// single negative id, e.g. postId 12 and userId -3 gives -36.
					if(postId*userId <=0){
						return;
					}
					// Checked again at tap time against whoever is the current user then.
					if(userId == DordaNiaApplication.getSelf().getCurrentUserId()){
						PostMoreDialog.newInstance(postId, userId)
								.show(fragmentManager, "postMoreDialog",v);
					}
				}
			});
		}else {
			mMore.setVisibility(View.GONE);
		}

		//发帖时间
		postTime.setText(TimeUtils.getTimeDesc(DordaNiaApplication.getSelf(), data.post.getCreateTime()));


		//内容区域

		WZLog.d("PostItemTag", "post compose :"+data);
		String content = data.post.getText();
		int rewardCredits = data.post.rewardCredits;
		boolean isRewardResolved = data.post.isRewardResolved;

		onSetContent(mContent, content, rewardCredits, isRewardResolved);

		//@列表
		if(data.post.getAtUserList().isEmpty()){
			mAtUserListPanel.setVisibility(View.GONE);
		}else {
			mAtUserListPanel.setVisibility(View.VISIBLE);
			// The set removes repeats, e.g. mentions [5, 5, 7] request users {5, 7} once each.
			HashSet<Long> userIdSet = new HashSet<>();
			for(Long userId : data.post.getAtUserList()) {
				userIdSet.add(userId);
			}
			DordaNiaApplication.getSelf().getUserManager().requestUser(userIdSet).register(new UserCallback.Stub() {
				@Override
				public void getUserListSucc(int requestId, List<DUser> userList) {
					// Clearing first drops entries from an earlier bind before the returned users
					// are added, each prefixed with "@".
					mAtUserListPanel.removeAllViews();
					for (DUser user : userList) {
						mAtUserListPanel.addView(onBindUserView(user, "@" + user.userName));
					}
				}

				@Override
				public void onFail(String failMsg) {
					Toast.makeText(itemView.getContext(), failMsg, Toast.LENGTH_SHORT).show();
				}
			});
		}


		if(data.helpful.getPostHelpfulUserList().isEmpty()){
			mHelpfulUserListPanel.setVisibility(View.GONE);
		}else {
			mHelpfulUserListPanel.setVisibility(View.VISIBLE);
			// Captured as a final local so the async callback can compare it with the number of
			// users returned.
			final int helpfulTotalCount = data.helpful.getHelpfulCount();
			HashSet<Long> userIdSet = new HashSet<>();
			for(PostHelpfulUser _postHelpfulUser : data.helpful.getPostHelpfulUserList()) {
				userIdSet.add(_postHelpfulUser.getHelpFulUserId());
			}
			DordaNiaApplication.getSelf().getUserManager().fetcherUser(userIdSet).register(new UserCallback.Stub() {
				@Override
				public void getUserListSucc(int requestId, List<DUser> userList) {
					mHelpfulUserListPanel.removeAllViews();
					// The panel starts with an icon that has a 5dp right margin, followed by the
					// names.
					ImageView icon = new ImageView(DordaNiaApplication.dordaniaContext);
					FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(0,0,(int)UIUtils.dp2pxValue(DordaNiaApplication.dordaniaContext, 5),0);
					icon.setLayoutParams(layoutParams);
					icon.setImageResource(R.drawable.wz_bbs_post_icon_help_numbers);
					mHelpfulUserListPanel.addView(icon);

					boolean isFirst = true;
					// The first name goes in bare and each later one gets a leading comma, e.g. A,
					// B, C become "A", ",B", ",C".
					for (DUser _user : userList) {if(isFirst){
						mHelpfulUserListPanel.addView(onBindUserView(_user, _user.userName));
						isFirst = false;
					}else {
						mHelpfulUserListPanel.addView(onBindUserView(_user, "," + _user.userName));
					}

					}
					// Chooses the trailing text: for 3 users returned out of a total of 10 it adds
					// the text carrying 10; for 3 of 3 it adds the shorter text; with none
					// returned only the icon remains.
					if(userList.isEmpty()){
						//do nothing
					}else if(userList.size() < helpfulTotalCount){
						View lastView = onBindUserView(null, " 等" + helpfulTotalCount + "人觉得有用");
						mHelpfulUserListPanel.addView(lastView);
					}else {
						View lastView = onBindUserView(null, " 觉得有用");
						mHelpfulUserListPanel.addView(lastView);
					}

				}

				@Override
				public void onFail(String failMsg) {}
			});

		}

		// A zero count shows the label resource instead of "0".
		if (data.helpful.getHelpfulCount() == 0) {
			mHelpful.setText(R.string.help);
		} else {
			mHelpful.setText(String.valueOf(data.helpful.getHelpfulCount()));
		}

		// A non-null helpfulUser selects the pressed icon, otherwise the normal one.
		if(data.helpfulUser != null) {
			help.setBounds(0, 0, help.getIntrinsicWidth(), help.getIntrinsicWidth());
			mHelpful.setCompoundDrawables(help, null, null, null);
		}else{
			unHelp.setBounds(0, 0, unHelp.getIntrinsicWidth(), unHelp.getIntrinsicWidth());
			mHelpful.setCompoundDrawables(unHelp, null, null, null);
		}
		mHelpful.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles: with no helpfulUser recorded it asks to mark the post helpful,
				// otherwise to unmark it. On success the result goes out as a PostEvent; failures
				// are ignored.
				boolean _helpful = (data.helpfulUser == null);
				DordaNiaApplication.getSelf().getCommunityManager().helpfulPost(data.post.postId, _helpful).register(new CommunityCallback.Stub() {
					@Override
					public void onHelpfulPost(int postId, boolean isHelpful) {
						PostEvent postEvent = PostEvent.generateEvent(data.post.postId, PostEvent.EventType.HELPFUL_POST);
						postEvent.setHelpful(isHelpful);
						EventBus.getDefault().post(postEvent);
					}
					@Override
					public void onFail(String failMsg) {}
				});
			}
		});

		// A zero view count shows the label resource instead of "0".
		if(data.viewCount.getViewCount() == 0){
			mBrowse.setText(R.string.browse);
		}else {
			mBrowse.setText(String.valueOf(data.viewCount.getViewCount()));
		}

		// The post id is stored boxed as the tag and cast back to Integer in the row click, so
		// both sides must stay in step.
		itemView.setTag(data.post.getPostId());
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer mPostId = (Integer)v.getTag();
				if(mPostId != null) {
					// The template id is read from the bound data at tap time and passed with the
					// post id to the detail screen.
					int tId = data.post.templateId;
					IntentUtils.startPostDetailActivity(mContext, mPostId, tId);
				}
			}
		});

		commentInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(commentCallback != null){
					commentCallback.showEditTextBody(data.post.getPostId());
				}
			}
		});


		// Resets to the plain label on every bind; only a positive count below replaces it with
		// the formatted number.
		mComment.setText(R.string.comment);
		// Without comment data the comment panel is hidden and the label stays as set above.
		if(data.postComment != null){
			commentPanel.setVisibility(View.VISIBLE);
			commentPanel.setData(data.postComment.getRefComment());
			//评论总数
			int cont =  data.postComment.getCommentCount();
			if(cont > 0) {
				mComment.setText(StringUtils.countStr(cont));
			}
		}else {
			commentPanel.setVisibility(View.GONE);
		}

	}


    /**
     * Builds one name entry for the flow panels. A null user gives plain text with no click
     * handler, which is how the trailing summary texts are added; otherwise the user is stored as
     * the tag and read back to open that user's profile.
     */
    private View onBindUserView(@Nullable DUser user, String userContent) {
        TextView userView = onCreateLinkUserTextView();
        userView.setText(userContent);

        if (user != null) {
            userView.setTag(user);
            userView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DUser user = (DUser) v.getTag();
                    if (user != null) {
                        Intent intent = new Intent(mContext, ProfileActivity.class);
                        intent.putExtra("userId", user.userId);
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        return userView;
    }


	/**
	 * With a positive reward it prepends an icon and the amount, e.g. 50 gives "icon 50  "
	 * followed by the text, where "icon" is drawn as a coin image. Resolved posts use the default
	 * icon and gray digits, unresolved ones the active icon and orange digits. Zero or negative
	 * rewards leave just the text.
	 */
	private void onSetContent(TextView contentView, String content, int rewardCredits,
	    boolean isResolve) {
	    SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
	    
	    if (rewardCredits > 0) {
	        Drawable drawable;
	        ImageSpan imageSpan;
	        // The span covers characters 0 to 4, the four placeholder letters, leaving the space
	        // as a gap before the amount.
	        SpannableString rewardIconSpannable = new SpannableString("icon ");
	        SpannableString rewardCreditsSpannable = new SpannableString(
	            String.valueOf(rewardCredits) + "  ");
	        
	        if (isResolve) {
	            drawable = mContext.getResources().getDrawable(
	                R.drawable.bbs_icon_gold_default);
	            int w = drawable.getIntrinsicWidth();
	            int h = drawable.getIntrinsicHeight();
	            drawable.setBounds(0, 0, w, h);
	            
	            imageSpan = new ImageSpan(drawable);
	            rewardIconSpannable.setSpan(imageSpan, 0, 4,
	                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	            
	            // The color covers only the digits, e.g. 2 characters for 50, so the two trailing
	            // spaces stay uncolored.
	            rewardCreditsSpannable.setSpan(
	                new ForegroundColorSpan(mContext.getResources().getColor(
	                    R.color.gray_text)), 0, String.valueOf(rewardCredits)
	                        .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        }
	        else {
	            drawable = mContext.getResources().getDrawable(
	                R.drawable.bbs_gold_icon_active);
	            int w = drawable.getIntrinsicWidth();
	            int h = drawable.getIntrinsicHeight();
	            drawable.setBounds(0, 0, w, h);
	            
	            imageSpan = new ImageSpan(drawable);
	            rewardIconSpannable.setSpan(imageSpan, 0, 4,
	                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	            
	            rewardCreditsSpannable.setSpan(
	                new ForegroundColorSpan(mContext.getResources().getColor(
	                    R.color.orange_text)), 0, String.valueOf(rewardCredits)
	                        .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        }

	        contentBuilder.append(rewardIconSpannable);
	        contentBuilder.append(rewardCreditsSpannable);
	    }

	    contentBuilder.append(content);
	    contentView.setText(contentBuilder);
	}
    
    
    /**
     * Built on the application context with 14sp text in the theme color and a 5dp right margin so
     * entries in the flow panel stay apart.
     */
    private TextView onCreateLinkUserTextView() {
        TextView linkUserView = new TextView(DordaNiaApplication.dordaniaContext);
        
        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0,
            (int) UIUtils.dp2pxValue(DordaNiaApplication.dordaniaContext, 5), 0);
        linkUserView.setLayoutParams(layoutParams);
        
        linkUserView.setTextSize(14f);
        linkUserView
            .setTextColor(DordaNiaApplication.dordaniaContext.getResources().getColor(
                R.color.theme_main));
        
        return linkUserView;
    }


    /**
     * Loaded by the binder with the item view's theme: unHelp is the normal icon and help the
     * pressed one.
     */
    @BindDrawable(R.drawable.wz_bbs_post_icon_help)
	Drawable unHelp;
	@BindDrawable(R.drawable.wz_bbs_post_icon_help_press)
	Drawable help;

	/**
	 * Called once from the base constructor with the bound stub; implementations inflate their
	 * layout into it.
	 */
	public abstract void initSubView(int type, ViewStub viewStub);

}
