/*
 * Records a short clip from the camera and microphone into a video file and returns its Uri to the
 * caller as the activity result. Main-thread callbacks do not touch the devices directly; they
 * post PREPARE, START, STOP, RESUME and RESET messages to the HandleThread looper. That looper
 * opens the camera and AudioRecord, starts a NativeCodec thread, and blocks on CountDownLatches
 * until that thread reports it has started or closed. Preview frames pass through previewCallback
 * into a concurrent queue, which the codec thread drains together with microphone reads into
 * CodecUtil, while moving the shared mState from CODEC through FLUSH and CLOSE to FINISH. A
 * confirmation dialog, filled in through the DialogCallback methods, guards resetting and leaving
 * when a file exists.
 */
package com.dordania.views.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.managers.FileSystemManager;
import com.dordania.tricker.media.CameraHelper;
import com.dordania.tricker.util.CodecUtil;
import com.dordania.utils.CameraUtils;
import com.dordania.utils.TimeUtils;
import com.dordania.utils.WZLog;
import com.dordania.views.components.AutoCameraProgressBar;
import com.dordania.views.dialogs.BaseDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

/**
 * The activity is its own click listener, dialog callback and TextureView listener, so all of
 * these callbacks reach it on the main thread.
 */
public class ActivityIMRecorder extends ActivityBase implements View.OnClickListener, BaseDialog.DialogCallback, TextureView.SurfaceTextureListener {
	/**
	 * Image levels for mBtnAction: ready to record, recording, and finished.
	 */
	public static final int ACTION_START_LEVEL = 0;
	public static final int ACTION_STOP_LEVEL = 100;
	public static final int ACTION_FINISH_LEVEL = 200;
	/**
	 * The value of cameraIndex; setCameraDisplayOrientation also passes it to Camera.getCameraInfo
	 * as the camera id.
	 */
	public static final int BACK_CAMERA = 0;
	public static final int FRONT_CAMERA = 1;
	//---------------------------Message Flag---------------------        
	public static final int PREPARE_AV_DEVICES = 100;
	public static final int START_RECORDER = 200;
	public static final int STOP_RECORDER = 300;
	public static final int RESUME_RECORDER = 400;
	public static final int PAUSE_RECORDER = 500;
	public static final int RESET_RECORDER = 600;
	/**
	 * RELEASE_DEVICES is sent only in arg1 of a STOP_RECORDER message, and UPDATE_UI_BUTTON and
	 * SEND_AV_RESULT only in arg2; no send in this class uses them as a message's what.
	 */
	public static final int RELEASE_DEVICES = 700;
	public static final int UPDATE_UI_BUTTON = 800;
	public static final int SEND_AV_RESULT = 900;

	// ---------------------------Views------------------------------------------
	private ImageView mBtnAction;
	private View mBtnReset, mBtnSend;
	private TextureView mSurface;
	private AutoCameraProgressBar mRecorderProgress;
	private BaseDialog mAlert;
	private TextView mTimeDash;
	private TextView mBtnOk;
	private TextView mBtnCancel;

