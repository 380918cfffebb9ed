/*
 * Shows one user's row in the post ranking: avatar, name, first team position and a rank badge.
 * setUser(long) looks the user up in local storage, renders it through setUser(User) and adds a
 * Realm change listener that renders it again whenever the stored user changes. setUserRankNum
 * sets the badge independently of the user data. When the view is detached, the listeners on the
 * watched user are removed.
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

public class BBSPostRankUserListView extends RelativeLayout {

    /**
     * Assigned by ButterKnife.bind in initView through BBSPostRankUserListView_ViewBinding.
     */
    @BindView(R.id.bbs_post_rank_user_icon) SimpleDraweeView mAvatar;
    @BindView(R.id.bbs_post_rank_user_name) TextView mName;
    @BindView(R.id.bbs_post_rank_user_name1) TextView mName1;
    @BindView(R.id.bbs_post_rank_user_position) TextView mPosition;
    @BindView(R.id.bbs_post_rank_user_icon_num) TextView rankNum;
    @BindView(R.id.bbs_post_rank_user_icon_star) TextView rankStar;

    private User mUser;
    /**
     * Seeds the placeholder avatar, so it must be set before setUser(User) renders.
     */
    private long mUserId;
    private RealmChangeListener<User> mUserListener;

    public BBSPostRankUserListView(Context context) {
        super(context);
        initView(context);
    }

    public BBSPostRankUserListView(Context context,AttributeSet attrs) {
        super(context,attrs);
        initView(context);
    }

    public BBSPostRankUserListView(Context context,AttributeSet attrs,int defStyleAttr){
        super(context,attrs,defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_bbs_post_rank_user_list, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Looks up the stored user and listens for changes.
     */
    public void setUser(long _userId) {
        // Detaches the listener from the previously shown user before switching, so a reused row
        // stops redrawing for its old user.
        if (null != mUser && null != mUserListener) {
            mUser.removeChangeListener(mUserListener);
        }
        mUserId = _userId;
        // mUserId is assigned first because setUser(User) reads it to pick the placeholder icon.
        mUser = DireWolf.getInstance().getUserV2(mUserId);
        setUser(mUser);
        // Each call replaces the listener on the previous user; onDetachedFromWindow removes them.
        mUserListener = new RealmChangeListener<User>() {
            @Override
            public void onChange(User user) {
                // Ignores its argument and redraws from mUser, the object the listener was added
                // to.
                setUser(mUser);
            }
        };
        mUser.addChangeListener(mUserListener);
    }

    public void setUser(final User user){
        if(null != user){
            Uri uri = ImageFetcher.getImageURL(user.getAvatar(),ImageFetcher.ImageLoadSize.IMAGE_120_URL_PREFIX);
            // The placeholder is chosen from mUserId, so a direct call to setUser(User) uses the
            // id from the last setUser(long) call.
            mAvatar.getHierarchy().setPlaceholderImage(ImageFetcher.getRandomUserIconDrawable(mUserId));
            mAvatar.setImageURI(uri);
            mName.setVisibility(VISIBLE);
            if(StringUtils.isNotBlank(user.getUserName())){
                mName.setText(user.getUserName());
            }
            // The second name field is always hidden in this view.
            mName1.setVisibility(GONE);
            // Only the first team in the list is used; without a team the position text is also
            // cleared, but a team without a position only hides it.
            if(null != user.realmGet$userTeamList() && !user.realmGet$userTeamList().isEmpty()){
                UserTeam userTeam = user.realmGet$userTeamList().first();
                if(null != userTeam.realmGet$position()){
                    mPosition.setVisibility(VISIBLE);
                    mPosition.setText(userTeam.realmGet$position().realmGet$positionName());
                }else{
                    mPosition.setVisibility(GONE);
                }
            }else{
                mPosition.setVisibility(GONE);
                mPosition.setText("");
            }
        }

        // The listener is installed even when user is null; clicking then does nothing.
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

    /**
     * Ranks 1 to 3 get their own backgrounds and only rank 1 shows the star; any other value,
     * including 0 or negatives, uses the fourth background, e.g. 7 shows "7" on it.
     */
    public void setUserRankNum(int _num){
        if (1 == _num) {
            rankNum.setBackgroundResource(R.drawable.wz_bbs_icon_number_1_bg);
            rankStar.setVisibility(VISIBLE);
        } else if (2 == _num) {
            rankNum.setBackgroundResource(R.drawable.wz_bbs_number_2_bg);
            rankStar.setVisibility(GONE);
        } else if ( 3 == _num) {
            rankNum.setBackgroundResource(R.drawable.wz_bbs_icon_number_3_bg);
            rankStar.setVisibility(GONE);
        } else {
            rankNum.setBackgroundResource(R.drawable.wz_bbs_icon_number_4_bg);
            rankStar.setVisibility(GONE);
        }

        rankNum.setText(String.valueOf(_num));
    }

    @Override
    protected void onDetachedFromWindow() {
        if (null != mUser){
            // removeChangeListeners drops every listener on this Realm object, not just the one
            // this view added.
            mUser.removeChangeListeners();
        }
        super.onDetachedFromWindow();
    }

}
