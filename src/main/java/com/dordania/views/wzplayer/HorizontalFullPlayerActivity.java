/*
 * Full-screen video screen. It is started through intentTo or newIntent with a path and a title as
 * extras, and it binds its views with ButterKnife. It attaches logging-only listeners to a
 * WzMediaPlayer, then in init shows the title and starts playback when the path is not blank. The
 * lifecycle hooks pause the player in onPause, resume it in onResume except on the first resume,
 * and release it in onDestroy. As a FullScreenListener, it toggles the requested orientation
 * between portrait and landscape.
 */
package com.dordania.views.wzplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZUserAction;

import com.dordania.R;
import com.dordania.utils.StringUtils;
import com.dordania.utils.WZLog;
import com.dordania.views.activitys.ActivityBase;
import com.dordania.views.components.player.WzMediaPlayer;

public class HorizontalFullPlayerActivity extends ActivityBase implements FullScreenListener {
	
	@BindView(R.id.wz_horizontal_player)
	WzMediaPlayer player;
	
	@BindView(R.id.txt_title)
	TextView mTxtTitle;
	
	private boolean isFirst = true;
	
	//定义播放器用户操作监听器
	private JZUserAction jzUserAction = new JZUserAction() {
		@Override
		public void onEvent(int type, Object url, int screen, Object... objects) {
			WZLog.d(TAG,"[onEvent]type:" + type);
		}
	};
	
	//定义播放器监听器
	private WzMediaPlayer.MediaPlayerListener mMediaPlayer = new WzMediaPlayer.MediaPlayerListener() {
		
		@Override
		public void onProgress(int pro, long curPosition, long duration) {
			if (WZLog.isOpenDebugLog) {
				// The message string is built only when debug logging is on.
				WZLog.d(TAG, "[onProgress] pro:" + pro + " postion:" + curPosition + " duration:" + duration);
			}
		}
		
		@Override
		public void onGetMediaDuring() {
		
		}
		
		@Override
		public void onComplete() {
			WZLog.d(TAG,"[onComplete] complete...");
		}
	};
	
	public static void intentTo(Context context, String videoPath, String videoTitle) {
		context.startActivity(newIntent(context, videoPath, videoTitle));
	}
	
	public static Intent newIntent(Context context, String videoPath, String videoTitle) {
		Intent intent = new Intent(context, HorizontalFullPlayerActivity.class);
		intent.putExtra("videoPath", videoPath);
		intent.putExtra("videoTitle", videoTitle);
		// NEW_TASK lets a context that is not an Activity, such as the application context, start
		// this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}


	@SuppressLint("MissingSuperCall")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,R.layout.wz_activity_horizontal_full_player);
	}

	@Override
	protected void bindView() {
		ButterKnife.bind(this);
	}

	@Override
	protected void initView() {
		// 设置用户操作回调
		player.setJzUserAction(jzUserAction);
		player.setListener(mMediaPlayer);

	}
	
	/** 进行回掉交互 */
	@Override
	public  void onFullScreenCallback(int curPosition) {
		int curOrientation = getRequestedOrientation();
		// Only the two fixed orientations are swapped. Any other requested value, such as
		// unspecified, is left unchanged.
		if (curOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (curOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected void init() {
		String playerPath = getIntent().getStringExtra("videoPath");
		String playerTitle = getIntent().getStringExtra("videoTitle");

		if (StringUtils.isNotBlank(playerTitle)) {
			mTxtTitle.setText(playerTitle);
		}

		// A blank path leaves the player idle, with only the title shown.
		if (StringUtils.isNotBlank(playerPath)) {
			player.setUp(playerPath, 0);
			player.startVideo();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (player != null) {
			player.goOnPlayOnPause();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isFirst skips the resume that follows creation, which comes right after startVideo.
		// goOnPlayOnResume therefore runs only after a real pause.
		if (!isFirst && player != null) {
			player.goOnPlayOnResume();
		}
		isFirst = false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (player != null) {
			// The null check covers a player field that was never bound.
			player.release();
		}
	}


	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here: the screen finishes and returns true, so the default back
		// handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
