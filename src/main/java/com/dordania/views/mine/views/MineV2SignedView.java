/*
 * Holds the signed flag and an optional listener. setInfo updates the text, the flag and the
 * selected state together.
 */
package com.dordania.views.mine.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dordania.callbacks.WzItemListener;
import com.dordania.proto.SigninProtos;

/**
 * Mine V2's sign-in button: shows whether today is signed and the days signed in a row; a tap is
 * reported to the item listener.
 */
public class MineV2SignedView extends TextView {

	private boolean mSigned;

	private WzItemListener mListener;

	public MineV2SignedView(Context context) {
		super(context);
		// Both constructors call init so the click handler exists however the view is created.
		init();
	}

	public MineV2SignedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, taps do nothing.
				if (mListener != null) {
					// The listener always gets a null view and position 0; it tells this view
					// apart by which listener was registered.
					mListener.onItemClick(null, 0);
				}
			}
		});
	}

	public void setItemListener(WzItemListener listener) {
		mListener = listener;
	}

	public boolean isSigned() {
		return mSigned;
	}

	public void setInfo(boolean isSigned, SigninProtos.SigninCount signinCount) {
		mSigned = isSigned;
		// signinCount must not be null. A signed day with a count of 3 gives "已签到  连续签到3天";
		// unsigned shows "签到" with the same suffix.
		setText((isSigned ? "已签到" : "签到") + "  连续签到" + signinCount.getConSigninCount() + "天");
		// The selected state mirrors the signed flag, so a state-list background or text colour
		// can show it.
		setSelected(isSigned);
	}
}
