/*
 * Watches its own height and flips a HIDE/SHOW state each time the height changes by more than 300
 * pixels. It then passes the new state to the registered callback. The first size change is the
 * initial layout and is skipped.
 */
package com.dordania.views.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class InputEventCallbackLayout extends LinearLayout {

	public static final String TAG = "TAG";

	public static enum State {
		HIDE, SHOW
	}

	public interface InputHideShowCallback {

		public void onHideShowCallback(State state);
	}

	public InputEventCallbackLayout(Context context) {
		super(context);
	}

	public InputEventCallbackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InputEventCallbackLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private InputHideShowCallback callback = null;
	
	/**
	 * False until the first size change, so the initial layout never counts as a toggle.
	 */
	private boolean flag = false;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (!flag) {
			flag = true;
		} else {
			// For example, 1200 to 700 (a change of 500) flips the state, while 1200 to 1000 does
			// not.
			if (Math.abs(h - oldh) > 300) {
				if (curState == State.HIDE) {
					curState = State.SHOW;
				} else if (curState == State.SHOW) {
					curState = State.HIDE;
				}
				if (callback != null) {
					callback.onHideShowCallback(curState);
				}
			}
		}
	}

	/**
	 * Starts at HIDE, so the first large change reports SHOW.
	 */
	private State curState = State.HIDE;

	public void setInputHideShowCallback(InputHideShowCallback callback) {
		this.callback = callback;
	}
}
