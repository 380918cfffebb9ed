/*
 * TextView that installs its own click listener at construction and forwards each tap to the
 * WzItemListener set last. It passes null and 0 because the title has no item or position.
 */
package com.dordania.views.tab.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dordania.callbacks.WzItemListener;

/**
 * The home page header's title of the learning list; a tap is reported to the item listener.
 */
public class CourseLearningTitleView extends TextView {

	private WzItemListener mListener;

	public CourseLearningTitleView(Context context) {
		super(context);
		init();
	}

	public CourseLearningTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is checked on every tap, so taps before setIItemListener, or after
				// it is set to null, do nothing.
				if (mListener != null) {
					mListener.onItemClick(null, 0);
				}
			}
		});
	}

	public void setIItemListener(WzItemListener listener) {
		mListener = listener;
	}
}
