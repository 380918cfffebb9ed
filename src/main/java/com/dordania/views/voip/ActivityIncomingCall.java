/*
 * Shows an incoming call with ringtone and vibration until the user accepts or rejects it. init
 * reads the caller id, session id, offer SDP and video flag from the intent; it closes at once if
 * any of the first three is missing, and otherwise asks DireWolf for the caller's profile, which
 * arrives in setUser. Accepting forwards the same extras with CallType answer to the video or
 * audio chat screen and finishes; rejecting tells the WebRTC manager and finishes. A registered
 * callback closes the screen if the caller hangs up first.
 */
package com.dordania.views.voip;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordania.R;
import com.dordania.direwolf.DireWolf;
import com.dordania.direwolf.DirewolfForUser;
import com.dordania.models.DUser;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.OSInfoUtils;
import com.dordania.views.activitys.ActivityBase;
import com.dordania.wzwebrtc.WZRTCStatusCallback;

import org.webrtc.MediaStream;

public class ActivityIncomingCall extends ActivityBase implements DirewolfForUser {
	/**
	 * 显示用户的头像
	 */
	private ImageView userFaceView;
	private ImageButton btnAccept;
	private ImageButton btnReject;
	/**
	 * Chooses which chat screen Accept opens; false when the extra is absent.
	 */
	boolean videoEnable = false;
	private TextView userNameView;
	long userId;
	long sessionId;
	String offerSdp;
	MediaPlayer mMediaPlayer;
	Vibrator vibrator;

	WZRTCStatusCallback.Stub statusCallback = new WZRTCStatusCallback.Stub() {

		@Override
		public void onHangupCall() {
			// The caller hung up before an answer, so the off_line message is shown and the screen
			// closes; onDestroy then stops the ring.
			Toast.makeText(getApplicationContext(), R.string.off_line, Toast.LENGTH_SHORT).show();
			finish();
		}

		@Override
		public void onLocalStream(MediaStream localStream) {
			super.onLocalStream(localStream);
		}

		@Override
		public void onRemoveRemoteStream(MediaStream remoteStream) {
			super.onRemoveRemoteStream(remoteStream);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activiy_incoming_call);
	}

	@Override
	protected void initView() {
		userFaceView = (ImageView) findViewById(R.id.incoming_call_face);
		userNameView = (TextView) findViewById(R.id.incoming_call_name);
		btnAccept = (ImageButton) findViewById(R.id.incoming_call_accept);
		btnAccept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both branches pass the same extras, which init has already checked for zero or
				// empty values.
				if (videoEnable) {
					Intent intent = new Intent(app.getApplicationContext(), ActivityVideoChat.class);
					intent.putExtra("userId", userId);
					intent.putExtra("sessionId", sessionId);
					intent.putExtra("offerSdp", offerSdp);

					intent.putExtra("CallType", "answer");

					startActivity(intent);
				} else {
					Intent intent = new Intent(app.getApplicationContext(), ActivityAudioChat.class);
					intent.putExtra("userId", userId);
					intent.putExtra("sessionId", sessionId);
					intent.putExtra("offerSdp", offerSdp);

					intent.putExtra("CallType", "answer");
					startActivity(intent);
				}
				// Finishing runs onDestroy, which stops the ring and vibration and unregisters
				// this screen's callback; unlike ActivityAudioChat it does not hang up, so the
				// call stays open for the chat screen.
				finish();

			}
		});

		btnReject = (ImageButton) findViewById(R.id.incoming_call_reject);
		btnReject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the rejection for this session; no hangupCall is made here.
				app.getWebRTCManager().rejectConnect(userId, sessionId);
				finish();
			}
		});
	}

	@Override
	protected void init() {
		app.getWebRTCManager().registerCallback(statusCallback);

		userId = getIntent().getLongExtra("userId", 0);
		sessionId = getIntent().getLongExtra("sessionId", 0);
		offerSdp = getIntent().getStringExtra("offerSdp");
		videoEnable = getIntent().getBooleanExtra("videoEnable", false);
		// A zero id, zero session or empty SDP means the call can't be answered; the ring setup
		// below still runs before the finish takes effect, and onDestroy undoes it.
		if (userId == 0 || sessionId == 0 || TextUtils.isEmpty(offerSdp)) {
			Toast.makeText(getApplicationContext(), R.string.can_not_get_user_info, Toast.LENGTH_SHORT).show();
			finish();
		} else {
			DireWolf.getInstance().addUserRequest(userId, this);
		}

		mMediaPlayer = MediaPlayer.create(this, R.raw.gd);
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setLooping(true);
		mMediaPlayer.start();
		
		// The returned Vibrator is kept so onDestroy can cancel it.
		vibrator = OSInfoUtils.Vibrator(this, 0);

	}

	@Override
	public void setUser(DUser user) {
		// A null profile leaves the layout's default name and face.
		if (null != user) {
			userNameView.setText(user.userName);
			ImageFetcher.loadAvatarImage(user.avatarUrl, userFaceView, R.drawable.wz_contact_icon_user_1);
		}
	}

	@Override
	protected void onDestroy() {
		// The player and vibrator are stopped and nulled, and the callback is unregistered so a
		// later hangup event can't call finish on a destroyed screen.
		if (null != mMediaPlayer && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		if(null != vibrator){
			vibrator.cancel();
			vibrator = null;
		}
		app.getWebRTCManager().unregisterCallback(statusCallback);
		ImageFetcher.cancelImageRequest(userFaceView);
		super.onDestroy();
		
	}
	
	

}
