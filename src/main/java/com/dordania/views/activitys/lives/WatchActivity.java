/*
 * Runs the viewer's watch screen. init reads the Param and the type extra and shows the document
 * area only for a live whose Param has a document layout. It then signs in to the live-video
 * service, and the status text shows a live or replay label with the watch id, or the login error.
 * The exit button and Back both open the confirm dialog. Confirming closes the watch record, signs
 * out and finishes.
 */
package com.dordania.views.activitys.lives;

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
 * The viewer's screen for a live (extra "type" 1) or its replay (2), started by
 * HuaJiaoManager.onWatchLiveVHall with the watch Param ("param"); the document area shows only
 * for a live laid out with documents. Signs in to the live-video service; leaving asks first,
 * then closes the watch record on the server.
 */
public class WatchActivity extends ActivityBase {

	private Param param;
	private int type;
	private TextView mStatus;
	private DialogCfg mDialogCfg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_live_watch);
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
		param = (Param) getIntent().getSerializableExtra("param");
		// A missing type counts as a live (1); any value other than 1 is labelled as a replay.
		type = getIntent().getIntExtra("type", 1);
		// Replays never show the document area, whatever param.hasDocLayout holds.
		findViewById(R.id.live_doc).setVisibility(type == 1 && param.hasDocLayout ? View.VISIBLE : View.GONE);
		mStatus.setText("正在连接直播…");
		app.getHuaJiaoManager().onVHallLogin(new WzLoginListener() {
			@Override
			public void onLoginSucc() {
				mStatus.setText((type == 1 ? "直播：" : "回放：") + param.watchId);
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
		showExitDialog();
	}

	private void showExitDialog() {
		mDialogCfg = new DialogCfg();
		mDialogCfg.updateType(DialogCfg.TYPE_WATCH_EXIT);
		mDialogCfg.setListener(new WzItemListener() {
			@Override
			public void onItemClick(Object object, int tag) {
				mDialogCfg.dismiss();
				if (tag == DialogCfg.TAG_OK) {
					// Confirm calls closeLiveVHall with the live and record ids before signing
					// out; cancel only dismisses the dialog.
					app.getHuaJiaoManager().closeLiveVHall(param.liveId, param.recordId);
					app.getHuaJiaoManager().onVHallLoginOut();
					finish();
				}
			}
		});
		mDialogCfg.show(getSupportFragmentManager(), "dialog");
	}
}