	//--------------------------Resources----------------------------------------
	private int MAX_AV_DURATION_IN_SEC = 30;
	private int sampleRateInHz = 44100;
	private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
	private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	/**
	 * Computed when the activity object is built; the same size is given to the AudioRecord
	 * constructor and to CodecUtil.initMuxing.
	 */
	private int bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
	private int cameraIndex = BACK_CAMERA;
	/**
	 * Frames handed to the encoder, used only to log frame rates; RESET_RECORDER zeroes them.
	 */
	private long videoCounter, audioCounter;
	/**
	 * PREPARE sizes mVideoBuffer for one NV21 frame, width*height*3/2, so 640x480 gives 460800
	 * bytes; mAudioBuffer is 2048 bytes.
	 */
	private byte[] mAudioBuffer, mVideoBuffer;
	/**
	 * Whole seconds recorded with pauses excluded; the codec thread writes it and stops recording
	 * when it reaches MAX_AV_DURATION_IN_SEC.
	 */
	private long totalTimeInSec;
	//--------------------------StateMaching-----------------------------------------------------
	private static enum StateMachine {
		IDLE, INIT, CODEC, PAUSE, FLUSH, CLOSE, FINISH
	}
	/**
	 * Read and written from the main, handler and codec threads; the codec loop picks its branch
	 * from this value on every pass.
	 */
	private StateMachine mState = StateMachine.IDLE;
	//---------------------------------------------------------------------
	private static enum DialogType {
		NONE, BACK, RESET, SEND
	}
	/**
	 * Tells onClick which confirmation the dialog's OK button answers.
	 */
	private DialogType mType = DialogType.NONE;
	//--------------------------AV RecordKit------------------------------                    
	private HandleThread mHandleThread;
	/**
	 * Filled by previewCallback and drained by the codec thread, both while recording and during
	 * FLUSH.
	 */
	private ConcurrentLinkedQueue<byte[]> mVideoBufferQueue;
	// captures from camera 
	private Camera mCamera;
	/**
	 * Holds the chosen preview size; it sizes mVideoBuffer and the video track passed to
	 * initMuxing.
	 */
	private Camera.Size mOptimalSize;
	// captures from Microphone
	private AudioRecord mAudioRecord;
	// whether camera and microphone are ready for recording
	private boolean isPrepared = false;

