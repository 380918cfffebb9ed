/*
 * Shows one user's avatar as a 40 dp square and keeps the DUser so the caller can read it back
 * through getUser.
 */
package com.dordania.views.components;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordania.models.DUser;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.UIUtils;

/**
 * A chosen user's avatar in the picker's row of chosen users.
 */
public class AvatarView extends ImageView {

	private DUser mUser;

	public AvatarView(Context context) {
		super(context);
		int size = (int) UIUtils.dp2pxValue(context, 40);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		// The margins are an eighth of the size; at density 2, 40 dp is 80 px with 10 px margins.
		params.setMargins(size / 8, size / 8, 0, size / 8);
		setLayoutParams(params);
	}

	public void setUser(DUser user) {
		mUser = user;
		ImageFetcher.loadAvatarImage(user.avatarUrl, this, ImageFetcher.getRandomUserIcon(user.userId));
	}

	public DUser getUser() {
		return mUser;
	}
}
