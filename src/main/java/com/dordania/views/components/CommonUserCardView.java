/*
 * Shows a user's avatar, name and position in an inflated card, with optional floor and date
 * labels, and opens that user's profile when the avatar is tapped. The constructors run
 * initViewLayout, which inflates the layout and looks up the child views. setUser then fills those
 * views and keeps the user in mDUser, which the avatar click handler reads. Until a non-null user
 * has been set, tapping the avatar does nothing.
 */
package com.dordania.views.components;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.direwolf.DirewolfForUser;
import com.dordania.models.DUser;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.StringUtils;
import com.dordania.views.activitys.ProfileActivity;
import com.dordania.views.roundedimageview.RoundedImageView;

public class CommonUserCardView extends RelativeLayout implements DirewolfForUser {

	protected RoundedImageView mAvatar = null;
	protected TextView userName = null;
	protected TextView postInfo = null;

	protected TextView floorInfo = null;
	protected DUser mDUser = null;
	protected TextView dateInfo = null;
	
	public CommonUserCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViewLayout(context);
	}

	public CommonUserCardView(Context context) {
		this(context, null);
	}
	public CommonUserCardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * Being protected, a subclass may override this. It runs inside the constructor, before any
	 * subclass field initialisers.
	 */
	protected void initViewLayout(Context context) {
		LayoutInflater.from(context).inflate(R.layout.wz_common_user_info, this, true);
		mAvatar = (RoundedImageView) findViewById(R.id.wz_comment_avatar_icon);

		mAvatar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goToProfileCenter();
			}
		});

		userName = (TextView) findViewById(R.id.wz_comment_user_name);
		postInfo = (TextView) findViewById(R.id.wz_community_common_post_info);
		floorInfo = (TextView) findViewById(R.id.wz_comment_floor_info);

		dateInfo = (TextView) findViewById(R.id.wz_comment_date_info);
	}
	
	@Override
	public void setUser(DUser user) {
		// A null user is ignored, so the card keeps showing and linking to whatever user it had
		// before.
		if(user == null) {
			return ;
		}

		mDUser = user;

		ImageFetcher.loadAvatarImage(user.avatarUrl, mAvatar, ImageFetcher.getRandomUserIcon(user.userId));

		if(userName != null){
			userName.setText(user.userName);
		}
		if(postInfo != null){
			postInfo.setText(user.position);
		}
	}
	
	public void setFloorInfo(int floor){
		// This makes the label visible on every call, whatever visibility the layout gave it. The
		// text is the number followed by the R.string.floor text, so 3 gives "3" then that string.
		floorInfo.setVisibility(VISIBLE);
		floorInfo.setText(floor+StringUtils.getString(R.string.floor));
	}

	public void setDateInfo(String date) {
		dateInfo.setText(date);
	}
	
	protected void goToProfileCenter() {
		if (mDUser != null) {
			Intent intent = new Intent(getContext(),ProfileActivity.class);
			intent.putExtra("userId", mDUser.userId);
			intent.putExtra("userData", mDUser);
			// NEW_TASK lets startActivity work when the view's context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		}
	}
}
