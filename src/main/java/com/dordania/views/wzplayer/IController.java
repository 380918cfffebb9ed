/*
 * Declares the callbacks a playback view uses to drive its on-screen controls: data-source and
 * title setup, play, pause and completion notices, duration, time and progress updates, and
 * showing or toggling the controls. In the shown code PlayerView holds one instance and calls it
 * from MediaPlayer callbacks and touch events. PlayerView formats the duration as a string before
 * passing it in. The nested Stub gives empty bodies, so an implementation overrides only what it
 * needs.
 */
package com.dordania.views.wzplayer;

import android.net.Uri;

import java.util.Map;

public interface IController {
	/**
	 * Stub leaves setBeginPosition unimplemented, so it stays abstract and every subclass must
	 * still supply that method.
	 */
	public abstract class Stub implements IController {
		@Override
		public void setFullScreenListener(FullScreenListener listener) {
		}

		@Override
		public void setDataSource(String url, boolean isAudio) {
		}

		@Override
		public void setDataSource(String url) {
		}

		@Override
		public void setDataSource(Uri uri) {
		}

		@Override
		public void setDataSource(Uri uri, Map<String, String> headers) {
		}

		@Override
		public void setVideoTitle(String title) {
		}

		@Override
		public void setSeekable(boolean seekable) {
		}

		@Override
		public void onPrepared() {
		}

		@Override
		public void playVideo() {
		}

		@Override
		public void pauseVideo() {
		}

		@Override
		public void onCompletion() {
		}

		@Override
		public void releaseVideo() {
		}

		@Override
		public void showAudioContent() {			
		}

		@Override
		public void showDialog() {		
		}

		@Override
		public void setVideoDuration(String duration) {			
		}

		@Override
		public void updatePlayTime(long msec) {			
		}

		@Override
		public void updatePlayProgress(int progress) {
		}

		@Override
		public void updateBufferedProgress(int progress) {		
		}

		@Override
		public void switchScreenOrientation() {			
		}

		@Override
		public void switchController() {			
		}

		@Override
		public boolean isControllerShowing() {
			// Because the default reports the controls as hidden, PlayerView.onCompletion will
			// call switchController on any subclass that does not override this.
			return false;
		}

		@Override
		public void startTrackPlayTime() {			
		}
	}
	
	public void setFullScreenListener(FullScreenListener listener);
	public void setDataSource(String url, boolean isAudio);
	public void setDataSource(String url);
	public void setDataSource(Uri uri);
	public void setDataSource(Uri uri, Map<String, String> headers);
	public void setVideoTitle(String title);
	public void setSeekable(boolean seekable);
	public void onPrepared();
	public void playVideo();
	public void pauseVideo();
	public void onCompletion();
	public void releaseVideo();
	public void showAudioContent();
	public void showDialog();
	
	public void setBeginPosition(int position);
	public void setVideoDuration(String duration);
	/**
	 * PlayerView passes MediaPlayer positions here, which are in milliseconds: the full duration
	 * on completion, or 0 when replay starts.
	 */
	public void updatePlayTime(long msec);
	public void updatePlayProgress(int progress);
	public void updateBufferedProgress(int progress);
	
	public void startTrackPlayTime();
	public void switchScreenOrientation();
	public void switchController();
	public boolean isControllerShowing();
}
