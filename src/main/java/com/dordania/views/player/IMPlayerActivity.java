/*
 * Listeners are attached before the URI is set, so preparation, completion and error are all
 * caught. The cover stays visible until preparation finishes. Any playback error shows a toast and
 * closes the activity.
 */
package com.dordania.views.player;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.dordania.R;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.WZLog;
import com.dordania.views.activitys.ActivityBase;

/**
 * Plays the mini video of a chat message: the video's address is the intent's data, the
 * "msgImageUrl" extra its cover image, shown until the video starts and again when it ends.
 */
public class IMPlayerActivity extends ActivityBase {

	private VideoView mVideoView;
	private ImageView mCover;

	@Override
	@SuppressLint("MissingSuperCall")
	protected void onCreate(Bundle savedInstanceState) {
		// The layout goes through ActivityBase's two-argument onCreate, which is why the
		// missing-super-call lint warning is suppressed.
		super.onCreate(savedInstanceState, R.layout.wz_activity_im_player);
	}

	@Override
	protected void initView() {
		mVideoView = (VideoView) findViewById(R.id.im_player_video);
		mCover = (ImageView) findViewById(R.id.im_player_cover);
	}

	@Override
	protected void init() {
		Uri uri = getIntent().getData();
		WZLog.d(TAG, "[init] video:" + uri);
		// The cover loads from the extra with the loading image as placeholder; a missing extra
		// passes null to the loader.
		ImageFetcher.loadImage(getIntent().getStringExtra("msgImageUrl"), mCover,
				ImageFetcher.ImageLoadSize.IMAGE_480_URL_PREFIX, R.drawable.wz_chosen_image_laoding);
		mVideoView.setMediaController(new MediaController(this));
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Playback starts only once the player is prepared, and the cover is removed at
				// that moment so no blank frame shows.
				mCover.setVisibility(View.GONE);
				mVideoView.start();
			}
		});
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Showing the cover again on completion hides the last frame; replay from the
				// media controller plays underneath it.
				mCover.setVisibility(View.VISIBLE);
			}
		});
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(getApplicationContext(), R.string.video_play_fail, Toast.LENGTH_SHORT).show();
				finish();
				// Returning true marks the error handled, so the completion listener is not also
				// called.
				return true;
			}
		});
		mVideoView.setVideoURI(uri);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing leaves the position in place; nothing here resumes playback when the activity
		// returns.
		mVideoView.pause();
	}

	@Override
	protected void onDestroy() {
		// Playback stops before super.onDestroy so the player is released while the activity is
		// still intact.
		mVideoView.stopPlayback();
		super.onDestroy();
	}
}
