package com.dordania.views.components.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Tells the listener when a scroll of a list (LinearLayoutManager) comes to rest with its last row
 * in sight, so the next page can be loaded.
 */
public class OnRecyclerScrollListener extends RecyclerView.OnScrollListener {

	/**
	 * Fired with no arguments; the receiver keeps its own paging state.
	 */
	public interface OnBottomListener {
		void onBottomItemListener();
	}

	private OnBottomListener mListener;

	public OnRecyclerScrollListener(OnBottomListener listener) {
		mListener = listener;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		// Checked only when scrolling settles, not during it.
		if (newState == RecyclerView.SCROLL_STATE_IDLE) {
			// The cast requires a LinearLayoutManager or a subclass such as GridLayoutManager; any
			// other manager throws ClassCastException.
			LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
			// With no items the last visible position is NO_POSITION (-1) and the count minus one
			// is also -1, so the listener fires for an empty list too.
			if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
				mListener.onBottomItemListener();
			}
		}
	}
}
