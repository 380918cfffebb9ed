/*
 * An AbstractDraggedFloatView of String data that shows a fixed image resource and ignores
 * whatever applyData receives.
 */
package com.dordania.views.components;

import android.content.Context;

import com.dordania.R;

public class FloatView extends AbstractDraggedFloatView<String> {

	public FloatView(Context activity) {
		super(activity);
		setImageResource(R.drawable.wz_discover_details_icon_test);
	}

	@Override
	public void applyData(String data) {

	}

}
