/*
 * Draws a horizontal progress bar: a translucent black band with a near-white fill on top, whose
 * width is set by updateDelta. onMeasure stores the measured size in mConfig, and both onDraw and
 * updateDelta read it, so progress only makes sense after the first measure pass.
 */
package com.dordania.views.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.dordania.R;

public class AutoCameraProgressBar extends View{

	private Paint mPaint = new Paint();
	private Point mConfig = new Point();
	private int mFirstBarHeight = 0;
	private int mSecondBarHeight = 0;
	private int mDelta = 0;
	
	public AutoCameraProgressBar(Context context) { this(context, null); }
	public AutoCameraProgressBar(Context context, AttributeSet attrs) { this(context, attrs, 0); }
	public AutoCameraProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Attribute indexes 0 and 1 hold the first and second bar heights; the fallbacks 8 and 6
		// are raw pixels.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoCameraProgressBar, defStyle, 0);
		mFirstBarHeight = typedArray.getDimensionPixelSize(0, 8);
		mSecondBarHeight= typedArray.getDimensionPixelSize(1, 6);
		typedArray.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mConfig.x = getMeasuredWidth();
		mConfig.y = getMeasuredHeight();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		if (mConfig != null) {
			mPaint.setColor(Color.argb(102, 0, 0, 0));
			// The subtraction and halving are integer math done before the float conversion: a
			// height of 21 with a bar of 6 gives 7, not 7.5. The background runs from this top
			// down to the view's bottom edge.
			float backgroundRectTop = (mConfig.y - mSecondBarHeight)/2;
			float firstRectTop = (mConfig.y - mFirstBarHeight)/2;
			float firstRectBottom = (mConfig.y + mFirstBarHeight)/2;
			canvas.drawRect(0, backgroundRectTop, mConfig.x, mConfig.y, mPaint);
			
			mPaint.setColor(Color.rgb(248, 248, 248));
			canvas.drawRect(0, firstRectTop, mDelta, firstRectBottom, mPaint);
		}
	}
	
	public void resetProgress() {
		mDelta = 0;
		// postInvalidate may be called from any thread, while updateDelta's invalidate must run on
		// the UI thread.
		postInvalidate();
	}
	
	/**
	 * 更新进度
	 */
	public void updateDelta(float timeRatio) {
		if (mConfig != null) {
			// The fill width is the measured width divided by the ratio: a width of 600 and a
			// ratio of 4 give 150 pixels.
			mDelta = (int)(mConfig.x / timeRatio);
			invalidate();
		}
	}
	
}
