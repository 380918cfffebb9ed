/*
 * Shows a user's avatar, name and first team position, and opens the profile screen with that
 * user's id when the avatar is tapped. setUser(long) loads the user from DireWolf, draws it and
 * adds a Realm change listener that redraws it. That listener is removed on the next id call and
 * when the view leaves the window. setUser(User) only draws, using the id kept by the last id call
 * to pick the placeholder icon.
 */
package com.dordania.views.components;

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
import com.dordania.views.activitys.ProfileActivity;

import io.realm.RealmChangeListener;

public class PostUserView extends RelativeLayout {

    @BindView(R.id.post_user_avatar)
    SimpleDraweeView mAvatar;

    @BindView(R.id.post_user_name)
    TextView mName;

    @BindView(R.id.post_user_position)
    TextView mPosition;
    private User mUser;
    private long mUserId;

    public PostUserView(Context context) {
        this(context, null);
    }

    public PostUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.post_user_view, this);
        // Binding must follow the inflate, because the bound views exist only once the layout is
        // inside this view.
        ButterKnife.bind(this);
    }

    /**
     * Looks the user up by id and redraws on each Realm change. The lookup result is used without
     * a null check, and each call drops the previous user's change listeners before adding one.
     */
    public void setUser(long _userId) {
        mUserId = _userId;
        if (mUser != null) mUser.removeChangeListeners();
        mUser = DireWolf.getInstance().getUserV2(mUserId);
        setUser(mUser);
        mUser.addChangeListener(new RealmChangeListener<User>() {
            @Override
            public void onChange(User user) {
                // Redraws from mUser, the object the listener is attached to, rather than from the
                // user argument.
                setUser(mUser);
            }
        });
    }

    /**
     * With a null user the labels keep their earlier text, but the avatar still gets a click
     * listener that does nothing. The placeholder uses mUserId, which is 0 if setUser(long) was
     * never called.
     */
    public void setUser(final User user) {

        if (user != null) {
            Uri uri = ImageFetcher.getImageURL(user
                            .getAvatar(),
                    ImageFetcher.ImageLoadSize.IMAGE_60_URL_PREFIX);
            mAvatar.getHierarchy().setPlaceholderImage(
                    ImageFetcher.getRandomUserIconDrawable(mUserId));
            mAvatar.setImageURI(uri);
            mName.setText(user.getUserName());
            // Only the first team's position is shown. With no team list or an empty one, the
            // position label keeps its previous text; a team with no position clears it.
            if (user.realmGet$userTeamList() != null && !user.realmGet$userTeamList().isEmpty()) {
                UserTeam userTeam = user.realmGet$userTeamList().first();
                if (userTeam.realmGet$position() != null) {
                    mPosition.setText(userTeam.realmGet$position().realmGet$positionName());
                } else {
                    mPosition.setText("");
                }
            }
        }

        mAvatar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (user != null) {
                    Intent intent = new Intent(getContext(), ProfileActivity.class);
                    intent.putExtra("userId", user.getUserId());
                    PostUserView.this.getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * Stops Realm redraws for a detached view. mUser stays set, so updates resume only after
     * another setUser(long).
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mUser != null) mUser.removeChangeListeners();
    }
}
