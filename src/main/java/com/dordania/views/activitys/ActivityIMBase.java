/*
 * Runs the shared chat screen. initView finds the list, the input bar and the operate panel.
 * Hold-to-talk goes through startRecorder, a once-a-second tick on the main-thread handler and
 * stopRecorder, and ends in the subclass's sendMsgVoice. Panel choices start other screens for a
 * result, and onActivityResult routes what comes back into sendMsgUserCard, sendMsgImage or, after
 * an upload, sendMiniVideo. mRecorder and mAudioTimer are shared by the touch callbacks, the
 * handler and the subclasses.
 */
package com.dordania.views.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordania.R;
import com.dordania.database.models.MConversation;
import com.dordania.managers.FileSystemManager;
import com.dordania.models.DChatMsg;
import com.dordania.models.DUser;
import com.dordania.models.UploadMiniVideo;
import com.dordania.models.UploadVideo;
import com.dordania.proto.IMProtos;
import com.dordania.services.AudioMessageObject;
import com.dordania.utils.Const;
import com.dordania.utils.FileUploader;
import com.dordania.utils.WZLog;
import com.dordania.views.alcedo.AlbumInfo;
import com.dordania.views.alcedo.GalleryAlcedoActivity;
import com.dordania.views.alcedo.ImageInfo;
import com.dordania.views.components.WZOperatePanel;
import com.dordania.views.dialogs.DialogChatMsgMenu;
import com.dordania.views.dialogs.DialogLoading;
import com.dordania.views.dialogs.DialogSendUserCard;

import java.io.File;
import java.util.ArrayList;

/**
 * Base of the chat screens (one-to-one, group, service account): the message list, the input bar
 * (text, hold-to-talk voice, the operate panel) and what the panel starts (user card, album,
 * camera, mini video). Subclasses fill the list and send each kind of message to their target.
 */
