/*
 * Shows the user part of one community-list entry: avatar, name and position, inflated from
 * wz_item_community_list_user. Each constructor inflates the layout and finds the child views
 * through initView, so setUser can be called on any instance. setUser stores the user in mUser and
 * fills the views; tapping the avatar reads mUser and opens ProfileActivity with the user's ID and
 * the user itself. A tap before any setUser, or after setUser(null), does nothing.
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
 * 社区列表中一项的 用户名称和头像相关
 */
public class UserCommunityListItemView extends RelativeLayout implements DirewolfForUser {
    private RoundedImageView    mAvatar;
    private TextView            mName;
    private TextView            mPosition;

    /**
     * Read by jumpToActivity at click time, so the tap uses the latest user given to setUser.
     */
    private DUser mUser;

    /**
     * This constructor inflates and looks up the child views, like the attribute-based
     * constructors.
     */
    public UserCommunityListItemView(Context context) {
        super(context);
        initView(context);
    }

    public UserCommunityListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserCommunityListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates with this view as parent so the layout's children become children of this view
        // before findViewById runs.
        LayoutInflater.from(context).inflate(R.layout.wz_item_community_list_user, this);
        //用户的头像
        this.mAvatar = (RoundedImageView) findViewById(R.id.community_list_avatar);
        // The click is attached to the avatar only, not to the whole item.
        this.mAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                jumpToActivity();
            }
        });
        //用户的用户名
        this.mName = (TextView) findViewById(R.id.community_list_title);
        //用户的职位
        this.mPosition = (TextView) findViewById(R.id.community_list_position);
    }

    @Override
    public void setUser(final DUser user) {
        mUser = user;
        // A null user clears mUser but leaves the previously shown avatar and text.
        if(user != null){
            // The fallback icon is chosen from the user ID, so each user keeps the same
            // placeholder.
            ImageFetcher.loadAvatarImage(user.avatarUrl, mAvatar, ImageFetcher.getRandomUserIcon(user.userId));
            this.mName.setText(user.userName);
            // Reads the position field directly, unlike the comment list item, which uses
            // getOrgPos.
            this.mPosition.setText(user.position);
        }
    }

    private void jumpToActivity(){
        if (mUser != null) {
            Intent intent = new Intent(getContext(), ProfileActivity.class);
            intent.putExtra("userId", mUser.userId);
            // DUser travels in the intent as a serializable or parcelable extra next to its ID.
            intent.putExtra("userData", mUser);
            // NEW_TASK lets startActivity work even when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }
}
