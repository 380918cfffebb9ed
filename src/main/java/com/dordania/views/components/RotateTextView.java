/*
 * The rotation is applied only at draw time, so measurement and layout use the unrotated text
 * size.
 */
package com.dordania.views.components;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text is drawn turned by setDegrees about the view's centre.
 */
public class RotateTextView extends TextView {

	private int mDegrees;

	public RotateTextView(Context context) {
		super(context);
	}

	public RotateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDegrees(int degrees) {
		mDegrees = degrees;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// save and restore bracket the rotation so it does not carry over to later drawing on the
		// same canvas.
		canvas.save();
		// With mDegrees at its default of 0 the text draws unrotated; 90 on a 200×40 view turns it
		// about the point (100, 20).
		canvas.rotate(mDegrees, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restore();
	}
}
