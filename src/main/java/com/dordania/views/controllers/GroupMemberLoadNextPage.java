/*
 * Subclasses implement onLoadNextPage and receive the list itself as the view.
 */
package com.dordania.views.controllers;

import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener of the group member grid: when the grid stops at its last cell, the next page
 * of members is asked for.
 */
public abstract class GroupMemberLoadNextPage extends RecyclerView.OnScrollListener {

	public abstract void onLoadNextPage(android.view.View view);

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		// canScrollVertically(1) is false when nothing lies below, which also holds for a list
		// shorter than its view. The check runs at every stop, so repeated calls must be handled
		// by the subclass.
		if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
			onLoadNextPage(recyclerView);
		}
	}
}
