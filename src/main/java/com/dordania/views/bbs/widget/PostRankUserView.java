/*
 * Displays one ranked user: avatar, name and a numbered rank badge from item_post_rank_user_view,
 * with child views bound by ButterKnife in initView. setUser(long) fetches the Realm user from
 * DireWolf, renders it through setUser(User), and registers a change listener so later updates to
 * that user re-render the view. setUserRankNum picks the badge style. onDetachedFromWindow removes
 * the listeners on the held user.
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
import com.dordania.direwolf.DireWolf;
import com.dordania.utils.ImageFetcher;
import com.dordania.views.activitys.ProfileActivity;

import io.realm.RealmChangeListener;

public class PostRankUserView extends RelativeLayout {

    /**
     * Seeds the placeholder icon in setUser(User), which reads it even when that overload is
     * called directly with a User.
     */
    private long mUserId;
    private User mUser;
    private RealmChangeListener<User> mUserListener;

    @BindView(R.id.item_post_rank_user_avatar)
    SimpleDraweeView mAvatar;
    @BindView(R.id.item_post_rank_user_rank)
    TextView rank;
    @BindView(R.id.item_post_rank_user_start)
    View start;
    @BindView(R.id.item_post_rank_user_name)
    TextView name;

    public PostRankUserView(Context context) {
        super(context);
        initView(context);
    }

    public PostRankUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PostRankUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_post_rank_user_view, this ,true);
        // Binding must follow inflation, since the bound views exist only once the layout is added
        // to this view.
        ButterKnife.bind(this);
    }

    /**
     * getUserV2 must return non-null here, or addChangeListener throws. Calling this again replaces
     * the listener on the previous user.
     */
    public void setUser(final long _userId){
        if(mUser != null && mUserListener != null) {
            mUser.removeChangeListener(mUserListener);
        }
        mUserId = _userId;
        mUser = DireWolf.getInstance().getUserV2(mUserId);
        setUser(mUser);
        mUserListener = new RealmChangeListener<User>() {
            @Override
            public void onChange(User element) {
                // Re-renders from the field, so it follows whichever user was set last.
                setUser(mUser);
            }
        };
        mUser.addChangeListener(mUserListener);
    }

    public void setUser(final User user) {
        if(user != null) {
            Uri uri = ImageFetcher.getImageURL(user.getAvatar(), ImageFetcher.ImageLoadSize.IMAGE_120_URL_PREFIX);
            mAvatar.getHierarchy().setPlaceholderImage(ImageFetcher.getRandomUserIconDrawable(mUserId));
            mAvatar.setImageURI(uri);
            name.setText(user.getUserName());
        }
        // The listener is replaced on every call and captures this user; with a null user the
        // avatar stays clickable but does nothing.
        mAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(user != null){
                    Intent intent = new Intent(getContext(), ProfileActivity.class);
                    // The profile screen receives the id under the "userId" extra.
                    intent.putExtra("userId", user.getUserId());
                    getContext().startActivity(intent);
                }
            }
        });
    }

    public void setUserRankNum(int _num){
        // Only rank 1 shows the start view; 2 and 3 get their own backgrounds, and any other
        // number, including 0 or negatives, uses the rank-4 background. The number is always shown
        // as text.
        if(1 == _num){
            rank.setBackgroundResource(R.drawable.wz_bbs_icon_number_1_bg);
            start.setVisibility(VISIBLE);
        }else if(2 == _num){
            rank.setBackgroundResource(R.drawable.wz_bbs_number_2_bg);
            start.setVisibility(GONE);
        }else if(3 == _num){
            rank.setBackgroundResource(R.drawable.wz_bbs_icon_number_3_bg);
            start.setVisibility(GONE);
        }else{
            rank.setBackgroundResource(R.drawable.wz_bbs_icon_number_4_bg);
            start.setVisibility(GONE);
        }
        rank.setText(String.valueOf(_num));
    }

    @Override
    protected void onDetachedFromWindow() {
        if(mUser != null) {
            // Removes every change listener on the user, not only mUserListener.
            mUser.removeChangeListeners();
        }
        super.onDetachedFromWindow();
    }
}
