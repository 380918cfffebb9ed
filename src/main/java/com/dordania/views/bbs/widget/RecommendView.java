/*
 * Cycles through recommendation rows from a RecommendViewAdapter. setAdapter registers an
 * observer, so every data change rebuilds all children through setupItems.
 */
package com.dordania.views.bbs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.dordania.views.bbs.adapter.RecommendViewAdapter;

/**
 * 推荐帖子轮播：每项是适配器给出的一行（两个标题），start/stop 开始、停止轮换。
 */
public class RecommendView extends ViewFlipper {

	private RecommendViewAdapter mAdapter;

	public RecommendView(Context context) {
		super(context);
	}

	public RecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(RecommendViewAdapter adapter) {
		mAdapter = adapter;
		adapter.addDataObserver(new RecommendViewAdapter.DataObserver() {
			@Override
			public void onNotifyDataChanged() {
				setupItems();
			}
		});
		setupItems();
	}

	private void setupItems() {
		removeAllViews();
		// Each item gets a fresh view from getView(this), which setItem then fills. An empty
		// adapter leaves the flipper with no children.
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View item = mAdapter.getView(this);
			mAdapter.setItem(item, mAdapter.getItem(i));
			addView(item);
		}
	}

	public void start() {
		// Flipping starts only with two or more items, because one item has nothing to flip to.
		// Before setAdapter this does nothing.
		if (mAdapter != null && mAdapter.getCount() > 1) {
			startFlipping();
		}
	}

	public void stop() {
		stopFlipping();
	}
}
