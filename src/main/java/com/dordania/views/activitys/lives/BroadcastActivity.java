/*
 * Runs the broadcaster's live screen. onCreate fixes the orientation from the intent before the
 * layout is set. init reads the Param and signs in to the live-video service through
 * HuaJiaoManager; the status text shows a connecting message, then the broadcast id or the login
 * error. The exit button and Back both go through showExitDialog, and only a confirmation there
 * ends the live, signs out and closes the screen.
 */
package com.dordania.views.activitys.lives;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vhall.uilibs.Param;
import com.dordania.R;
import com.dordania.callbacks.WzItemListener;
import com.dordania.callbacks.WzLoginListener;
import com.dordania.utils.WZLog;
import com.dordania.views.activitys.ActivityBase;
import com.dordania.views.dialogs.DialogCfg;

/**
 * The broadcaster's live screen, started by HuaJiaoManager.onLiveVHall with the live's Param
 * ("param") and the screen orientation ("ori"). Signs in to the live-video service; leaving asks
 * first, then ends the live on the server.
 */
public class BroadcastActivity extends ActivityBase {

	private Param param;
	private TextView mStatus;
	private DialogCfg mDialogCfg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Orientation is requested before super.onCreate sets the layout; portrait is used when no
		// "ori" extra is given.
		setRequestedOrientation(getIntent().getIntExtra("ori", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
		super.onCreate(savedInstanceState, R.layout.activity_live_broadcast);
	}

	@Override
	protected void initView() {
		mStatus = (TextView) findViewById(R.id.live_status);
		findViewById(R.id.live_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showExitDialog();
			}
		});
	}

	@Override
	protected void init() {
		// The login success text and the exit path both read fields of param, so the extra has to
		// be present.
		param = (Param) getIntent().getSerializableExtra("param");
		mStatus.setText("正在连接直播…");
		app.getHuaJiaoManager().onVHallLogin(new WzLoginListener() {
			@Override
			public void onLoginSucc() {
				mStatus.setText("直播中：" + param.broId);
			}

			@Override
			public void onLoginError(int err, String msg) {
				WZLog.d(TAG, "[onLoginError] err:" + err + " msg:" + msg);
				mStatus.setText(msg);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back does not finish the screen directly; it closes only after the exit is confirmed.
		showExitDialog();
	}

	private void showExitDialog() {
		mDialogCfg = new DialogCfg();
		mDialogCfg.updateType(DialogCfg.TYPE_BROADCAST_EXIT);
		mDialogCfg.setListener(new WzItemListener() {
			@Override
			public void onItemClick(Object object, int tag) {
				mDialogCfg.dismiss();
				if (tag == DialogCfg.TAG_OK) {
					// On confirm, the live is ended with its ids, then the session signs out, then
					// the screen finishes; cancel only dismisses the dialog.
					app.getHuaJiaoManager().onEndLiveVHall(param.liveId, param.recordId);
					app.getHuaJiaoManager().onVHallLoginOut();
					finish();
				}
			}
		});
		mDialogCfg.show(getSupportFragmentManager(), "dialog");
	}
}
