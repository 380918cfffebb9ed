/*
 * Holds only the button view, found once at construction and left public; the holder itself adds
 * no listener.
 */
package com.dordania.views.viewholders;

import android.view.View;

import com.dordania.R;

/**
 * The leave-group button under the group settings' member grid.
 */
public class GroupMemberExitViewHolder extends BaseViewHolder {
	public View exitBtn;

	public GroupMemberExitViewHolder(View itemView) {
		super(itemView);
		exitBtn = itemView.findViewById(R.id.group_member_exit_btn);
	}
}
