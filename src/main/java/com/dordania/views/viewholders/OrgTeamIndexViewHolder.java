/*
 * setData writes only the team name and ignores the position. The two left pieces and the right
 * line keep whatever visibility the binding code last gave them, so a recycled crumb must have
 * them reset there.
 */
package com.dordania.views.viewholders;

import android.view.View;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.database.realmmodels.Team;

/**
 * One crumb of the team path; the adapter picks which of the pieces around the name show.
 */
public class OrgTeamIndexViewHolder extends BaseViewHolder implements ViewHolderDataProxy<Team> {
    public View panel;
    public TextView name;
    public View leftBluePiece;
    /**
     * The alternative to leftBluePiece for the selected crumb; the holder never switches between
     * the two itself.
     */
    public View leftBluePieceSelected;
    public View rightSpaceLine;

    public OrgTeamIndexViewHolder(View itemView) {
        super(itemView);
        panel = itemView.findViewById(R.id.panel);
        name = (TextView) itemView.findViewById(R.id.org_team_index_name);
        leftBluePiece = itemView.findViewById(R.id.org_team_index_left_piece);
        leftBluePieceSelected = itemView.findViewById(R.id.org_team_index_left_piece_selected);
        rightSpaceLine = itemView.findViewById(R.id.org_team_index_right_line);
    }

    @Override
    public void setData(Team data, int position) {
        name.setText(data.getTeamName());
    }
}
