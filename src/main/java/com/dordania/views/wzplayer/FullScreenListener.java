package com.dordania.views.wzplayer;

public interface FullScreenListener {

	/**
	 * 与horizontalFullPlayerActivity 进行回掉交互
	 * @param curPosition 当前播放时间 
	 */
	public void onFullScreenCallback(int curPosition);
	
}
