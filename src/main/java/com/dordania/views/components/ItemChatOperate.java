/*
 * A LinearLayout fixed to stack its children vertically and centre them.
 */
package com.dordania.views.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * One button of the chat operate panel (WZOperatePanel): its icon and label are the children the
 * panel's layout gives it, stacked and centred; the panel listens to its clicks.
 */
public class ItemChatOperate extends LinearLayout {

	public ItemChatOperate(Context context) {
		// Delegates to the two-argument constructor so code-built instances get the same
		// orientation and gravity as inflated ones.
		this(context, null);
	}

	public ItemChatOperate(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
	}
}
