/*
 * Plain GridView subclass with only the attribute constructor, so it can be inflated from XML but
 * not built in code.
 */
package com.dordania.views.subscription;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of the recommended subscriptions; its columns are set in the layout.
 */
public class WZGridView extends GridView {

	public WZGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
