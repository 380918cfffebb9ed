/*
 * Holds only the cell's panel view, found once at construction; there is no data to bind and no
 * listener is added here.
 */
package com.dordania.views.viewholders;

import android.view.View;

import com.dordania.R;

/**
 * The add-member cell that ends the group settings' member grid.
 */
public class GroupMemberNewViewHolder extends BaseViewHolder {
	public View panel;

	public GroupMemberNewViewHolder(View itemView) {
		super(itemView);
		panel = itemView.findViewById(R.id.group_member_new_panel);
	}
}