public abstract class ActivityIMBase extends ActivityBase implements View.OnLongClickListener, View.OnTouchListener,
		WZOperatePanel.IOperateClick {

	/** handler: one second of recording has passed */
	private static final int MSG_RECORD_TICK = 1;
	/** handler: measure the screen (sent by the subclasses once the first layout is done) */
	private static final int MSG_MEASURE_VIEW = 2;

	/**
	 * These views are filled by initView from wz_activity_chat and stay null until it has run; the
	 * handlers below use them without null checks.
	 */
	protected RecyclerView mRecyclerView;
	protected EditText mInputEt;
	protected TextView mInputVoice;
	protected ImageView mBtnVoice;
	protected ImageView mBtnEmo;
	protected ImageView mBtnAdd;
	protected TextView mBtnSend;
	protected WZOperatePanel mChatOperatePanel;
	protected View mClarkLayout;
	protected View mLoadingPanel;

	protected DialogChatMsgMenu mDialogMenu;
	/**
	 * Replaced on every confirmSendUserCard; the button listener reaches the dialog through this
	 * field.
	 */
	protected DialogSendUserCard dialogSendUserCard;
	/** the user whose card was chosen last; the send result gets it back by msgCardId */
	protected DUser userCard;

	protected InputMethodManager inputMethodManager;
	/** 0: text input, 1: voice input */
	protected int inputMode = 0;
	/** length in seconds of the voice being (or last) recorded */
	protected int mAudioTimer = 0;

	/**
	 * Non-null only while a recording runs; onTouch uses it to tell the end of a recording from an
	 * ordinary tap on the voice button.
	 */
	private MediaRecorder mRecorder;
	/**
	 * Keyboard state at the previous measureView, so the panel closes only on the change from
	 * hidden to shown, not on every layout pass.
	 */
	private boolean mKeyboardShown = false;

	/**
	 * Bound to the main looper, so ticks and measurements run on the UI thread and may touch
	 * views.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_RECORD_TICK:
					// If MAX_VOICE_DURATION were 60, the sixtieth tick stops and sends by itself
					// while the finger may still be down. The later release finds mRecorder null
					// in onTouch and does nothing.
					mAudioTimer++;
					if (mAudioTimer >= Const.MAX_VOICE_DURATION) {
						stopRecorder();
						sendMsgVoice();
					} else {
						mInputVoice.setText(getString(R.string.voice_release_to_send, mAudioTimer));
						// Each tick schedules the next; stopRecorder breaks this chain with
						// removeMessages.
						sendEmptyMessageDelayed(MSG_RECORD_TICK, 1000);
					}
					break;
				case MSG_MEASURE_VIEW:
					measureView();
					break;
				default:
					break;
			}
		}
	};

	@Override
	@SuppressLint("MissingSuperCall")
	protected void onCreate(Bundle savedInstanceState) {
		// The layout goes through ActivityBase's two-argument onCreate; the SuppressLint covers
		// lint's wish for a plain super.onCreate call.
		super.onCreate(savedInstanceState, R.layout.wz_activity_chat);
	}

	@Override
	protected void initView() {
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mClarkLayout = findViewById(R.id.chat_clark_layout);
		mRecyclerView = (RecyclerView) findViewById(R.id.chat_recycler_view);
		mLoadingPanel = findViewById(R.id.chat_loading_panel);
		mBtnVoice = (ImageView) findViewById(R.id.chat_btn_voice);
		mInputEt = (EditText) findViewById(R.id.chat_input_et);
		mInputVoice = (TextView) findViewById(R.id.chat_input_voice);
		mBtnEmo = (ImageView) findViewById(R.id.chat_btn_emo);
		mBtnAdd = (ImageView) findViewById(R.id.chat_btn_add);
		mBtnSend = (TextView) findViewById(R.id.chat_btn_send);
		mChatOperatePanel = (WZOperatePanel) findViewById(R.id.chat_operate_panel);
	}

	protected abstract void sendMsgText();

	/**
	 * Called from onTouch on release and from the handler at the time limit. The audio is in the
	 * temp file that startRecorder recorded to, and its length in seconds is in mAudioTimer.
	 */
	public abstract void sendMsgVoice();

	protected abstract void sendMsgUserCard(DUser userCard);

	/**
	 * From sendImage, imageLocalPath is the same path as albumInfo.coverImage.
	 */
	protected abstract void sendMsgImage(AlbumInfo albumInfo, String imageLocalPath);

	/**
	 * Called on the main thread through handler.post, once the upload task has built video.
	 */
	protected abstract void sendMiniVideo(IMProtos.InstantMessage.Video video);

	/** a voice call; only screens that offer one override it */
	protected void onClickAudio() {
	}

	/**
	 * Called on every layout change of the screen: when the soft keyboard has just come up, the
	 * operate panel closes, so the two never share the space under the list.
	 */
	protected void measureView() {
		View root = mClarkLayout.getRootView();
		Rect visible = new Rect();
		mClarkLayout.getWindowVisibleDisplayFrame(visible);
		// The keyboard counts as shown when more than a quarter of the root's height lies below
		// the visible frame. For example, with a root of 2000 px and a visible bottom of 1200, 800
		// > 500 means shown; with a visible bottom of 1900, 100 means hidden.
		boolean keyboardShown = root.getHeight() - visible.bottom > root.getHeight() / 4;
		if (keyboardShown && !mKeyboardShown) {
			mChatOperatePanel.setVisibility(View.GONE);
		}
		mKeyboardShown = keyboardShown;
	}

	/**
	 * Saves the conversation with this message as its last one and tells the conversation list.
	 */
	protected void syncConversationMsg(DChatMsg msg) {
		// The row is written to the database before the broadcast goes out; LocalBroadcastManager
		// delivers only inside this app's process.
		MConversation conversation = new MConversation(msg);
		conversation.toDB();
		Intent intent = new Intent("local_broadcast_syncConversationMsg");
		intent.putExtra("syncMsg", conversation.toDConversation());
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
	}

	/** stops a voice message that is playing */
	protected void stopPlay() {
		AudioMessageObject.stopAudio();
	}

	/** hold to talk: a long press on the voice button starts recording */
	@Override
	public boolean onLongClick(View v) {
		// Any playing voice message is stopped before the microphone opens. Returning true
		// consumes the long press.
		if (v == mInputVoice) {
			stopPlay();
			startRecorder();
			return true;
		}
		return false;
	}

	/**
	 * Releasing the voice button ends the recording: inside the button it is sent (if at least a
	 * second long), outside it is dropped. Touching the text input closes the operate panel.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (v == mInputVoice && mRecorder != null
				&& (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			// Inside means an ACTION_UP within the button's own bounds. On a 300 px wide button, a
			// release at x=-20 drops the recording, and a release at x=150 after 3 ticks sends it;
			// ACTION_CANCEL always drops it.
			boolean inside = action == MotionEvent.ACTION_UP && event.getX() >= 0 && event.getX() <= v.getWidth()
					&& event.getY() >= 0 && event.getY() <= v.getHeight();
			stopRecorder();
			// mAudioTimer counts whole ticks, so a release before the first tick sends nothing. It
			// is also 0 when stop() threw.
			if (inside && mAudioTimer >= 1) {
				sendMsgVoice();
			} else {
				// The file is abandoned for both short and outside releases; only the inside case
				// tells the user why.
				FileSystemManager.abandonAudioMsg();
				if (inside) {
					Toast.makeText(getApplicationContext(), R.string.voice_too_short, Toast.LENGTH_SHORT).show();
				}
			}
		} else if (v == mInputEt && action == MotionEvent.ACTION_UP) {
			mChatOperatePanel.setVisibility(View.GONE);
		}
		// Returning false lets the view go on handling the event itself; returning true here would
		// keep the long press from being detected at all.
		return false;
	}

	private void startRecorder() {
		// Reset here so the tick count and the too-short check belong to this recording only.
		mAudioTimer = 0;
		mRecorder = new MediaRecorder();
		try {
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(FileSystemManager.getTempAudioFile().getAbsolutePath());
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			WZLog.e(TAG, "[startRecorder] fail", e);
			// On any setup or start failure the recorder is released and nulled, so onTouch
			// ignores the coming release and no tick is scheduled.
			mRecorder.release();
			mRecorder = null;
			Toast.makeText(getApplicationContext(), R.string.record_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		mInputVoice.setText(getString(R.string.voice_release_to_send, mAudioTimer));
		handler.sendEmptyMessageDelayed(MSG_RECORD_TICK, 1000);
	}

	/** ends a recording in progress; the file stays for sendMsgVoice */
	protected void stopRecorder() {
		// Ticks are removed first, so one that is still pending cannot fire after the recorder is
		// gone and send a second time.
		handler.removeMessages(MSG_RECORD_TICK);
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// stopped before any audio was written: nothing usable was recorded
				mAudioTimer = 0;
			}
			mRecorder.release();
			mRecorder = null;
		}
		// The label is reset even when nothing was recording, so calling this when idle is
		// harmless.
		mInputVoice.setText(R.string.voice_hold_to_talk);
	}

	@Override
	public void onOperateClick(int operate) {
		switch (operate) {
			case WZOperatePanel.OPERATE_USER_CARD:
				// A single-selection contact picker; onActivityResult expects its answer as
				// USER_SELECT_REQUEST_CODE, with the chosen user under "userData".
				Bundle bundle = new Bundle();
				bundle.putString("pageTitle", getString(R.string.select_contact));
				bundle.putInt("selectMode", ActivityUserSelect.SINGLE_SELECT_MODE);
				ActivityUserSelect.onStartActivityForResult(this, bundle);
				break;
			case WZOperatePanel.OPERATE_IMAGE:
				startActivityForResult(new Intent(this, GalleryAlcedoActivity.class), Const.IMAGE_SELECT_REQUEST_CODE);
				break;
			case WZOperatePanel.OPERATE_CAMERA:
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the photo to the temp image file rather than into data, which
				// is why the CAMERA branch reads that file and never looks at data.
				camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileSystemManager.getTempImageFile()));
				startActivityForResult(camera, Const.CAMERA_REQUEST_CODE);
				break;
			case WZOperatePanel.OPERATE_MINI_VIDEO:
				startActivityForResult(new Intent(this, ActivityIMRecorder.class), Const.VIDEO_RECORDER_REQUEST_CODE);
				break;
			case WZOperatePanel.OPERATE_AUDIO:
				onClickAudio();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result returns here, so the operate panel stays open.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == Const.USER_SELECT_REQUEST_CODE && data != null) {
			DUser user = data.getParcelableExtra("userData");
			if (user != null) {
				confirmSendUserCard(user);
			}
		} else if (requestCode == Const.IMAGE_SELECT_REQUEST_CODE && data != null) {
			ArrayList<ImageInfo> imageInfoList = data.getParcelableArrayListExtra("imageInfoList");
			if (imageInfoList != null) {
				// Each picked image becomes its own message, in list order.
				for (ImageInfo imageInfo : imageInfoList) {
					sendImage(imageInfo.getPath());
				}
			}
		} else if (requestCode == Const.CAMERA_REQUEST_CODE) {
			sendImage(FileSystemManager.getTempImageFile().getAbsolutePath());
		} else if (requestCode == Const.VIDEO_RECORDER_REQUEST_CODE && data != null && data.getData() != null) {
			// The recorder screen returns the video as a Uri in data; its path is opened as a
			// local file.
			uploadMiniVideo(new File(data.getData().getPath()));
		}
		// After any successful result the panel closes, whichever screen it came from.
		mChatOperatePanel.setVisibility(View.GONE);
	}

	private void sendImage(String imagePath) {
		AlbumInfo albumInfo = new AlbumInfo();
		albumInfo.coverImage = imagePath;
		sendMsgImage(albumInfo, imagePath);
	}

	private void confirmSendUserCard(DUser user) {
		userCard = user;
		dialogSendUserCard = new DialogSendUserCard();
		dialogSendUserCard.setContent(user.userName);
		// Nothing is sent until OK; Cancel only dismisses the dialog, and userCard stays set.
		dialogSendUserCard.setBtnClickListener(new DialogSendUserCard.BtnClickListener() {
			@Override
			public void onCancel() {
				dialogSendUserCard.dismiss();
			}

			@Override
			public void onOK() {
				dialogSendUserCard.dismiss();
				sendMsgUserCard(userCard);
			}
		});
		dialogSendUserCard.show(getSupportFragmentManager(), "sendUserCard");
	}

	/**
	 * Uploads the recorded video and a frame of it as its cover, then sends the message.
	 */
	private void uploadMiniVideo(final File videoFile) {
		DialogLoading.newInstance(getString(R.string.video_uploading)).addLoadingTask(new DialogLoading.LoadTask() {
			// Set by loadTask just before it reports success; read by the runnable that
			// loadComplete posts.
			IMProtos.InstantMessage.Video video;

			@Override
			public DialogLoading.LoadingTaskResult loadTask() {
				UploadVideo uploadVideo = FileUploader.uploadVideo(videoFile);
				// A null result or vSucc false fails the task with video_upload_fail, which
				// loadFail shows; nothing is sent.
				if (uploadVideo == null || !uploadVideo.vSucc) {
					return DialogLoading.generateResult(false, getString(R.string.video_upload_fail));
				}
				UploadMiniVideo uploaded = uploadVideo.getVideo();
				IMProtos.InstantMessage.Video.Builder builder = IMProtos.InstantMessage.Video.newBuilder()
						.setName(uploaded.getName())
						.setSize(uploaded.getSize())
						.setTime(uploaded.getTime());
				// Protobuf builders reject null values, so the optional type is set only when
				// present.
				if (uploaded.getType() != null) {
					builder.setType(uploaded.getType());
				}
				// The cover is a thumbnail of the local file, saved and then uploaded under "IM".
				// If either step yields nothing, the video is still sent, only without imageName.
				Bitmap cover = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(),
						MediaStore.Images.Thumbnails.MINI_KIND);
				if (cover != null) {
					String imageName = FileUploader.uploadImage(new File(FileSystemManager.saveImageFile(cover)), "IM");
					if (!TextUtils.isEmpty(imageName)) {
						builder.setImageName(imageName);
					}
				}
				video = builder.build();
				return DialogLoading.generateResult(true, null);
			}

			@Override
			public void loadComplete() {
				// called on the main thread
				handler.post(new Runnable() {
					@Override
					public void run() {
						sendMiniVideo(video);
					}
				});
			}

			@Override
			public void loadFail(String failMsg) {
				Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
			}
		}).show(getSupportFragmentManager(), "uploadVideo");
	}
}
