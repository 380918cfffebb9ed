/*
 * Shows the user part of one comment-list entry: avatar, name and organisation position, inflated
 * from wz_item_comment_list_user. setUser keeps the user in mUser and fills the views, and the
 * avatar's click handler later reads mUser to open ProfileActivity for that user. A tap before any
 * setUser, or after setUser(null), does nothing.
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
import com.dordania.views.activitys.ProfileActivity;
import com.dordania.views.roundedimageview.RoundedImageView;

/**
 * 评论列表中一条评论中的 用户名称和头像相关
 */
public class UserCommentListItemView extends RelativeLayout implements DirewolfForUser {

	private RoundedImageView	mAvatar;
	private TextView			mName;
	private TextView            mPosition;

	/**
	 * Read by jumpToActivity at click time, so it always reflects the last setUser call, including
	 * null.
	 */
	private DUser mUser;

	public UserCommentListItemView(Context context) {
		super(context);
	}

	public UserCommentListItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UserCommentListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.wz_item_comment_list_user, this);
		//用户的头像
		this.mAvatar = (RoundedImageView) findViewById(R.id.comment_list_avatar);
		this.mAvatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View view) {
				jumpToActivity();
			}
		});
		//用户的用户名
		this.mName = (TextView) findViewById(R.id.comment_list_title);
		//用户的职位
		this.mPosition = (TextView) findViewById(R.id.comment_list_position);
	}

	@Override
	public void setUser(final DUser user) {
		mUser = user;
        // A null user clears mUser but leaves the last shown avatar and text in place.
        if(user != null){
            //为头像 ImageView 设置图片即可
			ImageFetcher.loadAvatarImage(user.avatarUrl, mAvatar, R.drawable.wz_contact_icon_user_1);
			//为 title 设置用户名
			this.mName.setText(user.userName);
			// The position line comes from getOrgPos rather than from a plain field.
			this.mPosition.setText(user.getOrgPos());
		}
	}

	private void jumpToActivity(){
	    if (mUser != null) {
            Intent intent = new Intent(getContext(), ProfileActivity.class);
            intent.putExtra("userId", mUser.userId);
            // The whole user goes into the intent alongside its ID, so the profile screen can show
            // it without another lookup.
            intent.putExtra("userData", mUser);
            // NEW_TASK lets startActivity work when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }

}
