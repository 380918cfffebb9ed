/*
 * Header card for a comment, showing the author's avatar and name, a floor number, a date, and a
 * like control and a reply control. The constructor inflates comment_user_card_view into this
 * view, binds the fields with ButterKnife and then makes the avatar clickable. setUser stores the
 * user, loads the avatar and fills in the name. An avatar tap then opens ProfileActivity for the
 * stored user. The remaining methods fill in or hide single parts of the card, and the attach and
 * detach callbacks only write debug logs.
 */
package com.dordania.views.components;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;
import com.dordania.direwolf.DirewolfForUser;
import com.dordania.models.DUser;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.StringUtils;
import com.dordania.utils.WZLog;
import com.dordania.views.activitys.ProfileActivity;

public class CommentUserCardView extends RelativeLayout implements DirewolfForUser {

    @BindView(R.id.wz_comment_avatar_icon)
    SimpleDraweeView mAvatar;

    @BindView(R.id.wz_comment_good)
    public TextView good;

    @BindView(R.id.wz_comment_resp)
    public View commentResp;

    @BindView(R.id.wz_comment_user_name)
    TextView userName;

    @BindView(R.id.wz_comment_floor_info)
    TextView floorInfo;

    @BindView(R.id.wz_comment_date_info)
    TextView dateInfo;

    protected DUser mDUser = null;

    public CommentUserCardView(Context context) {
        this(context, null);
    }

    public CommentUserCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentUserCardView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.comment_user_card_view,
                this, true);
        ButterKnife.bind(this);
        // Runs after binding because it uses mAvatar; a subclass that overrides it gets it called
        // from this constructor.
        initViewLayout();
    }

    protected void initViewLayout() {
        this.mAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToProfileCenter();
            }
        });
    }

    @Override
    public void setUser(DUser user) {
        // A null user is ignored, so the card keeps the previous user, and avatar taps still open
        // that user's profile.
        if (user != null) {
            mDUser = user;
            long userId = mDUser.userId;
            ImageFetcher.loadAvatarImage(user.avatarUrl, this.mAvatar,
                    ImageFetcher.getRandomUserIcon(userId));
            userName.setText(user.userName);
        }
    }

    public void setFloorInfo(int floor){
        // Shows the floor label again in case hideFloorInfo hid it earlier, then appends the floor
        // string resource to the number.
        floorInfo.setVisibility(VISIBLE);
        floorInfo.setText(floor + StringUtils.getString(R.string.floor));
    }

    public void setDateInfo(String date){
        dateInfo.setText(date);
    }

    protected void goToProfileCenter() {
        // Does nothing until setUser has stored a user.
        if (mDUser != null) {
            Intent intent = new Intent(getContext(), ProfileActivity.class);
            intent.putExtra("userId", mDUser.userId);
            intent.putExtra("userData", mDUser);
            // The new-task flag lets startActivity work when the view's context is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }

    public void hideGoodButton() {
        good.setVisibility(GONE);
    }

    public void hideCommentResp() {
        commentResp.setVisibility(GONE);
    }

    public void hideFloorInfo(){
        floorInfo.setVisibility(GONE);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        WZLog.d(CommentUserCardView.class.getSimpleName(), "onAttachedToWindow" + toString());
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WZLog.d(CommentUserCardView.class.getSimpleName(), "onDetachedFromWindow" + toString());
    }
}
