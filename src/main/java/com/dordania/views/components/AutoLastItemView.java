/*
 * The trailing add item for AutoItemsLayoutView: every constructor chains to the three-argument
 * one, which inflates wz_item_last_add_tag straight into this FrameLayout.
 */
package com.dordania.views.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dordania.R;

public class AutoLastItemView extends FrameLayout{

	public AutoLastItemView(Context context) { this(context, null); }
	public AutoLastItemView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
	public AutoLastItemView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		initView();
		init();
	}
	
	private void initView() {
		// Passing this as the root attaches the inflated layout as a child of this view.
		LayoutInflater.from(getContext()).inflate(R.layout.wz_item_last_add_tag, this);
	}
	
	private void init(){
		
	}
}
