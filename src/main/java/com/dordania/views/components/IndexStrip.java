/*
 * Draws the 27 index characters as a vertical column and turns touches into letter selections.
 * `onSizeChanged` splits the height into one slot per character. `onDraw` draws each character in
 * its slot. Down, move and up events map the touch y to a slot. A letter is passed to the
 * `FlipIndex` listener only when it differs from the last one sent. `onInterceptTouchEvent` always
 * returns true, so the strip takes every touch over its children. The gesture detector only logs
 * flings.
 */
package com.dordania.views.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.dordania.utils.WZLog;

public class IndexStrip extends ViewGroup {

	public static interface FlipIndex {
		public void scrollerToTargetIndex(char index);
	}
	
	private final String TAG = "IndexStrip";
	
	/**
	 * Slot height is computed from this length at size change, so a new value only takes effect
	 * after the next resize.
	 */
	public String indexCharacters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	
	private int mTextColor;
	private Paint mTextPaint;
	private FlipIndex mFlipIndex;
	private GestureDetector mDetector;
	
	private int viewWidth;
	private int viewHeight;
	private int itemWidth;
	private int itemHeight;
	private float mTextSize;
	
	/**
	 * Last letter sent to the listener; 0 means none since the last finger lift.
	 */
	private char mCurrentSection;

	public IndexStrip(Context context) {
		super(context);
		init();
	}
	
	public IndexStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public IndexStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mTextColor = Color.parseColor("#ff666666");
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(mTextColor);
		mDetector = new GestureDetector(getContext(), new GestureListener());
		mDetector.setIsLongpressEnabled(true);
		// A ViewGroup draws nothing of its own unless told to, so onDraw would not run.
		setWillNotDraw(false);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		itemWidth = viewWidth;
		// Integer division; e.g. height 540 over 27 characters gives slots of 20, and the 0 to 26
		// leftover pixels stay at the bottom.
		itemHeight = viewHeight / indexCharacters.length();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Leaves 8 pixels of each slot as spacing; e.g. slot 20 gives text size 12.
		mTextSize = itemHeight - 8;
		mTextPaint.setTextSize(mTextSize);
		
		WZLog.d(TAG, "item width: " + itemWidth);
		WZLog.d(TAG, "item height: " + itemHeight);
		WZLog.d(TAG, "item size: " + mTextSize);
		
		// Centres a box as wide as the text size; e.g. width 40 and size 12 start at 14.
		float baseWidth = (itemWidth - mTextSize) / 2;
		// The first baseline sits at the text size, and each later one is a full slot lower.
		float currentHeight = mTextSize;
		char[] cs = indexCharacters.toCharArray();
		for (Character character : cs) {
			canvas.drawText(character.toString(), baseWidth, currentHeight, mTextPaint);
			currentHeight += itemHeight;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mDetector.onTouchEvent(event);
		// Returning true for down keeps the following move and up events coming to this view.
		boolean result = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			getSectionByPoint(event.getY());
			break;
		case MotionEvent.ACTION_UP:
			getSectionByPoint(event.getY());
			// The next touch reports its letter again, even the same one.
			mCurrentSection = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			getSectionByPoint(event.getY());
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	private void getSectionByPoint(float y) {
		// Letter i is drawn in the slot from i * itemHeight down; e.g. slot 20, y 35 gives 35 / 20 =
		// 1.
		int index = (int) (y / itemHeight);
		// The int cast truncates toward zero, so y between minus one slot and 0 still maps to
		// index 0. The bounds check drops touches above or below the strip, and the last check
		// skips a letter already sent.
		if(index > -1 && index < indexCharacters.length() && mCurrentSection != indexCharacters.charAt(index)){
			mCurrentSection = indexCharacters.charAt(index);
			WZLog.d(TAG, "Index Character: " + mCurrentSection);
			scrollerToTargetIndex(mCurrentSection);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	public void scrollerToTargetIndex(char letterIndex) {
		if (mFlipIndex != null) {
			mFlipIndex.scrollerToTargetIndex(letterIndex);
		}
	}

	public void setFlipIndex(FlipIndex flipIndex) {
		this.mFlipIndex = flipIndex;
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			WZLog.d(TAG, " velocityY: " + velocityY);
			return true;
		}
	}
}
