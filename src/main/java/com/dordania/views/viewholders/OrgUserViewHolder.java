/*
 * Binds a User row in a list. The constructor finds the views once, and each setData call loads
 * the avatar, sets the user name and fills the description with the position name of the first
 * team in the user's team list.
 */
package com.dordania.views.viewholders;

import android.view.View;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.database.realmmodels.User;
import com.dordania.utils.ImageFetcher;
import com.dordania.views.roundedimageview.RoundedImageView;

public class OrgUserViewHolder extends BaseViewHolder implements ViewHolderDataProxy<User> {
	public View panel;
	public RoundedImageView avatar;
	public TextView name;
	public TextView des;
	
	
	public OrgUserViewHolder(View itemView) {
		super(itemView);
		this.panel = itemView.findViewById(R.id.panel);
		avatar = (RoundedImageView) itemView.findViewById(R.id.org_user_avatar);
		name = (TextView) itemView.findViewById(R.id.org_user_name);
		des = (TextView) itemView.findViewById(R.id.org_user_des);
	}



	@Override
	public void setData(User data, int position) {
		// The remote avatar URL is loaded into the image view, with a drawable picked from the
		// user id passed along as the default resource.
		ImageFetcher.loadAvatarImage(data.getAvatar(), avatar, ImageFetcher.getRandomUserIcon(data.getUserId()));
		name.setText(data.getUserName());
		// Only the first team's position is shown; when any link of the chain is null the
		// description is cleared.
		if(null != data.getUserTeamList() && !data.getUserTeamList().isEmpty() && null != data.getUserTeamList().get(0).getPosition()){
			des.setText(data.getUserTeamList().get(0).getPosition().getPositionName());
		} else {
			// Clearing matters for recycled rows, which would otherwise keep showing the previous
			// user's position text.
			des.setText("");
		}
	}

}
