/*
 * Wraps a PlayerView in a layout with playback controls, and initSelf must be called before
 * anything else. initSelf inflates the layout and builds a PlayerController, whose constructor
 * looks up the control views and starts a progress thread. The controller converts between
 * seek-bar percent and milliseconds, keeps the play and full-screen icons in step, and switches
 * between portrait and landscape states. The progress thread stays idle while paused. When
 * unpaused, it posts a UI-thread update each second that reads the position and duration from the
 * video view. playVideo unpauses it; pausing, completion and release pause it, and release also
 * stops its loop.
 */
package com.dordania.views.wzplayer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.utils.TimeUtils;

import java.util.Map;

public class CustomPlayer extends RelativeLayout {
	
	protected String TAG = getClass().getSimpleName();
	
	private Activity mContext = null;
	
	public PlayerView videoView = null;
	public PlayerController controller = null;
	
	private FullScreenListener fullScreenListener = null;
	
	/** 全屏模式/竖屏模式 */
	enum ScreenDirection {
		LANDSCAPE, PORTRAIT
	}
	private ScreenDirection screen = ScreenDirection.PORTRAIT;
	
	public CustomPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The context must be an Activity, because any other Context makes this cast throw
		// ClassCastException.
		mContext = (Activity) context;
	}
	
	public CustomPlayer(Context context) {
		this(context, null);
	}
	
	public CustomPlayer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public PlayerController initSelf() {
		// The controller's constructor looks up views inside this inflated layout, so the inflate
		// must happen before the controller is built.
		LayoutInflater.from(mContext).inflate(R.layout.player_custom, this, true);
		
		videoView = (PlayerView) findViewById(R.id.video_view);
		controller = new PlayerController();
		videoView.setController(controller);
		return controller;
	}
	
	public class PlayerController extends IController.Stub implements OnClickListener {
		
		private ViewGroup root = null;
		
		private SeekBar seekBar = null;
		private TextView tv_cur_time = null;
		private TextView tv_video_title = null;
		private ImageView iv_play = null;
		private TextView tv_duration = null;
		private ImageView iv_full_screen = null;
		
		private ImageView iv_big_play = null;
		private ImageView iv_audio_scene = null;//音频播放界面
		
		private boolean isShown = true;
		
		public PlayerController()
		{
			root = (ViewGroup) CustomPlayer.this.findViewById(R.id.player_controller);
			tv_cur_time = (TextView) CustomPlayer.this.findViewById(R.id.tv_cur_time);
			seekBar = (SeekBar) CustomPlayer.this.findViewById(R.id.seek_bar);
			iv_play = (ImageView) CustomPlayer.this.findViewById(R.id.iv_play);
			tv_video_title = (TextView) CustomPlayer.this.findViewById(R.id.tv_video_title);
			tv_duration = (TextView) CustomPlayer.this.findViewById(R.id.tv_duration);
			iv_full_screen = (ImageView) CustomPlayer.this.findViewById(R.id.iv_full_screen);
			iv_big_play = (ImageView) CustomPlayer.this.findViewById(R.id.iv_big_play);
			iv_audio_scene = (ImageView) CustomPlayer.this.findViewById(R.id.iv_audio_scene);
			
			seekBar.setOnSeekBarChangeListener(mProgressCallback);
			// Seeking stays off until setSeekable(true) is called.
			seekBar.setEnabled(false);// 不可用
			
			iv_play.setOnClickListener(this);
			iv_full_screen.setOnClickListener(this);
			iv_big_play.setOnClickListener(this);
			tv_video_title.setOnClickListener(this);
			
			mProgressThread.setIsRunning(true);
			// The thread starts paused, because isPause begins as true, so no progress update
			// happens until startTrackPlayTime runs.
			mProgressThread.start();
		}
		
		
		private class ProgressUpdateThread extends Thread {
			private boolean isRunning = false;
			private boolean isPause = true;
			public void setIsRunning(boolean isRunning) {
				this.isRunning = isRunning;
			}
			public void setIsPause(boolean isPause) {
				this.isPause = isPause;
			}
			
			@Override
			public void run() {
				while (isRunning) {
					try {
						if (isPause) {
							/**
							 * 当暂停播放，不再更新进度
							 */
						} else {
							// 使用Runnable在主线程中运行，更新UI
							post(new Runnable() {
								@Override
								public void run() {
									int curPosition = videoView.getCurPosition();
									int duration = videoView.getDuration();
									if (curPosition >= 0 && duration > 0) {
										// Worked example: a position of 30000 ms in a duration of
										// 120000 ms gives 30000 * 100 / 120000 = 25.
										updatePlayProgress(curPosition * 100 / duration);
										updatePlayTime(curPosition);
									}
								}
							});
							Thread.sleep(1000);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		private ProgressUpdateThread mProgressThread = new ProgressUpdateThread();
		
		/**
		 *  拖动
		 */
		SeekBar.OnSeekBarChangeListener mProgressCallback = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { }
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int duration = videoView.getDuration();
				if (duration == -1) {
					return;
				}
				// Worked example: seek-bar progress 40 on a duration of 200000 ms gives a seek to
				// 80000 ms. The time label changes only if seekTo reports success.
				int curPosition = seekBar.getProgress() * duration / 100;
				if (videoView.seekTo(curPosition)) {
					updatePlayTime(curPosition);
				}
			}
		};
		
		/**
		 * 开始跟踪播放进度
		 */
		@Override
		public void startTrackPlayTime() {
			mProgressThread.setIsPause(false);
		}


		@Override
		public void onClick(View v) {
			// The title and the full-screen button both toggle orientation. The two play buttons
			// toggle playback based on isPlaying.
			switch (v.getId()) {
			case R.id.tv_video_title:
			case R.id.iv_full_screen:
				switchScreenOrientation();
				break;
			case R.id.iv_play:
			case R.id.iv_big_play:
				if (videoView.isPlaying()) {
					pauseVideo();
				} else {
					playVideo();
				}
				break;
			default:
				break;
			}
		}


		@Override
		public void showAudioContent() {
			iv_audio_scene.setVisibility(View.VISIBLE);
		}


		@Override
		public void setDataSource(String path) {
			setDataSource(Uri.parse(path));
		}
		
		/**
		 * 音频播放
		 * @param path 地址
		 * @param isAudio 是否音频
		 */
		@Override
		public void setDataSource(String path, boolean isAudio) {
			videoView.setIsAudio(isAudio);
			setDataSource(Uri.parse(path));
		}

		@Override
		public void setDataSource(Uri uri) {
			// Plain URIs are passed with no extra request headers.
			setDataSource(uri, null);
		}

		@Override
		public void setDataSource(Uri uri, Map<String, String> headers) {
			videoView.setDataSource(uri, headers);
		}

		@Override
		public void setVideoTitle(String title) {
			tv_video_title.setText(title);
		}

		@Override
		public void setSeekable(boolean isSeekable) {
			seekBar.setEnabled(isSeekable);
		}

		@Override
		public void playVideo() {
			// The icons and progress tracking change only when start() reports success. The big
			// play button is then hidden and the small one activated.
			if (videoView.start()) {
				startTrackPlayTime();
				iv_play.setActivated(true);
				iv_big_play.setVisibility(View.GONE);
			}
		}

		@Override
		public void pauseVideo() {
			if (videoView.pause()) {
				mProgressThread.setIsPause(true);
				iv_play.setActivated(false);
				iv_big_play.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * 播放完成
		 */
		@Override
		public void onCompletion() {
			mProgressThread.setIsPause(true);
			iv_play.setActivated(false);
			iv_big_play.setVisibility(View.VISIBLE);
		}

		@Override
		public void releaseVideo() {
			videoView.released();
			// The listener is cleared, so any switchScreenOrientation call after release notifies
			// no one.
			fullScreenListener = null;
			// 停止获取视频播放线程
			// 当调用mProgressThread.join()时返回异常
			synchronized (this) {
				boolean isOK = false;
				while (!isOK) {
					try {
						mProgressThread.setIsPause(true);
						mProgressThread.setIsRunning(false);
						// The thread is told to stop, and this waits at most 5 ms for it to end.
						// isOK is set on both success and interruption, so the loop body runs
						// exactly once.
						mProgressThread.join(5);
						isOK = true;
					} catch (InterruptedException e) {
						e.printStackTrace();
						isOK = true;
					}
				}
			}
		}

		@Override
		public void setFullScreenListener(FullScreenListener fullScreenCallback) {
			fullScreenListener = fullScreenCallback;
		}

		@Override
		public void setBeginPosition(int position) {
			int duration = videoView.getDuration();
			if (duration > 0) {
				// The cast to long keeps position * 100 from overflowing int for long positions.
				// Worked example: 60000 ms of 240000 ms gives 25, which is applied to both the
				// buffered bar and the played bar.
				int progress = (int) ((long) position * 100 / duration);
				updateBufferedProgress(progress);
				updatePlayProgress(progress);
			}
			updatePlayTime(position);
		}

		@Override
		public void setVideoDuration(String duration) {
			tv_duration.setText(duration);
		}

		@Override
		public void updatePlayTime(long msec) {
			int duration = videoView.getDuration();
			// The shown time is clamped to the duration. For example, 125000 ms with a duration of
			// 120000 ms shows 120000.
			tv_cur_time.setText(TimeUtils
					.getExacttlyTime(
							(msec >= duration ? duration : msec),
							"HH:mm:ss"));
		}

		@Override
		public void updatePlayProgress(int progress) {
			seekBar.setProgress(progress);
		}

		@Override
		public void updateBufferedProgress(int progress) {
			// Once the buffered bar reaches 100, later buffered values are ignored.
			if (seekBar.getSecondaryProgress() != 100) {
				seekBar.setSecondaryProgress(progress);
			}
		}
		
		@Override
		public void switchScreenOrientation() {
			
			if (fullScreenListener != null) {
				// The listener receives the seek bar's 0–100 percent value, not a time in
				// milliseconds.
				fullScreenListener.onFullScreenCallback(seekBar.getProgress());
			}
			
			switch (screen) {
			case LANDSCAPE:
				screen = ScreenDirection.PORTRAIT;
				iv_full_screen.setActivated(false);
				tv_video_title.setVisibility(View.GONE);
				break;
			case PORTRAIT:
				screen = ScreenDirection.LANDSCAPE;
				LayoutParams params2 = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				setLayoutParams(params2);
				iv_full_screen.setActivated(true);
				tv_video_title.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

		@Override
		public boolean isControllerShowing() {
			return isShown;
		}
		
		@Override
		public void switchController() {
			// Hiding uses INVISIBLE, so the controls keep their layout space. On showing again,
			// the title returns only in landscape.
			if (isShown) {
				root.setVisibility(View.INVISIBLE);
				tv_video_title.setVisibility(View.INVISIBLE);
				isShown = false;
			} else {
				root.setVisibility(View.VISIBLE);
				if (screen == ScreenDirection.LANDSCAPE) {
					tv_video_title.setVisibility(View.VISIBLE);
				}
				isShown = true;
			}
		}
	
	}
	
}
