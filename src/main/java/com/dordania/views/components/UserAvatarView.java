/*
 * Shows a user's avatar in a rounded image view and opens ProfileActivity for that user when
 * tapped. setUser loads the avatar at the 120 size prefix with a fallback icon chosen from the
 * user ID, then installs a click listener that passes the user ID as the "userId" extra. Each call
 * replaces the previous listener, so a tap always targets the most recently set user.
 */
package com.dordania.views.components;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.dordania.direwolf.DirewolfForUser;
import com.dordania.models.DUser;
import com.dordania.utils.ImageFetcher;
import com.dordania.views.activitys.ProfileActivity;
import com.dordania.views.roundedimageview.RoundedImageView;

/**
 * 设置用户头像的 View
 */
public class UserAvatarView extends RoundedImageView implements DirewolfForUser {

	public UserAvatarView(Context context) {
		super(context);
	}

	public UserAvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserAvatarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setUser(final DUser user) {
		//设置 user 的头像
		ImageFetcher.loadImage(user.avatarUrl, this, ImageFetcher.ImageLoadSize.IMAGE_120_URL_PREFIX, ImageFetcher.getRandomUserIcon(user.userId));
		//设置头像展示的时候，如果点击就跳转到 ProfileActivity 展示用户的信息
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ProfileActivity.class);
				intent.putExtra("userId", user.userId);
				getContext().startActivity(intent);
			}
		});
	}

}
