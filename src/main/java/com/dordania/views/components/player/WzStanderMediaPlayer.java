/*
 * The bar is set to INVISIBLE rather than GONE, so it keeps its space in the player's layout.
 * progressBar is the field inherited from JZVideoPlayerStandard.
 */
package com.dordania.views.components.player;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * The standard player of the served JiaoZi video player, whose seek bar can be hidden so that a
 * media item not yet watched to its end can't be skipped through.
 */
public class WzStanderMediaPlayer extends JZVideoPlayerStandard {

	public WzStanderMediaPlayer(Context context) {
		super(context);
	}

	public WzStanderMediaPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showProgressBar() {
		progressBar.setVisibility(VISIBLE);
	}

	public void hideProgressBar() {
		progressBar.setVisibility(INVISIBLE);
	}
}
