/*
 * Shows a user card with avatar, name, floor and date, inflated from the hot-comment layout, plus
 * a public tv_good text view that callers fill directly. The constructors run initViewLayout to
 * inflate the layout and look up the views. setUser fills them and stores the user in mDUser. The
 * avatar click reads mDUser to open ProfileActivity with the user's id and data. Avatar taps
 * before a non-null user is set do nothing.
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

public class HotCommentUserCardView extends RelativeLayout implements DirewolfForUser {

	protected RoundedImageView mAvatar = null;
	protected TextView userName = null;
	protected TextView postInfo = null;
	public TextView tv_good = null;

	protected TextView floorInfo = null;
	protected DUser mDUser = null;
	protected TextView dateInfo = null;
	
	public HotCommentUserCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViewLayout(context);
	}

	public HotCommentUserCardView(Context context) {
		this(context, null);
	}
	public HotCommentUserCardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * A subclass may override this, and it runs from the constructor, before any subclass field
	 * initialisers.
	 */
	protected void initViewLayout(Context context) {
		LayoutInflater.from(context).inflate(R.layout.wz_hot_comment_user_info, this, true);
		mAvatar = (RoundedImageView) findViewById(R.id.wz_comment_avatar_icon);

		mAvatar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goToProfileCenter();
			}
		});
		
		tv_good = (TextView)findViewById(R.id.wz_comment_good);
		
		userName = (TextView) findViewById(R.id.wz_comment_user_name);
		floorInfo = (TextView) findViewById(R.id.wz_comment_floor_info);

		dateInfo = (TextView) findViewById(R.id.wz_comment_date_info);
	}
	
	@Override
	public void setUser(DUser user) {
		// A null user is ignored, so the earlier user stays shown and linked.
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
		// The label is shown on every call. Its text is the number then the R.string.floor text,
		// so 12 becomes "12" followed by that string.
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
			// NEW_TASK allows starting the activity when the view's context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		}
	}
	
}
