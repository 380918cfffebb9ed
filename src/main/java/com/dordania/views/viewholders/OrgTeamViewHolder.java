/*
 * Binds a Team row in a list: the constructor looks up the panel, avatar, name and description
 * views once, and setData fills the avatar and name each time the row is bound.
 */
package com.dordania.views.viewholders;

import android.view.View;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.database.realmmodels.Team;
import com.dordania.utils.ImageFetcher;
import com.dordania.views.roundedimageview.RoundedImageView;

public class OrgTeamViewHolder extends BaseViewHolder implements
		ViewHolderDataProxy<Team> {
	public View panel;
	public RoundedImageView avatar;
	public TextView name;
	public TextView des;

	public OrgTeamViewHolder(View itemView) {
		super(itemView);
		panel = itemView.findViewById(R.id.panel);
		avatar = (RoundedImageView) itemView.findViewById(R.id.org_team_avatar);
		name = (TextView) itemView.findViewById(R.id.org_team_name);
		des = (TextView) itemView.findViewById(R.id.org_team_des);
	}

	@Override
	public void setData(Team data, int position) {
		// The avatar is a local drawable resource picked by ImageFetcher.getRandomOrgIcon from the
		// team id, so no network image is loaded for teams.
		avatar.setImageResource(ImageFetcher.getRandomOrgIcon(data.getTeamId()));
		name.setText(data.getTeamName());
	}

}
