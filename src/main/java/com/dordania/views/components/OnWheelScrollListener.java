/*
 * Callbacks that a `WheelView` uses to report when scrolling starts and finishes.
 */
package com.dordania.views.components;

public interface OnWheelScrollListener {
	public abstract void onScrollingStarted(WheelView wheel);
	public abstract void onScrollingFinished(WheelView wheel);
}
