/*
 * Passes progress ticks, completion and the prepared state from the base player to an optional
 * listener. Each event reaches the listener only after the base class has handled it. seekTo does
 * not call a seek method itself; it stores the position in two fields.
 */
package com.dordania.views.components.player;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZMediaManager;

import com.dordania.utils.WZLog;

public class WzMediaPlayer extends WzStanderMediaPlayer {

	public WzMediaPlayer(Context context) {
		super(context);
	}

	public WzMediaPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setProgressAndText(int progress, long position, long duration) {
		// The base update runs first; the listener then gets the same three values unchanged.
		super.setProgressAndText(progress, position, duration);
		if (mListener != null) {
			mListener.onProgress(progress, position, duration);
		}
	}

	private MediaPlayerListener mListener;

	public void setListener(MediaPlayerListener listener) {
		mListener = listener;
	}

	public void seekTo(int curPos) {
		if (WZLog.isOpenDebugLog) {
			WZLog.d("JiaoZiVideoPlayer", "[seekTo] curPos:" + curPos);
		}
		// Zero or negative positions are ignored, so both fields keep their earlier values.
		if (curPos > 0) {
			JZMediaManager.instance().positionInList = curPos;
			seekToInAdvance = curPos;
		}

	}

	@Override
	public void onCompletion() {
		super.onCompletion();
		if (mListener != null) {
			mListener.onComplete();
		}
	}

	@Override
	public void onStatePrepared() {
		super.onStatePrepared();
		if (mListener != null) {
			mListener.onGetMediaDuring();
		}
	}

	/**
	 * A class with empty bodies rather than an interface, so callers override only the events they
	 * need.
	 */
	public static class MediaPlayerListener {

		public void onProgress(int progress, long position, long duration) {
		}

		public void onComplete() {

		}

		public void onGetMediaDuring() {

		}
	}

}