	/**
	 * The codec thread counts mStartLatch down after initCodec, whether it succeeded or not, and
	 * counts mStopLatch and mResetLatch down when it reaches CLOSE; the handler thread waits on
	 * each.
	 */
	private CountDownLatch mStartLatch, mStopLatch, mResetLatch;
	/**
	 * Total milliseconds spent paused; the codec loop subtracts it from wall time to get the
	 * recorded length.
	 */
	private long pauseDuration;
	/**
	 * Time at which the current pause began; RESUME_RECORDER adds the gap since then to
	 * pauseDuration.
	 */
	private long pauseMoment;
	/**
	 * Set when the codec thread starts writing a file; while it is non-null, back asks for
	 * confirmation, and RESET deletes the file and clears it.
	 */
	private Uri mResult = null;
	// handle of codec IO 
	private NativeCodec mNativeCodec;
	// --------------------------Initing Views----------------
	@Override
	@SuppressLint("MissingSuperCall")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,R.layout.activity_imrecoder);

		// Overrides the 30-second default before any recording can start.
		MAX_AV_DURATION_IN_SEC = getResources().getInteger(R.integer.video_record_max);
		if (WZLog.isOpenDebugLog) {
			WZLog.d(TAG, "[onCreate] MAX_AV_DURATION_IN_SEC->"+ MAX_AV_DURATION_IN_SEC);
		}
	}

	@Override
	protected boolean needKeepScreen() {
		return true;
	}
	//--------------------------------Cycling------------------------
	@Override
	protected void onResume() {
		super.onResume();
		// When returning from the background the surface may already exist and its listener will
		// not fire again, so preparation is posted here; on the first resume
		// onSurfaceTextureAvailable posts it instead.
		if (mSurface.isAvailable()) {
			Message.obtain(mHandleThread.getHandler(), PREPARE_AV_DEVICES).sendToTarget();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// arg1 makes the handler thread release the camera and microphone even if nothing is
		// recording; arg2 shows the reset and send buttons only when a codec thread was actually
		// stopped.
		Message.obtain(mHandleThread.getHandler(), STOP_RECORDER, RELEASE_DEVICES, UPDATE_UI_BUTTON).sendToTarget();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With no codec running, the devices are released right here; while recording, the handler
		// thread stops the codec and then releases them. FLUSH and CLOSE do nothing here.
		switch (mState) {
		case IDLE:
		case FINISH:
			releaseAudioDevice();
			releaseVideoDevice();
			break;
		case INIT:
		case CODEC:
		case PAUSE:
			Message.obtain(mHandleThread.getHandler(), STOP_RECORDER, RELEASE_DEVICES, 0).sendToTarget();
			break;
		}
		// The looper is quit after five seconds so that an already queued STOP_RECORDER can finish
		// first; quitSafely still delivers messages that are already due.
		new Handler(getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				mHandleThread.stopSelf();
			}
		}, 5000l);
	}
	//--------------------------AVRecordKit-----------------------------------
	@Override	
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		// The camera needs a SurfaceTexture for its preview, so device setup waits for this
		// callback.
		Message.obtain(mHandleThread.getHandler(), PREPARE_AV_DEVICES).sendToTarget();
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning false tells the TextureView not to release the SurfaceTexture itself.
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	//----------------------------Initing Views----------------
	@Override
	protected void initView() {
		// init views
		mBtnReset = findViewById(R.id.im_recorder_reset);
		mBtnAction =  (ImageView) findViewById(R.id.im_recorder_action);
		mBtnSend = findViewById(R.id.im_recorder_send);
		mSurface = (TextureView) findViewById(R.id.preview_surface);
		mRecorderProgress = (AutoCameraProgressBar) findViewById(R.id.wz_im_recorder_timer);
		mTimeDash = (TextView) findViewById(R.id.wz_im_recorder_time);

		// mBtnOk and mBtnCancel stay null until onInitContentViews runs for this dialog.
		mAlert = new BaseDialog();
	}

	@Override
	protected void init() {
		// set listener
		mSurface.setSurfaceTextureListener(this);		
		mNativeCodec = new NativeCodec();
		mVideoBufferQueue = new ConcurrentLinkedQueue<byte[]>();
		mHandleThread = new HandleThread();
		// The handler thread is started before the click listeners are attached, so the messages
		// they post have a looper to go to.
		mHandleThread.start();
		mBtnAction.setOnClickListener(this);
		mBtnReset.setOnClickListener(this);
		mBtnSend.setOnClickListener(this);
	}

	@Override
	protected void initTitle() {
		mPageTitle.setMoreItem(R.drawable.wz_im_recorder_swicth_camera);
		mPageTitle.setBackgroundColor(getResources().getColor(R.color.black_bg));
	}

	@Override
	protected void onClickMore() {
		// switch between back and front camera
		if (mState == StateMachine.IDLE){
			releaseVideoDevice();
			isPrepared = false; 
			cameraIndex = (cameraIndex == FRONT_CAMERA) ? BACK_CAMERA : FRONT_CAMERA;
			Message.obtain(mHandleThread.getHandler(), PREPARE_AV_DEVICES).sendToTarget();
		}
	}




	@Override
	public void onClick(View v) {
		if (v == mBtnAction){
			// IDLE starts recording, CODEC stops it and shows reset and send, and PAUSE resumes;
			// other states ignore the tap.
			if (mState == StateMachine.IDLE) {
				// allow Action			
				Message.obtain(mHandleThread.getHandler(), START_RECORDER).sendToTarget();
			} else if (mState == StateMachine.CODEC) {
				// stop recorder and show reset/send
				Message.obtain(mHandleThread.getHandler(), STOP_RECORDER, 0, UPDATE_UI_BUTTON).sendToTarget();
			} else if (mState == StateMachine.PAUSE) {
				Message.obtain(mHandleThread.getHandler(), RESUME_RECORDER).sendToTarget();
			}

		} else if (v == mBtnReset) {
			mType = DialogType.RESET;
			mAlert.show(getSupportFragmentManager(), "reset");
		} else if (v == mBtnSend) {
			// In FINISH the file is already closed, so the Uri is returned right away; from PAUSE
			// the handler thread first flushes and closes the codec, then sets the result and
			// finishes.
			if (mState == StateMachine.FINISH) {
				// set result back
				setResult(Activity.RESULT_OK, new Intent().setData(mResult));
				finish();
			} else if (mState == StateMachine.PAUSE){
				Message.obtain(mHandleThread.getHandler(), STOP_RECORDER, 0, SEND_AV_RESULT).sendToTarget();
			}
		} else if (v == mBtnCancel) {
			mAlert.dismiss();
		} else if (v == mBtnOk) {
			// SEND and NONE fall to default, so OK does nothing for them.
			switch(mType) {
			case BACK:
				mAlert.dismiss();
				finish();
				break;
			case RESET:
				mAlert.dismiss();
				Message.obtain(mHandleThread.getHandler(), RESET_RECORDER).sendToTarget();
				break;
			default:
				break;
			}
		}
	}
	@Override
	protected void onClickBack() {
		// Confirmation is needed only once a file has been started; otherwise there is nothing to
		// lose.
		if (mResult != null) {
			mType = DialogType.BACK;
			mAlert.show(getSupportFragmentManager(), "back");
		} else {
			finish();
		}
	}
	@Override
	public void onBackPressed() {
		onClickBack();
	}

	/**
	 * One looper thread handles all device and recording messages in order; while a case waits on
	 * a latch, later messages wait behind it.
	 */
	class HandleThread extends Thread implements Handler.Callback {
		private Handler mHandler = null;
		@Override
		public void run() {
			// mHandler exists only once run has reached this point; getHandler returns null before
			// then.
			Looper.prepare();
			mHandler = new Handler(this);
			Looper.loop();	
		}

		@Override
		public synchronized void start() {
			// join(2L) returns after at most 2 ms, because run loops and does not end, which gives
			// run a short head start to create mHandler before callers use getHandler.
			super.start();		
			try {
				join(2L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		/**
		 * quitSafely exists from API 18; older versions fall back to quit, which drops pending
		 * messages.
		 */
		public void stopSelf() {
			if (Build.VERSION.SDK_INT >= 18) {
				mHandler.getLooper().quitSafely();
			} else {
				mHandler.getLooper().quit();
			}
		}
		public Handler getHandler() {
			return mHandler;
		}

		/**
		 * Rotates the preview to match the display. For a back camera with orientation 90 on an
		 * unrotated display, the result is (90-0+360)%360=90; for a front camera with orientation
		 * 270 at ROTATION_90, the result is (270+90)%360=0, then (360-0)%360=0.
		 */
		private void setCameraDisplayOrientation(Activity activity,Camera camera, int mCameraId) {     
			Camera.CameraInfo info =new Camera.CameraInfo();
			Camera.getCameraInfo(mCameraId, info);

			int rotation =activity.getWindowManager().getDefaultDisplay().getRotation();
			int degrees = 0;
			switch (rotation) {
			case Surface.ROTATION_0: degrees = 0; break;
			case Surface.ROTATION_90: degrees = 90; break;
			case Surface.ROTATION_180: degrees = 180; break;
			case Surface.ROTATION_270: degrees = 270; break;
			}

			int result;
			if (info.facing ==Camera.CameraInfo.CAMERA_FACING_FRONT) {
				result = (info.orientation + degrees) % 360;
				result = (360 - result) % 360; // compensate the mirror
			} else { // back-facing
				result = (info.orientation - degrees + 360) % 360;
			}
			camera.setDisplayOrientation(result);
		}


		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Only missing devices are created, so the repeated PREPARE messages from onResume and
			// from the surface listener do not reopen a camera that is already open.
			case PREPARE_AV_DEVICES:
				// 准备录像设备...
				try {
					if (mAudioRecord == null) {
						mAudioRecord = new AudioRecord(AudioSource.MIC, sampleRateInHz, 
								channelConfig, audioFormat, bufferSizeInBytes);
					}
					if (mCamera == null) {
						if (cameraIndex == BACK_CAMERA) {
							mCamera = CameraHelper.getDefaultBackFacingCameraInstance();
						} else if (cameraIndex == FRONT_CAMERA) {
							mCamera = CameraHelper.getDefaultFrontFacingCameraInstance();
						}
		                setCameraDisplayOrientation(ActivityIMRecorder.this, mCamera, cameraIndex);
						if (mCamera != null) {	
							final Camera.Parameters parameters = mCamera.getParameters();
							// get and set Focus mode
				            List<String> focusModes = parameters.getSupportedFocusModes();  
				            
				            // Continuous-picture focus is preferred, then fixed; if neither is
				            // listed, the camera's default mode stays.
				            if (focusModes.contains("continuous-picture")) {  
				                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);  
				                WZLog.d(TAG, "[handleMessage]设置连续对象模式... cammeraIndexeraIndex:"+cameraIndex);
				            }else if (focusModes.contains("fixed")) {  
				            	parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);  
				            	WZLog.d(TAG, "[handleMessage]设置混合模式... cammeraIndex:"+cameraIndex);
				            }  
				            for(String focusMode:focusModes){
				            	WZLog.d(TAG, "[handleMessage] focusModel:"+focusMode+" mIndex:"+cameraIndex);
				            }
				            // get and set resolution
							mOptimalSize = parameters.getPreviewSize();
							Point point = CameraUtils.findTargetPreviewSize(parameters,new Point(640,480));
							if (point != null) {
								mOptimalSize.width=point.x;
								mOptimalSize.height=point.y;
								parameters.setPreviewSize(point.x, point.y);
							}
							// set FPS
							CameraUtils.setBestPreviewFPS(parameters);
							// NV21 is the format that the width*height*3/2 buffer below is sized
							// for.
							parameters.setPreviewFormat(ImageFormat.NV21);

							CameraHelper.setCameraDisplayOrientation(ActivityIMRecorder.this, cameraIndex, mCamera);
							mVideoBuffer = new byte[mOptimalSize.width * mOptimalSize.height * 3/2];
							mAudioBuffer = new byte[2048];
							mCamera.setParameters(parameters);
							// With-buffer delivery hands over a frame only when a buffer has been
							// added; START adds mVideoBuffer and the codec loop adds it again
							// after each pass, which ties the capture rate to the encoding loop.
							mCamera.setPreviewCallbackWithBuffer(previewCallback);
							mCamera.setPreviewTexture(mSurface.getSurfaceTexture());
							// When the camera reports that focus movement has started, it
							// re-applies the saved parameters, restarts the preview and cancels
							// auto-focus.
							mCamera.setAutoFocusMoveCallback(new Camera.AutoFocusMoveCallback() {
				                
								@Override
								public void onAutoFocusMoving(boolean succ, Camera camera) {
									if (succ) {
										camera.getParameters();
										if (parameters != null) {
											camera.setParameters(parameters);
											camera.startPreview();
										}
										camera.cancelAutoFocus();
									}
								}
							});
							mCamera.cancelAutoFocus();
							mCamera.startPreview();
							mRecorderProgress.resetProgress();
							// START_RECORDER checks this flag, so recording cannot begin until the
							// camera preview is running.
							isPrepared = true;
						}
					}
				} catch (Exception e) {
					// Any failure during setup leaves the devices unusable for START until the
					// next PREPARE succeeds.
					isPrepared = false;
					e.printStackTrace();
				}
				break;
			case START_RECORDER:
				// 开启录制...
				WZLog.d(TAG, "[handleMsg] getState:"+mAudioRecord.getState()+" status:"+AudioRecord.STATE_INITIALIZED+" isPrepared:"+isPrepared);
				// Recording starts only from IDLE, with the camera prepared and the AudioRecord
				// initialised; otherwise an exception is created only to be logged.
				if (mState == StateMachine.IDLE && isPrepared && (mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED)) {
					if (mStartLatch == null) {
						mStartLatch = new CountDownLatch(1);
					}
					// A Java thread can be started only once, so a new NativeCodec is created
					// after each stop or reset has set it to null.
					if (mNativeCodec == null){
						mNativeCodec = new NativeCodec();
					}
					// The codec thread counts mStartLatch down once initCodec has returned; if it
					// failed, the state stays IDLE and recording does not begin.
					mNativeCodec.start();
					try {
						mStartLatch.await();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mStartLatch = null;
					if (mState != StateMachine.CODEC) {
						// The failed codec thread has already ended, so it is dropped so that the
						// next START creates a new one.
						mNativeCodec = null;
						break;
					}
					// Camera frames start to reach previewCallback only once this first buffer is
					// supplied.
					mCamera.addCallbackBuffer(mVideoBuffer);
					mAudioRecord.startRecording();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mPageTitle.hideMoreBtn();
							mBtnAction.setImageLevel(ACTION_STOP_LEVEL);
						}
					});
				} else {
					try {
						throw new Exception("开启录像失败！");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}		
				break;
			case STOP_RECORDER:
				// The devices are released first, so going to the background always frees them,
				// even when there is no codec to stop.
				if (msg.arg1 == RELEASE_DEVICES) {
					// 一般是退出或切到后台的时候才会这么做。。。
					releaseAudioDevice();
					releaseVideoDevice();
					isPrepared = false;
				} 
				// With no live codec thread there is nothing to flush, so the latch and the UI
				// update below are skipped.
				if (mNativeCodec == null || !mNativeCodec.isAlive()) {
					break;
				}
				if (mStopLatch == null) {
					mStopLatch = new CountDownLatch(1);
				} 
				if (mNativeCodec != null) {
					// FLUSH makes the codec thread encode the frames still queued, close the muxer
					// and count down mStopLatch.
					mNativeCodec.flushFrame();
				}
				try {
					mStopLatch.await();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mNativeCodec = null;
				mStopLatch = null;
				// If the devices were released above, these fields are already null and are
				// skipped.
				if (mCamera != null) {
					mCamera.stopPreview();
				}
				if (mAudioRecord != null) {
					mAudioRecord.stop();
				}
				if (msg.arg2 == UPDATE_UI_BUTTON) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mBtnAction.setImageLevel(ACTION_FINISH_LEVEL);
							mBtnReset.setVisibility(View.VISIBLE);
							mBtnSend.setVisibility(View.VISIBLE);
						}
					});
				} else if (msg.arg2 == SEND_AV_RESULT) {
					setResult(Activity.RESULT_OK, new Intent().setData(mResult));
					finish();
				}
				break;
			// For example, paused at 10000 ms and resumed at 13500 ms adds 3500 ms, so the codec
			// loop's elapsed time is 3.5 s shorter.
			case RESUME_RECORDER:
				mState = StateMachine.CODEC;
				pauseDuration = pauseDuration +  (System.currentTimeMillis() - pauseMoment);
				runOnUiThread(new Runnable() {
					public void run() {
						if (mBtnAction != null) {
							mBtnReset.setVisibility(View.GONE);
							mBtnSend.setVisibility(View.GONE);
						}
					}
				});
				
				break;
			case PAUSE_RECORDER:
				mState = StateMachine.PAUSE;
				runOnUiThread(new Runnable() {
					public void run() {
						if (mBtnAction != null) {
							mBtnReset.setVisibility(View.VISIBLE);
							mBtnSend.setVisibility(View.VISIBLE);
						}
					}
				});
				pauseMoment = System.currentTimeMillis();
				break;
			// From PAUSE the codec loop is still running; setting CLOSE skips FLUSH, so the muxer
			// is closed at once and the queued frames are then discarded. There is no break, so
			// this case falls through to the FINISH cleanup.
			case RESET_RECORDER:
				switch(mState) {
				case PAUSE:
					mState = StateMachine.CLOSE;
					if (mResetLatch == null) {
						mResetLatch = new CountDownLatch(1);
					}
					try {
						mResetLatch.await();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mVideoBufferQueue.clear();
					mResetLatch = null;
					mNativeCodec = null;
				// Deletes the recorded file, zeroes the timing counters, returns to IDLE and
				// restarts the preview that STOP_RECORDER had stopped.
				case FINISH:					
					if (mResult != null) {
						File tmp = new File(mResult.getPath());
						if (tmp.exists()) {
							tmp.delete();
						}
						mResult = null;
					}
					totalTimeInSec =  0l;
					pauseDuration =  0l;
					videoCounter =  0l;
					audioCounter =  0l;
					mState = StateMachine.IDLE;
					if (mCamera != null) {
						mCamera.startPreview();
					}
					runOnUiThread(new Runnable() {
						public void run() {
							mRecorderProgress.resetProgress();
							mBtnAction.setImageLevel(ACTION_START_LEVEL);
							mBtnReset.setVisibility(View.GONE);
							mBtnSend.setVisibility(View.GONE);
							mPageTitle.showMoreBtn();
							mTimeDash.setText(String.valueOf(0)+" s");
						}
					});					
					break;
				default:
					break;
				}
				break;
			}
			// Returning true marks every message as handled, including unknown ones.
			return true;
		}

	}

	/**
	 * A single-use encoding thread: after initCodec succeeds it loops, choosing work from mState
	 * on each pass, until CLOSE ends the loop.
	 */
	class NativeCodec extends Thread {
		/**
		 * Set only after the muxer is set up and cleared at CLOSE; flushFrame checks it so FLUSH
		 * is set only while the loop is running.
		 */
		private boolean isRunning;
		private File file;

		public synchronized void flushFrame() {
			if (isRunning) {
				mState = StateMachine.FLUSH;
			}
		}

		private boolean initCodec() {
			// Stays -1, meaning failure, when no camera is open.
			int mFLAG_CODEC = -1;
			if (mCamera != null) {
				String timeStamp = TimeUtils.getFormattedCurrentDate();
				file = new File(FileSystemManager.getVideoDir(),
								"video_"+timeStamp+".mp4");
				// A nonzero return means the muxer could not be set up; run() then only releases
				// mStartLatch and exits without touching state.
				mFLAG_CODEC = CodecUtil.initMuxing(mOptimalSize.width, mOptimalSize.height, 
						300000, 15, 
						bufferSizeInBytes, 32000, sampleRateInHz,
						file.getPath());
			}
			// CodecUtil.initMuxing signals success with 0, and every other value is a failure.
			return mFLAG_CODEC == 0 ? true:false;
		}
		@Override
		public void run() {
			long startFlag;
			byte[] videoFrame;
			// INIT is replaced by CODEC before the latch is released, so the waiting handler
			// thread sees CODEC and goes on to start capture.
			if (initCodec()) {
				mState = StateMachine.INIT;
				// Set before any frame is written, so back asks for confirmation even very early
				// in a recording.
				mResult = Uri.fromFile(file);
				isRunning = true;
				mState = StateMachine.CODEC;
				mStartLatch.countDown();
				// Base time for the elapsed recording length and for the final average frame
				// rates.
				startFlag = System.currentTimeMillis();
				while(isRunning) {
					try {							
						if (mState == StateMachine.CODEC) {
							// Each pass encodes at most one queued video frame and three blocks of
							// audio; at 44100 Hz, 16-bit mono, three full 2048-byte reads hold
							// 6144 bytes, about 70 ms of sound.
							long startTime = System.currentTimeMillis();
							videoFrame = mVideoBufferQueue.poll();
							if (videoFrame != null) {
								int v_len = videoFrame.length;
								CodecUtil.encodeVideoFrame(videoFrame,v_len);
								videoCounter++;
							}
							if (mAudioRecord != null) {
								// Each read blocks until data arrives, which also paces the loop;
								// the whole 2048-byte buffer is then handed to the encoder.
								mAudioRecord.read(mAudioBuffer, 0, 2048);
								int a_len = mAudioBuffer.length;
								CodecUtil.encodeAudioFrame(mAudioBuffer,a_len);
								mAudioRecord.read(mAudioBuffer, 0, 2048);
								a_len = mAudioBuffer.length;
								CodecUtil.encodeAudioFrame(mAudioBuffer,a_len);
								mAudioRecord.read(mAudioBuffer, 0, 2048);
								a_len = mAudioBuffer.length;
								CodecUtil.encodeAudioFrame(mAudioBuffer,a_len);
								audioCounter+=3l;
							}
							long endTime = System.currentTimeMillis(); 
							long duration = endTime - startTime;// total
							// For example, 12000 ms since startFlag with 3500 ms paused gives 8500
							// ms, which is 8 whole seconds.
							final long totalInMill = endTime - startFlag - pauseDuration;
							totalTimeInSec = totalInMill / 1000l;
							// Aims for one pass every 50 ms: a 20 ms pass sleeps 30 ms, while a
							// pass longer than 50 ms gets a negative delta and does not sleep.
							long deltaTime = 50l - duration;
							WZLog.sd("------->One Frame Duration: "+duration+"<-----"+
									 ">DeltaTime: "+ deltaTime+"<---------");

							// During the first second totalTimeInSec is 0, so the frame-rate logs
							// are skipped.
							if (totalTimeInSec !=0) {
								WZLog.sd("-------> CurTotal Time: "+totalTimeInSec+""+
										 "<-----> CurAudio FPS: "+(audioCounter / totalTimeInSec)+""+
										 "<-----> CurVideo FPS: "+(videoCounter / totalTimeInSec)+""+
										 "<---------");

							}

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// With a 30-second limit and 1500 ms recorded, the progress
									// bar gets 30000/1500 = 20.
									mRecorderProgress.updateDelta(MAX_AV_DURATION_IN_SEC * 1000.0f / totalInMill);
									if (totalTimeInSec != 0){
										mTimeDash.setText(String.valueOf(totalTimeInSec)+" s");	
									}
								}
							});		
							// Reaching the limit posts the same stop as the action button; the
							// state leaves CODEC once the handler thread calls flushFrame.
							if (totalTimeInSec >= MAX_AV_DURATION_IN_SEC) {
								Message.obtain(mHandleThread.getHandler(), STOP_RECORDER, 0, UPDATE_UI_BUTTON).sendToTarget();
							}
							if (deltaTime > 0l) {
								sleep(deltaTime);
							}			 
							// Returns the buffer to the camera so it can deliver the next preview
							// frame.
							if (mCamera != null) {
								mCamera.addCallbackBuffer(mVideoBuffer);							
							}
						} else if (mState == StateMachine.FLUSH) {
							videoFrame = mVideoBufferQueue.poll();
							if (videoFrame == null) {
								mState = StateMachine.CLOSE;
								long totalDuration = (System.currentTimeMillis() - startFlag) / 1000l;
								WZLog.sd("=======================================================================================");
								WZLog.sd("======>Total Duration: "+totalDuration+"<=======");
								WZLog.sd("======>Audio Frames: "+audioCounter+"<=======");
								WZLog.sd("======>Video Frames: "+videoCounter+"<=======");
								WZLog.sd("======>Audio Average FPS: "+(audioCounter / totalDuration)+"<=======");
								WZLog.sd("======>Video Average FPS: "+(videoCounter / totalDuration)+"<=======");
								WZLog.sd("=======================================================================================");
								// continue returns to the top of the loop so the CLOSE branch runs
								// on the next pass.
								continue;
							}
							int v_len = videoFrame.length;
							CodecUtil.encodeVideoFrame(videoFrame,v_len);
						} else if (mState == StateMachine.CLOSE) {
							CodecUtil.uninitMuxing();
							mState = StateMachine.FINISH;
							isRunning = false;
							if (mStopLatch != null) {
								mStopLatch.countDown();	
							}
							if (mResetLatch != null) {
								mResetLatch.countDown();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// On failure the latch is still released so the handler thread does not block
				// forever; mState stays IDLE.
				mStartLatch.countDown();
			}
		}
	}

	/**
	 * Queues every non-null preview frame for the codec thread; the buffer is given back to the
	 * camera only by the codec loop.
	 */
	private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			if (data != null) {
				mVideoBufferQueue.offer(data);
			}
		}
	};
	
	/**
	 * Detaches the preview texture and the callback before releasing. The method is synchronized
	 * because both the main thread and the handler thread call it; setting mCamera to null lets
	 * the next PREPARE open a camera again.
	 */
	private synchronized void releaseVideoDevice() {
		if (mCamera!=null) {
			try {
				mCamera.setPreviewTexture(null);
			} catch (IOException e) {
				e.printStackTrace();
			}
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
		}
	}
	/**
	 * Like releaseVideoDevice: synchronized on the activity, and it nulls the field so PREPARE
	 * creates a new AudioRecord.
	 */
	private synchronized void releaseAudioDevice() {
		if (mAudioRecord != null) {
			mAudioRecord.release();
			mAudioRecord = null;
		}
	}
	@Override
	public int onGetLayoutId() {
		return R.layout.wz_dialog_im_recorder;
	}
	@Override
	public void onInitContentViews(View rootView, DialogFragment dialog) {
		TextView content = (TextView) rootView.findViewById(R.id.dialog_delete_contenttips);
		mBtnOk = (TextView) rootView.findViewById(R.id.dialog_delete_btnok);
		mBtnCancel = (TextView) rootView.findViewById(R.id.dialog_delete_btncancel);
		if (TextUtils.equals(dialog.getTag(), "reset")) {
			content.setText(R.string.reshoot);
		} else if (TextUtils.equals(dialog.getTag(), "back")) {
			content.setText(R.string.cancel_shoot);
		} else if (TextUtils.equals(dialog.getTag(), "send")) {
			content.setText(R.string.wifi_notify);
		}
		mBtnOk.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
	}
}
