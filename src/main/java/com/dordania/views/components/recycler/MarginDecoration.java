/*
 * Sets the same pixel offset on all four sides of every item, so neighbours are two margins apart
 * (8 gives 16 between items, 8 at the edges).
 */
package com.dordania.views.components.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 每项四周留同样的间距。
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {

	private final int margin;

	public MarginDecoration(int margin) {
		this.margin = margin;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(margin, margin, margin, margin);
	}
}
