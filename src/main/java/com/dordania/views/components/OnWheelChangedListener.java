/*
 * Callback that a `WheelView` uses to report a value change with its old and new values.
 */
package com.dordania.views.components;

public interface OnWheelChangedListener {
	public abstract void onChanged(WheelView wheel, int oldValue, int newValue);
}
