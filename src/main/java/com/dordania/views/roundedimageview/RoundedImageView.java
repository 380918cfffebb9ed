/*
 * Subclass that adds no behaviour: each constructor passes its arguments unchanged to the library
 * view, so layouts can name this package's class and still get the library's attribute handling.
 */
package com.dordania.views.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Rounded image view in the package the views name; the rounding (riv_* attributes, oval, corner
 * radius) is done by com.makeramen:roundedimageview.
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
