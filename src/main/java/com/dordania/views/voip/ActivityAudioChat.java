/*
 * Runs the screen of a voice call, placing a call or answering one depending on the CallType
 * extra. init registers a callback with the app's WebRTC manager, asks DireWolf for the peer's
 * profile (delivered to setUser), starts the connection, a background no-answer countdown and a
 * looping ring sound. The shared isCancel flag stops the countdown once the remote stream arrives
 * or the call ends, and onDestroy stops the sound, hangs up and unregisters the callback.
 */
package com.dordania.views.voip;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordania.R;
import com.dordania.direwolf.DireWolf;
import com.dordania.direwolf.DirewolfForUser;
import com.dordania.models.DUser;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.WZLog;
import com.dordania.views.activitys.ActivityBase;
import com.dordania.wzwebrtc.WZRTCStatusCallback;

import java.util.TimerTask;

import org.webrtc.MediaStream;

public class ActivityAudioChat extends ActivityBase implements
		DirewolfForUser {
	/**
	 * 显示用户的头像
	 */
	private ImageView userFaceView;

	private ImageView btnEndCall;
	private TextView connectStatus;

	/**
	 * Written on the main thread and read by the countdown thread; once it is true the loop exits
	 * and no timeout hangup happens.
	 */
	public boolean isCancel = false;
	int timeCounter = 0;
	MediaPlayer mMediaPlayer;
	/**
	 * Run on a plain Thread rather than a Timer, so cancel only marks the task; the loop actually
	 * stops on isCancel.
	 */
	TimerTask timerTask = new TimerTask() {
		@Override
		public boolean cancel() {
			return super.cancel();
		}

		@Override
		public void run() {
			while (!ActivityAudioChat.this.isCancel) {
				SystemClock.sleep(1000);
				if (ActivityAudioChat.this.isCancel) {
					break;
				}
				timeCounter++;
				// Example: the first check comes after one second of sleep, so on the 31st tick,
				// about 31 seconds without a remote stream, the no-answer toast is shown and the
				// call is ended.
				if (timeCounter > 30) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "对方无人接听，请稍后再试", Toast.LENGTH_SHORT).show();
						}
					});
					
					// Called on the countdown thread, while the toast above is posted to the main
					// looper.
					endCall();
					break;
				}
				WZLog.d(TAG, "time counter :" + timeCounter);
			}

		}

	};
	long userId;
	long sessionId;
	String offerSdp;
	WZRTCStatusCallback.Stub statusCallback = new WZRTCStatusCallback.Stub() {

		@Override
		public void onHangupCall() {
			Toast.makeText(ActivityAudioChat.this.getApplicationContext(),
					"对方已经挂断通过话", Toast.LENGTH_SHORT).show();
			ActivityAudioChat.this.finish();
		}

		@Override
		public void onLocalStream(MediaStream localStream) {
			super.onLocalStream(localStream);
		}

		@Override
		public void onAddRemoteStream(MediaStream remoteStream) {
			super.onAddRemoteStream(remoteStream);
			Toast.makeText(ActivityAudioChat.this,
					"连接成功 " + ActivityAudioChat.this.UserName,
					Toast.LENGTH_SHORT).show();
			connectStatus.setText(UserName);
			// Setting isCancel stops the no-answer countdown; the ringback is then stopped,
			// released and nulled so onDestroy skips it.
			isCancel = true;
			if (null != mMediaPlayer && mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		}

		@Override
		public void onRemoveRemoteStream(MediaStream remoteStream) {
			super.onRemoveRemoteStream(remoteStream);
		}
	};
	/**
	 * Filled by setUser; stays empty if the profile has not arrived when the call connects, so the
	 * status shows a blank name.
	 */
	String UserName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_audio_chat);
	}

	@Override
	protected void initView() {
		btnEndCall = (ImageView) findViewById(R.id.btn_end_call);
		btnEndCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				endCall();
			}
		});
		userFaceView = (ImageView) findViewById(R.id.incoming_call_face);
		connectStatus = (TextView) findViewById(R.id.incoming_call_name);
	}

	@Override
	protected void init() {

		// Registered before connecting or accepting so status events from that work reach this
		// screen; onDestroy unregisters it.
		app.getWebRTCManager().registerCallback(statusCallback);

		// Missing extras read as 0 or null, which the checks below treat as an unusable call.
		userId = getIntent().getLongExtra("userId", 0);
		sessionId = getIntent().getLongExtra("sessionId", 0);
		offerSdp = getIntent().getStringExtra("offerSdp");

		/**
		 * 取得 拨打还是接听
		 */
		String callType = getIntent().getStringExtra("CallType");

		// 进入通话界面首先重新获取用户信息
		if (userId != 0)
			DireWolf.getInstance().addUserRequest(userId, this);

		// 判断是拨打还是接听
		if (callType.equals("call")) {
			// Placing a call needs only the peer's id; without it the screen shows a toast and
			// closes.
			if (userId != 0) {
				app.getWebRTCManager().connectByUserId(userId, false);
			} else {
				Toast.makeText(getApplicationContext(), "无法获取通话的用户身份",
						Toast.LENGTH_SHORT).show();
				finish();
			}
		} else if (callType.equals("answer")) {
			// Answering needs the caller id, session id and offer SDP, which ActivityIncomingCall
			// passes in.
			if (userId != 0 && sessionId != 0
					&& !TextUtils.isEmpty(offerSdp)) {
				app.getWebRTCManager().acceptConnectByUserId(userId,
						sessionId, offerSdp, false);
			} else {
				Toast.makeText(getApplicationContext(), "无法获取通话的用户身份",
						Toast.LENGTH_SHORT).show();
				finish();
			}
		}
		// Starts whichever branch ran; if finish was called above, onDestroy sets isCancel and the
		// loop exits.
		new Thread(timerTask).start();


		// Looping ringback on the music stream, played until the remote stream arrives or the
		// screen is destroyed.
		mMediaPlayer = MediaPlayer.create(this, R.raw.gc);
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setLooping(true);
		mMediaPlayer.start();
		
		
	}

	/**
	 * Shared by the end-call button, back press and the timeout; onDestroy calls hangupCall again
	 * after finish.
	 */
	public void endCall() {
		isCancel = true;
		app.getWebRTCManager().hangupCall();
		finish();
	}

	@Override
	public void onBackPressed() {
		isCancel = true;
		endCall();
	}

	@Override
	protected void onDestroy() {
		isCancel = true;
		// cancel does not stop the thread, which exits at its next isCancel check.
		if (null != timerTask) {
			timerTask.cancel();
			timerTask = null;
		}
		// Guarded because onAddRemoteStream may already have released and nulled the player.
		if (null != mMediaPlayer && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		// Covers exits that did not go through endCall, such as a remote hangup or a finish from
		// init.
		app.getWebRTCManager().hangupCall();
		app.getWebRTCManager().unregisterCallback(statusCallback);
		ImageFetcher.cancelImageRequest(userFaceView);
		super.onDestroy();

	}

	/**
	 * Switches audio to in-call mode with the speakerphone on; failures from the audio service are
	 * only printed.
	 */
	private void setAudioMode() {
		try {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			audioManager.setSpeakerphoneOn(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setUser(DUser user) {

		// A null profile leaves the default face and the status text unchanged.
		if (null != user) {
			ImageFetcher.loadAvatarImage(user.avatarUrl, userFaceView,
					R.drawable.wz_contact_icon_user_1);
			UserName = user.userName;
			connectStatus.setText("正在连接：" + UserName + "……");
		}
	}
}
