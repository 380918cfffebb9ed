/*
 * Shows a post author's avatar, name and first team position, and opens the profile screen when
 * the avatar is tapped. setUser(long) loads the user from local storage, renders it through
 * setUser(User) and adds a Realm change listener that renders it again on every change. Any
 * listener on the previous user is removed when the user is switched, and all listeners on the
 * current user are removed when the view is detached.
 */
package com.dordania.views.bbs.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;
import com.dordania.database.realmmodels.User;
import com.dordania.database.realmmodels.UserTeam;
import com.dordania.direwolf.DireWolf;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.StringUtils;
import com.dordania.views.activitys.ProfileActivity;

import io.realm.RealmChangeListener;

public class BBSPostUserView extends RelativeLayout{

    @BindView(R.id.item_bbs_post_user_icon) SimpleDraweeView mAvatar;
    @BindView(R.id.item_bbs_post_user_name) TextView mName;
    @BindView(R.id.item_bbs_post_user_position) TextView mPosition;

    private User mUser;
    private long mUserId;
    private RealmChangeListener<User> mUserListener;

    public BBSPostUserView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // The two-argument inflate attaches the layout to this view because the root is not null.
        LayoutInflater.from(context).inflate(R.layout.item_bbs_post_user_view, this);
        ButterKnife.bind(this);
    }

    /**
     * Looks up the user by id, shows it and redraws when the stored user changes.
     */
    public void setUser(long _userId) {
        if (null != mUser && null != mUserListener){
            mUser.removeChangeListener(mUserListener);
        }
        mUserId = _userId;
        mUser = DireWolf.getInstance().getUserV2(mUserId);
        setUser(mUser);
        // The new listener redraws from mUser, which was just replaced by the lookup above.
        mUserListener = new RealmChangeListener<User>() {
            @Override
            public void onChange(User user) {
                setUser(mUser);
            }
        };
        mUser.addChangeListener(mUserListener);
    }

    public void setUser(final User user){
        if(null != user){
            // Uses the smaller image size prefix of the two user views in this package.
            Uri uri = ImageFetcher.getImageURL(user.getAvatar(),ImageFetcher.ImageLoadSize.IMAGE_60_URL_PREFIX);
            mAvatar.getHierarchy().setPlaceholderImage(ImageFetcher.getRandomUserIconDrawable(mUserId));
            mAvatar.setImageURI(uri);
            // A blank name leaves the previous text in place, so a reused view can keep showing
            // the last user's name.
            if(StringUtils.isNotBlank(user.getUserName())){
                mName.setText(user.getUserName());
            }
            // Only the first team's position is shown.
            if(null != user.realmGet$userTeamList() && !user.realmGet$userTeamList().isEmpty()){
                UserTeam userTeam = user.realmGet$userTeamList().first();
                if(null != userTeam.realmGet$position()){
                    mPosition.setVisibility(VISIBLE);
                    mPosition.setText(userTeam.realmGet$position().realmGet$positionName());
                }else{
                    // Unlike the ranking row, the text is cleared here as well as hidden.
                    mPosition.setVisibility(GONE);
                    mPosition.setText("");
                }
            }else{
                mPosition.setVisibility(GONE);
                mPosition.setText("");
            }
        }

        // A fresh listener is installed on every render, so it always captures the user most
        // recently passed in.
        mAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != user) {
                    Intent intent = new Intent(getContext(), ProfileActivity.class);
                    intent.putExtra("userId", user.getUserId());
                    getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        if (null != mUser){
            // Removes every listener on the user object, including the one added by setUser(long).
            mUser.removeChangeListeners();
        }
        super.onDetachedFromWindow();
    }

    public BBSPostUserView(Context context,AttributeSet attrs) {
        super(context,attrs);
        initView(context);
    }

    public BBSPostUserView(Context context,AttributeSet attrs,int defStyleAttr){
        super(context,attrs,defStyleAttr);
        initView(context);
    }
}
