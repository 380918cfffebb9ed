/*
 * Shows video from a MediaPlayer on a SurfaceView and reports playback to an IController. Playback
 * can begin only once both a data source and a surface exist. setDataSource and surfaceCreated
 * each call initVideo, and whichever comes second builds the player and prepares it
 * asynchronously. A private PlayerState value, updated by the public commands and the MediaPlayer
 * callbacks, decides which calls act and which are ignored. Destroying the surface releases the
 * player and returns to INITIALIZED, so the next surface re-prepares the same uri.
 */
package com.dordania.views.wzplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.dordania.R;
import com.dordania.utils.TimeUtils;

import java.io.IOException;
import java.util.Map;

/**
 * 配合IController使用
 * 
 * 使用PlayerView. 
 * 	-----------------------
 * 	|--> setDataSource() 
 * 	|
 * 	|--> setController()
 *  |
 * 	|--> initVideo()
 * 	-----------------------
 */
public class PlayerView extends SurfaceView implements 
 				SurfaceHolder.Callback,
				MediaPlayer.OnPreparedListener, 
				MediaPlayer.OnVideoSizeChangedListener, 
				MediaPlayer.OnCompletionListener,
				MediaPlayer.OnErrorListener,
				MediaPlayer.OnInfoListener,
				MediaPlayer.OnBufferingUpdateListener  {
	protected String TAG = getClass().getSimpleName();
	private static int SCREEN_WIDTH = 0;
	private static int SCREEN_HEIGHT = 0;
	
	private Context context = null;
	private SurfaceHolder mHolder = null;
	private MediaPlayer mediaPlayer = null;
	private IController controller = null;
	private Map<String, String> headers = null;
    private Uri uri = null;
    
    private int audioSessionId = 0;
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    private int curBufferedPercentage = 0;
    
    /**
     * Time in ms of the last touch that toggled the controller, used to ignore touches less than
     * 1500 ms apart.
     */
    private long timeFlag = 0;
    
    private Bitmap audioBg = null;
    private Paint paint = null;
    private DisplayMetrics metrics = null;
    
    private boolean isAudio = false;
    /**
     * Height cap in pixels, used by onMeasure when the video is relatively taller than an exact
     * box; it is 230dp in portrait and the screen height in landscape.
     */
    private int maxHeight = 0;
    /**
     * Start offset in seconds, read only by onPrepared, so it must be set before preparation
     * finishes to affect the current source.
     */
    private int videoBegin = 0;
    
    private PlayerState curState = PlayerState.IDLE;
    
    public void setVideoBegin(int sec) {
    	videoBegin = sec;
    }
    
    public PlayerView(Context context) {
		this(context, null);
	}
    
    public PlayerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

    public PlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        audioBg = BitmapFactory.decodeResource(getResources(), R.drawable.wz_discover_icon_audio_image);
        paint = new Paint();
        init(context);
    }
    
    private void init(Context context) {
    	this.context = context;
    	getHolder().addCallback(this);
    	setFocusable(true);  
        setFocusableInTouchMode(true);  
        requestFocus();   
        
        metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		SCREEN_WIDTH = metrics.widthPixels;
		SCREEN_HEIGHT = metrics.heightPixels;
		// 230dp converted to pixels for this display, e.g. 460 px at a density of 2.
		maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, metrics);
    }
    
    /**
     * Read only by initVideo, so it must be set before the data source or surface triggers
     * preparation.
     */
    public void setIsAudio(boolean flag) {
    	isAudio = flag;
    }
	
	public void setDataSource(String path) {
		setDataSource(Uri.parse(path));
	}
	
	public void setDataSource(Uri path) {
		setDataSource(path, null);
	}
	
	/**
	 * Setting INITIALIZED first lets initVideo pass its state check even after an error or
	 * completion. If the surface does not exist yet, initVideo returns early and surfaceCreated
	 * starts preparation later.
	 */
	public void setDataSource(Uri uri, Map<String, String> headers) {
		curState = PlayerState.INITIALIZED;
		this.headers = headers;
		this.uri = uri;
		initVideo();
		requestLayout();
	}
	
	/**
	 * position is in milliseconds, as MediaPlayer.seekTo expects; returns false and does nothing
	 * while the player is absent, still preparing, or in ERROR.
	 */
	public boolean seekTo(int position) {
		boolean flag = false;
		if (mediaPlayer != null && (curState == PlayerState.PREPARED || 
						curState == PlayerState.PAUSED || curState == PlayerState.COMPLETED 
								|| curState == PlayerState.STARTED)) {
			mediaPlayer.seekTo(position);
			flag = true;
		}
		return flag;
	}
	
    /**
     * Returns -1 when there is no player or the state is IDLE, INITIALIZED, PREPARING or ERROR,
     * because MediaPlayer has a valid duration only after preparation.
     */
    public synchronized int getDuration() {
		return mediaPlayer == null || (curState != PlayerState.PREPARED &&
				curState != PlayerState.PAUSED && 
					curState != PlayerState.PAUSED && 
						curState != PlayerState.STOPPED
							&& curState != PlayerState.COMPLETED 
								&& curState != PlayerState.STARTED)
				? -1 : mediaPlayer.getDuration();
	}
    
	/**
	 * Unlike getDuration, this checks no state, only whether a player exists.
	 */
	public synchronized int getCurPosition() {
		return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
	}
	
	public int getCurBufferedPercentage() {
		return curBufferedPercentage;
	}
	
	/**
	 * Acts only from STOPPED, INITIALIZED or ERROR, and only when both a uri and a surface holder
	 * are present; otherwise it returns silently until the missing one arrives.
	 */
	public void initVideo() {
		if (curState != PlayerState.STOPPED && curState != PlayerState.INITIALIZED &&
				curState != PlayerState.ERROR)
			return ;
		
		try {
			if (uri == null || mHolder == null)
				return ;
			
			// Moving to PREPARING before building the player makes a second call during
			// preparation return at the state check.
			curState = PlayerState.PREPARING;
			// A player left from an earlier source is freed before a new one replaces it.
			if (mediaPlayer != null) {
				 mediaPlayer.release();
			}
			
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnVideoSizeChangedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnInfoListener(this);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.reset();
			mediaPlayer.setDataSource(context, uri, headers);
			
			// Audio sources get no display surface, so MediaPlayer draws nothing on this view for
			// them.
			if (!isAudio) {
				mediaPlayer.setDisplay(mHolder);
			} else {
				render();
			}
		 
			mediaPlayer.setScreenOnWhilePlaying(true);
			// Preparation ends in onPrepared or onError; nothing here starts playback.
			mediaPlayer.prepareAsync();
		} catch (IOException ioExcept) {
			// Failures are routed through onError so the state becomes ERROR, which lets a later
			// initVideo call retry.
			onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_IO,
					MediaPlayer.MEDIA_ERROR_UNKNOWN);
			ioExcept.printStackTrace();
		} catch (IllegalArgumentException illegalArgExcept) {
			onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN,
					MediaPlayer.MEDIA_ERROR_UNKNOWN);
			illegalArgExcept.printStackTrace();
		}	
	}

	/**
	 * Goes back to INITIALIZED rather than IDLE, so initVideo rebuilds a player for the same uri
	 * when a new surface appears.
	 */
	public void released() {
		curState = PlayerState.INITIALIZED;
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				mediaPlayer.stop();
			}
			mediaPlayer.reset();
			mediaPlayer.release();
			audioSessionId = 0;
			mediaPlayer = null;
		}
	}
	
	public boolean isPlaying() {
		return mediaPlayer == null || curState == PlayerState.ERROR ? 
				false : mediaPlayer.isPlaying();
	}
	
	/**
	 * Acts only after preparation and outside ERROR, and returns false otherwise. Each successful
	 * call posts one switchController toggle to run 5000 ms later.
	 */
	public boolean start() {
		boolean flag = false;
		if (mediaPlayer != null && (curState == PlayerState.PREPARED 
				|| curState == PlayerState.PAUSED || 
						curState == PlayerState.COMPLETED || curState == PlayerState.STARTED)) {
			// MediaPlayer.start from the completed state plays from the beginning, so the
			// controller's progress and time are reset to 0 and time tracking restarts.
			if (curState == PlayerState.COMPLETED) {
				controller.updatePlayProgress(0);
				controller.updatePlayTime(0);
				controller.startTrackPlayTime();
			}
			curState = PlayerState.STARTED;
			mediaPlayer.start();
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (controller != null)
						controller.switchController();
				}
				
			}, 5 * 1000);
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Only STARTED or COMPLETED can pause; in PAUSED or before preparation it returns false
	 * without touching the player.
	 */
	public boolean pause() {
		boolean flag = false;
		if (mediaPlayer != null && 
					(curState == PlayerState.STARTED || curState == PlayerState.COMPLETED)) {
			curState = PlayerState.PAUSED;
			mediaPlayer.pause();
			flag = true;
		}
		return flag && true;
	}
	
	/**
	 * The controller must be set before playback callbacks fire, because onCompletion, onInfo,
	 * onBufferingUpdate and a restart after completion call it without a null check.
	 */
	public void setController(IController controller) {
		this.controller = controller; 
	}
	
	/**
	 * With timeFlag starting at 0, the first touch always toggles. After that, touches at 0 ms and
	 * 1000 ms toggle once, and one at 1600 ms toggles again. The event is still passed to
	 * SurfaceView.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (controller != null) {
			long curTime = System.currentTimeMillis();
			if (curTime - timeFlag >= 1500) {
				timeFlag = curTime;
				controller.switchController();
			}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Fits the view to the video's aspect ratio within the measure specs; until onVideoSizeChanged
	 * reports a non-zero size, the height falls back to 230dp.
	 */
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        
        if (videoWidth > 0 && videoHeight > 0) {
        	int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        	int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        	int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        	int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
			if(widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
				width = widthSpecSize;
				height = heightSpecSize;
				
				// Cross-multiplying compares aspect ratios without division. For a 1080x400 box
				// and a 640x480 video, 640*400 < 1080*480, so height becomes maxHeight (say 460)
				// and width 460*640/480 = 613. A 1080x1920 box with a 1920x1080 video takes the
				// else-branch, giving height 1080*1080/1920 = 607. Equal ratios keep the box size.
				if(videoWidth * height < width * videoHeight) {
					height = maxHeight;
					width = height * videoWidth / videoHeight;
				} else if(videoWidth * height > width * videoHeight) {
					width = widthSpecSize;
					height = videoHeight * width / videoWidth;
				}
			} else if(widthSpecMode == MeasureSpec.EXACTLY) {
				width = widthSpecSize;
				height = videoHeight * width / videoWidth;
				
				if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize)
					height = heightSpecSize;
			} else if(heightSpecMode == MeasureSpec.EXACTLY) {
				height = heightSpecSize;
				width = videoWidth * height / videoHeight;
				
				if(widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) 
					width = widthSpecSize;
			} else {
				// With no exact dimension, the video's native size is used, scaled down first to
				// fit an AT_MOST height and then an AT_MOST width, keeping its ratio at each step.
				width = videoWidth;
				height = videoHeight;
				
				if(heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
					height = heightSpecSize;
					width = height * videoWidth / videoHeight;
				}
				
				if(widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
					width = widthSpecSize;
					height = videoHeight * width / videoWidth;
				}
			}
        } else 
        	if (metrics != null)
        		height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, metrics);
        setMeasuredDimension(width, height);
    }
	
	/**
	 * Landscape lets onMeasure grow to the full screen height converted from dp, and portrait
	 * returns to 230dp; other orientations keep the previous cap. The new cap applies on the next
	 * measure.
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, newConfig.screenHeightDp, metrics);
		} else
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, metrics);
			}
	}
	
	private void render() {
		
	}
	
	/**
	 * If setDataSource already ran, this starts preparation; otherwise initVideo returns until a
	 * source is set.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHolder = holder;
		initVideo();
	}

	/**
	 * Recorded for comparison with the video size in onPrepared.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		surfaceWidth = width;
		surfaceHeight = height;
	}

	/**
	 * The holder is cleared before releasing so initVideo cannot reuse the destroyed surface.
	 * Release puts the state back to INITIALIZED, so a recreated surface re-prepares and seeks to
	 * videoBegin again.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mHolder = null;
		released();
	}

	/**
	 * Leaves the player in PREPARED without starting it. The controller receives the duration
	 * formatted by TimeUtils with the HH:mm:ss pattern, and then its onPrepared.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		curState = PlayerState.PREPARED;
		if (controller != null)
			controller.setSeekable(true);
		if (controller != null && mp != null) {
			int duration = mp.getDuration();
			String timeStr = TimeUtils.getExacttlyTime(duration, "HH:mm:ss");
			controller.setVideoDuration(timeStr);
			controller.onPrepared();
		}
		
		if (videoWidth != 0 && videoHeight != 0) {
			// Fixes the surface buffer to the video's pixel size once onVideoSizeChanged has
			// reported it.
			getHolder().setFixedSize(videoWidth, videoHeight);
			if (surfaceWidth == videoWidth && surfaceHeight == videoHeight)
			{
				
			}
		}
		// videoBegin is in seconds and is converted for MediaPlayer.seekTo, which takes milliseconds.
		mediaPlayer.seekTo(videoBegin * 1000);
	}

	/**
	 * Pushes the full duration as the final time and makes sure the controls are visible.
	 * COMPLETED is set last, so a following start() resets progress and replays.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		controller.updatePlayTime(mp.getDuration());
		if (!controller.isControllerShowing()) {
			controller.switchController();
		}
		controller.onCompletion();
		curState = PlayerState.COMPLETED;
	}

	/**
	 * The new size is used by onMeasure on the next layout pass and by onPrepared for the surface
	 * buffer size.
	 */
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		videoWidth = width;
		videoHeight = height;
	}
	
	/**
	 * Every error code is handled alike: ERROR makes isPlaying return false, blocks start, pause
	 * and seekTo, and allows initVideo to run again.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		curState = PlayerState.ERROR;
		switch (what) {
		default:
			break;
		}
		
		// Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
		return true;
	}

	/**
	 * The first rendered frame starts the controller's play-time tracking; returning false reports
	 * the info as unhandled.
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
			controller.startTrackPlayTime();
			break;

		default:
			break;
		}
		return false;
	}
	
	/**
	 * percent is MediaPlayer's 0 to 100 share of the content buffered; the cached value drops to 0
	 * once the player has been released.
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (mediaPlayer != null) {
			controller.updateBufferedProgress(percent);
			curBufferedPercentage = percent;
		} else curBufferedPercentage = 0;
	}
	
	/**
	 * initVideo needs STOPPED, INITIALIZED or ERROR; seekTo and start need PREPARED, STARTED,
	 * PAUSED or COMPLETED; pause needs STARTED or COMPLETED.
	 */
	private static enum PlayerState {
		/**
		 * Player Status :
		 * 
		 * [ * ] --> setDataSource() --> INITIALIZED
		 * 
		 * INITIALIZED --> initVideo() --> PREPARING
		 * 
		 * PREPARING --> onPrepared() --> PREPARED
		 * 					|
		 *  				|--> onError() --> ERROR
		 * 
		 * PREPARED --> start() --> STARTED
		 * 
		 * STARTED --> start() --> STARTED
		 * 			|
		 * 			|--> pause() --> PAUSED
		 * 			|
		 * 			|--> onCompletion() --> COMPLETED
		 * 			|
		 * 			|--> released() --> INITIALIZED
		 * 
		 * PAUSED --> onCompletion() --> COMPLETED
		 * 			|
		 * 			|--> start() --> STARTED
		 * 			|
		 * 			|--> released() --> INITIALIZED
		 * 
		 * COMPLETED --> pause() --> PAUSED
		 * 			|
		 * 			|--> start() --> STARTED
		 * 			|
		 * 			|--> released() --> INITIALIZED
		 * 
		 * STOPPED --> setDataSource() --> INITIALIZED
		 */
		IDLE, 
		INITIALIZED,
		PREPARING,
		PREPARED,
		STARTED,
		STOPPED,
		PAUSED,
		COMPLETED,
		ERROR
	}
}
