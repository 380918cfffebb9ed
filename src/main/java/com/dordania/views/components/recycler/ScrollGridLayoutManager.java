/*
 * Returning false from canScrollVertically stops the grid from taking vertical drags, leaving them
 * to an enclosing scroll container.
 */
package com.dordania.views.components.recycler;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 放在 ScrollView 里的网格：自身不纵向滚动，由外层滚动。
 */
public class ScrollGridLayoutManager extends GridLayoutManager {

	public ScrollGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	@Override
	public boolean canScrollVertically() {
		return false;
	}
}
