/*
 * Makes an ImageView into a draggable overlay: create adds it to the activity's content frame,
 * toggle shows or hides it, destroy removes it, and subclasses fill it through applyData.
 * onTouchEvent follows one gesture from down to up. It moves the view by translation once the
 * finger passes the touch slop, and treats an up without movement as a click.
 */
package com.dordania.views.components;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * An image floating over the activity's content (added to android.R.id.content). The finger drags
 * it; a tap that does not drag is reported to the FloatViewClick.
 */
public abstract class AbstractDraggedFloatView<T> extends ImageView {

	public interface FloatViewClick {
		void onFloatViewClick(View v);
	}

	private FloatViewClick mViewClick;
	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private float mStartX;
	private float mStartY;
	private boolean isDragging;

	public AbstractDraggedFloatView(Context activity) {
		super(activity);
		// The slop, in pixels, is how far a finger may wander before a tap counts as a drag.
		mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
	}

	public abstract void applyData(T data);

	public void setViewClick(FloatViewClick viewClick) {
		mViewClick = viewClick;
	}

	/**
	 * Adds the view at the right edge of the activity's content, shown or hidden.
	 */
	public void create(boolean isShow) {
		// The context must be an Activity. Calling create again without destroy throws, because
		// the view already has a parent.
		ViewGroup content = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
		content.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		toggle(isShow);
	}

	public void toggle(boolean isShow) {
		setVisibility(isShow ? VISIBLE : GONE);
	}

	/**
	 * Takes the view off the screen; calling it again does nothing.
	 */
	public void destroy() {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = event.getRawX();
				mDownY = event.getRawY();
				// Drag offsets are added to the translation at touch down, so a second drag
				// continues from where the first one ended.
				mStartX = getTranslationX();
				mStartY = getTranslationY();
				isDragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = event.getRawX() - mDownX;
				float dy = event.getRawY() - mDownY;
				// Once isDragging is set, moves follow the finger even back inside the slop. For
				// example, with a slop of 8, dx 10 starts the drag and moves the view 10 px from
				// its start.
				if (isDragging || Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
					isDragging = true;
					setTranslationX(mStartX + dx);
					setTranslationY(mStartY + dy);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (!isDragging) {
					performClick();
				}
				break;
		}
		// Every event is consumed so that the gesture always reaches its up event.
		return true;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		if (mViewClick != null) {
			mViewClick.onFloatViewClick(this);
		}
		return true;
	}
}
