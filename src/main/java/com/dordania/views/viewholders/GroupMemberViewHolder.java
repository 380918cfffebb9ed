/*
 * setData writes the member's name and loads the avatar, passing a fallback icon chosen from the
 * member's user id.
 */
package com.dordania.views.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.models.DUser;
import com.dordania.utils.ImageFetcher;

/**
 * Cell of the group settings' member grid: the member's avatar and name.
 */
public class GroupMemberViewHolder extends BaseViewHolder implements ViewHolderDataProxy<DUser> {
	public View panel;
	public ImageView avatar;
	public TextView name;

	public GroupMemberViewHolder(View itemView) {
		super(itemView);
		panel = itemView.findViewById(R.id.group_member_panel);
		avatar = (ImageView) itemView.findViewById(R.id.group_member_avatar);
		name = (TextView) itemView.findViewById(R.id.group_member_name);
	}

	@Override
	public void setData(DUser data, int index) {
		name.setText(data.userName);
		// The fallback is computed from this member's userId on every bind, so a recycled cell
		// asks for this member's icon and not the previous one's.
		ImageFetcher.loadAvatarImage(data.avatarUrl, avatar, ImageFetcher.getRandomUserIcon(data.userId));
	}
}
