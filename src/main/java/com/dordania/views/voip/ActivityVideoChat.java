/*
 * Runs a one-to-one video call screen on top of the app's WebRTC manager. init registers a status
 * callback, reads user id, session id, offer SDP and call type from the intent, and then either
 * places an outgoing call or answers a received offer. If the needed ids are missing, it shows a
 * toast and finishes. The callback sends the local and remote streams to two renderers on one GL
 * surface, and setUser fills in the peer's name once the DireWolf lookup returns. Hanging up
 * through the button or through onDestroy ends the call, and onDestroy also stops the local video
 * source and unregisters the callback.
 */
package com.dordania.views.voip;

import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordania.R;
import com.dordania.direwolf.DireWolf;
import com.dordania.direwolf.DirewolfForUser;
import com.dordania.models.DUser;
import com.dordania.views.activitys.ActivityBase;
import com.dordania.wzwebrtc.WZRTCStatusCallback;

import org.webrtc.MediaStream;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoRendererGui;
import org.webrtc.VideoSource;

public class ActivityVideoChat extends ActivityBase implements DirewolfForUser {

	private GLSurfaceView videoView;
	private TextView connectStatus;
	private ImageView btnEndCall;
	private VideoSource localVideoSource;
	private VideoRenderer.Callbacks localRender;
	private VideoRenderer.Callbacks remoteRender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_video_chat);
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
		videoView = (GLSurfaceView) findViewById(R.id.gl_surface);
		// VideoRendererGui draws every renderer created below onto this one surface. Each create
		// call takes x, y, width and height as percentages of the surface, so 0,0,100,100 fills
		// the view. The last flag mirrors the image and is set only for the local camera.
		VideoRendererGui.setView(videoView, null);
		remoteRender = VideoRendererGui.create(0, 0, 100, 100, VideoRendererGui.ScalingType.SCALE_ASPECT_FILL, false);
		localRender = VideoRendererGui.create(0, 0, 100, 100, VideoRendererGui.ScalingType.SCALE_ASPECT_FILL, true);

		connectStatus = (TextView) findViewById(R.id.incoming_call_name);
	}

	/**
	 * Each media callback calls super and then moves its renderer and view work onto the UI thread
	 * with runOnUiThread.
	 */
	WZRTCStatusCallback.Stub statusCallback = new WZRTCStatusCallback.Stub() {

		@Override
		public void onHangupCall() {
			Toast.makeText(getApplicationContext(), R.string.off_line, Toast.LENGTH_SHORT).show();
			finish();
		}

		@Override
		public void onLocalStream(final MediaStream localStream) {
			super.onLocalStream(localStream);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only the first video track is rendered. A local stream with no video track
					// leaves the local renderer empty.
					if (localStream.videoTracks.size() != 0) {
						localStream.videoTracks.get(0).addRenderer(new VideoRenderer(localRender));
					}
				}
			});
		}

		@Override
		public void onAddRemoteStream(final MediaStream remoteStream) {
			super.onAddRemoteStream(remoteStream);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// UserName is still empty at this point if setUser has not yet delivered the
					// peer's name.
					Toast.makeText(ActivityVideoChat.this, getString(R.string.link_succ) + UserName, Toast.LENGTH_SHORT).show();
					connectStatus.setVisibility(View.GONE);
					try {
						// If the remote stream lacks either audio or video, nothing is rendered,
						// but the toast has already been shown and the status label hidden.
						if (remoteStream.audioTracks.size() == 0 || remoteStream.videoTracks.size() == 0) {
							return;
						}
						remoteStream.videoTracks.get(0).addRenderer(new VideoRenderer(remoteRender));
						VideoRendererGui.update(remoteRender, 0, 0, 100, 100, VideoRendererGui.ScalingType.SCALE_ASPECT_FILL, false);
						// The local preview shrinks to a corner: it starts at 72% across and 65%
						// down and is 25% wide and 25% high, so it ends at 97% and 90%. It uses
						// FIT rather than FILL so the whole camera frame stays visible.
						VideoRendererGui.update(localRender, 72, 65, 25, 25, VideoRendererGui.ScalingType.SCALE_ASPECT_FIT, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}

		@Override
		public void onRemoveRemoteStream(MediaStream remoteStream) {
			super.onRemoveRemoteStream(remoteStream);
		}
	};
	long userId;
	long sessionId;
	String offerSdp;
	String UserName = "";

	@Override
	protected void init() {
		app.getWebRTCManager().registerCallback(statusCallback);
		// Missing long extras come back as 0, and 0 is treated as "no user" or "no session" below.
		userId = getIntent().getLongExtra("userId", 0);
		sessionId = getIntent().getLongExtra("sessionId", 0);
		offerSdp = getIntent().getStringExtra("offerSdp");
		String callType = getIntent().getStringExtra("CallType");
		if (userId != 0) {
			// The user lookup is requested for any nonzero id, whatever the call type; its result
			// arrives through setUser.
			DireWolf.getInstance().addUserRequest(userId, this);
		}
		// The value "call" dials by user id. The value "answer" needs a user id, a session id and
		// a non-empty offer SDP. Any other value starts nothing.
		if (callType.equals("call")) {
			if (userId != 0) {
				app.getWebRTCManager().connectByUserId(userId, true);
			} else {
				Toast.makeText(getApplicationContext(), R.string.can_not_get_user_info, Toast.LENGTH_SHORT).show();
				finish();
			}
		} else if (callType.equals("answer")) {
			if (userId != 0 && sessionId != 0 && !TextUtils.isEmpty(offerSdp)) {
				app.getWebRTCManager().acceptConnectByUserId(userId, sessionId, offerSdp, true);
			} else {
				Toast.makeText(getApplicationContext(), R.string.can_not_get_user_info, Toast.LENGTH_SHORT).show();
				finish();
			}
		}

		localVideoSource = app.getWebRTCManager().getVideoSource();

	}

	public void endCall() {
		app.getWebRTCManager().hangupCall();
		finish();
	}


	@Override
	protected void onDestroy() {
		// The local source is stopped before hanging up, and the callback is unregistered before
		// super.onDestroy runs.
		localVideoSource.stop();
		app.getWebRTCManager().hangupCall();
		app.getWebRTCManager().unregisterCallback(statusCallback);
		super.onDestroy();
	}

	/**
	 * Switches audio to in-call mode with the speakerphone on. Any exception is printed and
	 * ignored.
	 */
	private void setAudioMode() {
		try {
			AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			audioManager.setSpeakerphoneOn(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void setUser(DUser user) {
		// A null user is ignored, so the label and UserName keep their previous values.
		if (user != null) {
			UserName = user.userName;
			connectStatus.setText(getString(R.string.linking) + UserName + "……");
		}
	}
}
