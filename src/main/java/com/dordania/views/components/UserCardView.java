/*
 * A RelativeLayout that inflates its own card layout once in the constructor and keeps the avatar,
 * name and position views. setUser fills them from a DUser, so the card can be reused for another
 * user by calling it again.
 */
package com.dordania.views.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.direwolf.DirewolfForUser;
import com.dordania.models.DUser;
import com.dordania.utils.ImageFetcher;
import com.dordania.views.roundedimageview.RoundedImageView;

/**
 * Business card of a user in a chat message: avatar, name and position. The card's user arrives
 * through DireWolf (addUserRequest), which calls setUser on the main thread.
 */
public class UserCardView extends RelativeLayout implements DirewolfForUser {

	private RoundedImageView mAvatar;
	private TextView mName;
	private TextView mPosition;

	public UserCardView(Context context) {
		// Both shorter constructors chain to the three-argument one, so every path inflates the
		// layout and looks up the child views.
		this(context, null);
	}

	public UserCardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UserCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflating with this as root attaches the layout's views directly to this card, so the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.wz_item_user_card, this);
		mAvatar = (RoundedImageView) findViewById(R.id.user_card_avatar);
		mName = (TextView) findViewById(R.id.user_card_name);
		mPosition = (TextView) findViewById(R.id.user_card_position);
	}

	@Override
	public void setUser(DUser user) {
		if (user == null) {
			// A null user leaves whatever the card showed before.
			return;
		}
		ImageFetcher.loadAvatarImage(user.avatarUrl, mAvatar, ImageFetcher.getRandomUserIcon(user.userId));
		mName.setText(user.userName);
		mPosition.setText(user.position);
	}
}
